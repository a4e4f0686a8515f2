package net.minecraftforge.registries;

import net.minecraft.resources.ResourceLocation;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Forge's IForgeRegistry (not Forge). */
public interface IForgeRegistry<V> {
    @Nullable
    ResourceLocation getKey(V value);
}
