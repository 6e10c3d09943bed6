// Stand-in for NeoForge's ModConfigSpec (not the real class): values with defaults and ranges, read from and written to a
// plain "key = value" TOML file; a missing, malformed or out-of-range value falls back to its default.
package net.neoforged.neoforge.common;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import net.neoforged.fml.config.IConfigSpec;

public class ModConfigSpec implements IConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) {
        this.values = values;
    }

    @Override
    public void load(Path file) {
        Map<String, String> read = new HashMap<>();
        try {
            if (Files.exists(file)) {
                for (String line : Files.readAllLines(file)) {
                    int eq = line.indexOf('=');
                    if (line.trim().startsWith("#") || eq < 0) continue;
                    read.put(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                }
            }
            StringBuilder out = new StringBuilder();
            for (ConfigValue<?> value : values) {
                value.set(read.get(value.name));
                if (value.comment != null) out.append("#").append(value.comment).append('\n');
                out.append(value.name).append(" = ").append(value.get()).append("\n\n");
            }
            Files.createDirectories(file.getParent());
            Files.writeString(file, out.toString());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static class ConfigValue<T> {
        private final String name;
        private final String comment;
        private final T defaultValue;
        private final Function<String, T> parser;
        private final Predicate<T> valid;
        private T value;

        ConfigValue(String name, String comment, T defaultValue, Function<String, T> parser, Predicate<T> valid) {
            this.name = name;
            this.comment = comment;
            this.defaultValue = defaultValue;
            this.parser = parser;
            this.valid = valid;
            this.value = defaultValue;
        }

        void set(String raw) {
            T parsed = null;
            try {
                parsed = raw == null ? null : parser.apply(raw);
            } catch (RuntimeException ignored) {
                // A malformed value is corrected to the default.
            }
            value = parsed != null && valid.test(parsed) ? parsed : defaultValue;
        }

        /**
         * This stub gives the default before any load, unlike NeoForge, which throws when a value
         * is read before its config is loaded.
         */
        public T get() { return value; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(String name, String comment, int def, int min, int max) {
            super(name, comment, def, Integer::parseInt, v -> v >= min && v <= max);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(String name, String comment, double def, double min, double max) {
            super(name, comment, def, Double::parseDouble, v -> v >= min && v <= max);
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(String name, String comment, boolean def) {
            super(name, comment, def, s -> s.equals("true") ? Boolean.TRUE : s.equals("false") ? Boolean.FALSE : null, v -> true);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private String comment;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value) {
            values.add(value);
            comment = null;
            return value;
        }

        public IntValue defineInRange(String name, int def, int min, int max) { return add(new IntValue(name, comment, def, min, max)); }
        public DoubleValue defineInRange(String name, double def, double min, double max) { return add(new DoubleValue(name, comment, def, min, max)); }
        public BooleanValue define(String name, boolean def) { return add(new BooleanValue(name, comment, def)); }

        public ModConfigSpec build() { return new ModConfigSpec(List.copyOf(values)); }
    }
}
