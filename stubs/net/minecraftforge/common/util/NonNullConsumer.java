package net.minecraftforge.common.util;

import org.jetbrains.annotations.NotNull;

/** Stand-in for Forge's NonNullConsumer (not Forge). */
@FunctionalInterface
public interface NonNullConsumer<T> {
    void accept(@NotNull T t);
}
