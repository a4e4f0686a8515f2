package net.minecraft.core;

/** Stand-in for Minecraft's BlockPos (not the game): where a player is placed; nothing reads it. */
public class BlockPos {
    /** ZERO */
    public static final BlockPos f_121853_ = new BlockPos(0, 0, 0);

    /**
     * Coordinates are discarded, unlike Minecraft's BlockPos.
     */
    public BlockPos(int x, int y, int z) {
    }
}
