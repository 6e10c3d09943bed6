// Stand-in for Minecraft's DataComponentMap (not the real class).
package net.minecraft.core.component;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class DataComponentMap {
    private final Map<DataComponentType<?>, Object> values;

    DataComponentMap(Map<DataComponentType<?>, Object> values) {
        this.values = values;
    }

    public static Builder builder() { return new Builder(); }

    @SuppressWarnings("unchecked")
    public <T> T get(DataComponentType<? extends T> type) { return (T) values.get(type); }

    public boolean has(DataComponentType<?> type) { return values.containsKey(type); }

    public int size() { return values.size(); }

    /** A mutable copy, as an item stack keeps its components. */
    public Map<DataComponentType<?>, Object> toMap() { return new LinkedHashMap<>(values); }

    public static class Builder {
        private final Map<DataComponentType<?>, Object> values = new LinkedHashMap<>();

        public <T> Builder set(Supplier<? extends DataComponentType<T>> type, T value) {
            // Stores a null value, unlike Minecraft, whose builder removes the type instead.
            values.put(type.get(), value);
            return this;
        }

        public DataComponentMap build() { return new DataComponentMap(values); }
    }
}
