package net.minecraft.nbt;

import java.util.ArrayList;

/** Stand-in for Minecraft's ListTag (not the game). */
public class ListTag extends ArrayList<Tag> implements Tag {
    @Override
    public byte m_7060_() {
        return 9;
    }

    /** getCompound: the element at i, or an empty compound when it is none */
    public CompoundTag m_128728_(int i) {
        return i < size() && get(i) instanceof CompoundTag compound ? compound : new CompoundTag();
    }
}
