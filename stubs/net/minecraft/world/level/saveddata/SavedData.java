package net.minecraft.world.level.saveddata;

import net.minecraft.nbt.CompoundTag;

/** Stand-in for Minecraft's SavedData (not the game). */
public abstract class SavedData {
    /** save */
    public abstract CompoundTag m_7176_(CompoundTag tag);

    /** setDirty: marks the data to be saved; the stand-in saves all of it anyway */
    public void m_77762_() {
    }
}
