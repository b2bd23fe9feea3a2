// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.neoforged.fml.config.IConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

public class ModConfigSpec implements IConfigSpec {
    private final Map<String, ConfigValue<?>> values;

    private ModConfigSpec(Map<String, ConfigValue<?>> values) {
        this.values = Collections.unmodifiableMap(values);
    }

    /**
     * Reads a config file, as the loader does when the server starts: {@code [section]} headers and
     * {@code key = value} lines, where a value is true/false, a number or a quoted string. Keys the
     * spec does not define are skipped; what the file leaves out, or a missing file, takes its default.
     */
    @SuppressWarnings("unchecked")
    public void load(Path file) throws IOException {
        values.values().forEach(value -> ((ConfigValue<Object>) value).set(null));
        if (!Files.exists(file)) {
            return;
        }
        String section = "";
        for (String line : Files.readAllLines(file)) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                section = line.substring(1, line.length() - 1).strip() + ".";
                continue;
            }
            int eq = line.indexOf('=');
            ConfigValue<Object> value = eq < 0 ? null : (ConfigValue<Object>) values.get(section + line.substring(0, eq).strip());
            if (value == null) {
                continue;
            }
            String text = line.substring(eq + 1).strip();
            Object current = value.getDefault();
            // A value read here is not checked against the range or validator given at definition,
            // and a number that fails to parse throws; NeoForge's loader instead corrects such
            // entries to their defaults.
            value.set(current instanceof Boolean ? Boolean.parseBoolean(text)
                    : current instanceof Integer ? Integer.parseInt(text)
                    : current instanceof Double ? Double.parseDouble(text)
                    : text.replaceAll("^\"|\"$", ""));
        }
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final Map<String, ConfigValue<?>> values = new LinkedHashMap<>();

        /**
         * The comment is dropped here, while NeoForge keeps it and writes it above the next value
         * in the config file.
         */
        public Builder comment(String... comment) {
            return this;
        }

        public Builder push(String name) {
            for (String part : name.split("\\.")) {
                path.add(part);
            }
            return this;
        }

        public Builder pop() {
            if (path.isEmpty()) {
                throw new IllegalArgumentException("Attempted to pop the root of the config");
            }
            path.remove(path.size() - 1);
            return this;
        }

        public <T> ConfigValue<T> define(String name, T defaultValue) {
            return add(name, new ConfigValue<>(defaultValue));
        }

        public <T> ConfigValue<T> define(String name, T defaultValue, Predicate<Object> validator) {
            if (!validator.test(defaultValue)) {
                throw new IllegalArgumentException("Default value of " + name + " is not valid: " + defaultValue);
            }
            return add(name, new ConfigValue<>(defaultValue));
        }

        public BooleanValue define(String name, boolean defaultValue) {
            return add(name, new BooleanValue(defaultValue));
        }

        public IntValue defineInRange(String name, int defaultValue, int min, int max) {
            checkRange(name, defaultValue, min, max);
            return add(name, new IntValue(defaultValue));
        }

        public DoubleValue defineInRange(String name, double defaultValue, double min, double max) {
            checkRange(name, defaultValue, min, max);
            return add(name, new DoubleValue(defaultValue));
        }

        public <T> Pair<T, ModConfigSpec> configure(Function<Builder, T> consumer) {
            T owner = consumer.apply(this);
            return Pair.of(owner, build());
        }

        public ModConfigSpec build() {
            if (!path.isEmpty()) {
                throw new IllegalStateException("Config section " + String.join(".", path) + " was pushed but never popped");
            }
            return new ModConfigSpec(new LinkedHashMap<>(values));
        }

        private static void checkRange(String name, double value, double min, double max) {
            if (min > max || value < min || value > max) {
                throw new IllegalArgumentException("Default value of " + name + " is out of range [" + min + ", " + max + "]: " + value);
            }
        }

        private <V extends ConfigValue<?>> V add(String name, V value) {
            List<String> full = new ArrayList<>(path);
            for (String part : name.split("\\.")) {
                full.add(part);
            }
            String key = String.join(".", full);
            if (values.containsKey(key)) {
                throw new IllegalArgumentException("Config value " + key + " is defined twice");
            }
            values.put(key, value);
            return value;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private final T defaultValue;
        private T value;

        ConfigValue(T defaultValue) {
            this.defaultValue = defaultValue;
        }

        @Override
        public T get() {
            // Before any load this gives the default, whereas NeoForge's value throws an
            // IllegalStateException when it is read before its config is loaded.
            return value != null ? value : defaultValue;
        }

        public void set(T value) {
            this.value = value;
        }

        public T getDefault() {
            return defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(boolean defaultValue) {
            super(defaultValue);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(int defaultValue) {
            super(defaultValue);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(double defaultValue) {
            super(defaultValue);
        }
    }
}
