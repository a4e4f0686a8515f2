package net.minecraftforge.common.util;

import net.minecraft.nbt.Tag;

/** Stand-in for Forge's INBTSerializable (not Forge): what is saved with its owner's tag. */
public interface INBTSerializable<T extends Tag> {
    T serializeNBT();

    void deserializeNBT(T nbt);
}
