package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.minecraftforge.fml.config.IConfigSpec;

/** Stand-in for Forge's ForgeConfigSpec (not Forge): values with a key, default, comment and check. */
public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final List<ConfigValue<?>> values;
    private CommentedConfig config;

    private ForgeConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
        values.forEach(value -> value.spec = this);
    }

    @Override
    public int correct(CommentedConfig data) {
        int corrected = 0;
        for (ConfigValue<?> value : values) {
            if (!value.valid.test(data.get(value.path))) {
                data.set(value.path, value.defaultValue);
                corrected++;
            }
            data.setComment(value.path, value.comment);
        }
        return corrected;
    }

    @Override
    public void acceptConfig(CommentedConfig data) {
        this.config = data;
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(path, defaultValue));
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(path, defaultValue, inRange(Integer.class, min, max)));
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(path, defaultValue, inRange(Double.class, min, max)));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return add(new EnumValue<>(path, defaultValue));
        }

        public <T> ConfigValue<List<? extends T>> defineList(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(path, defaultValue, raw -> raw instanceof List<?> list && list.stream().allMatch(elementValidator)));
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values);
        }

        private static Predicate<Object> inRange(Class<? extends Number> type, double min, double max) {
            return raw -> type.isInstance(raw) && ((Number) raw).doubleValue() >= min && ((Number) raw).doubleValue() <= max;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            value.comment = comment;
            comment = null;
            values.add(value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final String path;
        final Object defaultValue;
        final Predicate<Object> valid;
        String comment;
        ForgeConfigSpec spec;

        ConfigValue(String path, Object defaultValue, Predicate<Object> valid) {
            this.path = path;
            this.defaultValue = defaultValue;
            this.valid = valid;
        }

        @Override
        public T get() {
            // Reading before acceptConfig throws NullPointerException here, where Forge throws
            // IllegalStateException; the stub also reads the config on each call instead of
            // caching the value.
            return spec.config.get(path);
        }

        public void set(T value) {
            spec.config.set(path, value);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String path, boolean defaultValue) {
            super(path, defaultValue, Boolean.class::isInstance);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String path, int defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String path, double defaultValue, Predicate<Object> valid) {
            super(path, defaultValue, valid);
        }
    }

    /** Kept in the file as the constant's name. */
    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> type;

        EnumValue(String path, T defaultValue) {
            // Only exact-case constant names pass here, while Forge's defineEnum also accepts
            // names in other cases by default.
            super(path, defaultValue.name(), raw -> Arrays.stream(defaultValue.getDeclaringClass().getEnumConstants())
                    .anyMatch(constant -> constant.name().equals(raw)));
            this.type = defaultValue.getDeclaringClass();
        }

        @Override
        public T get() {
            return Enum.valueOf(type, spec.config.get(path).toString());
        }
    }
}
