package net.minecraft.nbt;

/** Stand-in for Minecraft's Tag (not the game). */
public interface Tag {
    /** TAG_COMPOUND */
    byte f_178203_ = 10;

    /** getId: 9 for a list, 10 for a compound */
    byte m_7060_();
}
