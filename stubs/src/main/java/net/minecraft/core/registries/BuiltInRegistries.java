// Stand-in for Minecraft's BuiltInRegistries (not the real class).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);

    /** Every registry, in the order their registration events fire. */
    public static final java.util.List<Registry<?>> REGISTRIES = java.util.List.of(ITEM, ENTITY_TYPE);

    static {
        Items.bootstrap();
    }

    /** Finds the registry for a key, so a deferred register can fill it. */
    @SuppressWarnings("unchecked")
    public static <T> Registry<T> byKey(net.minecraft.resources.ResourceKey<? extends Registry<T>> key) {
        for (Registry<?> registry : REGISTRIES) {
            if (registry.key().equals(key)) return (Registry<T>) registry;
        }
        throw new IllegalArgumentException("No registry " + key);
    }
}
