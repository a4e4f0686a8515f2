package net.minecraft.nbt;

/** Stand-in for Minecraft's Tag (not the game). */
public interface Tag {
    /** getId: 9 for a list, 10 for a compound */
    byte m_7060_();
}
