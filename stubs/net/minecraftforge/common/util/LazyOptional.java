package net.minecraftforge.common.util;

import org.jetbrains.annotations.Nullable;

/** Stand-in for Forge's LazyOptional (not Forge): a value asked of its supplier when used, or none. */
public class LazyOptional<T> {
    private final NonNullSupplier<T> supplier;

    private LazyOptional(@Nullable NonNullSupplier<T> supplier) {
        this.supplier = supplier;
    }

    public static <T> LazyOptional<T> of(@Nullable NonNullSupplier<T> instanceSupplier) {
        return new LazyOptional<>(instanceSupplier);
    }

    public static <T> LazyOptional<T> empty() {
        return new LazyOptional<>(null);
    }

    public <X> LazyOptional<X> cast() {
        return (LazyOptional<X>) this;
    }

    public boolean isPresent() {
        return supplier != null;
    }

    public void ifPresent(NonNullConsumer<? super T> consumer) {
        if (supplier != null) {
            // Asks the supplier on each use, where Forge asks once and keeps the value.
            consumer.accept(supplier.get());
        }
    }
}
