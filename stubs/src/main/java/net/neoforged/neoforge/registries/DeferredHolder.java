// Stand-in for NeoForge's DeferredHolder (not the real class): a registry entry filled in at registration.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    private final ResourceLocation id;
    T value;

    DeferredHolder(ResourceLocation id) {
        this.id = id;
    }

    public ResourceLocation getId() { return id; }

    public T value() {
        if (value == null) throw new NullPointerException("Registry object not present: " + id);
        return value;
    }

    @Override public T get() { return value(); }
}
