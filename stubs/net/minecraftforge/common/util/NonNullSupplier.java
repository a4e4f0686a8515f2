package net.minecraftforge.common.util;

import org.jetbrains.annotations.NotNull;

/** Stand-in for Forge's NonNullSupplier (not Forge). */
@FunctionalInterface
public interface NonNullSupplier<T> {
    @NotNull
    T get();
}
