// Stand-in for Minecraft's BuiltInRegistries (not the real class).
package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.entity.EntityType;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.minecraft.world.item.Items;

/**
 * Only nine registries exist here; Minecraft's class holds many more, such as SOUND_EVENT and
 * PARTICLE_TYPE, so byKey throws for those keys.
 */
public class BuiltInRegistries {
    public static final Registry<Item> ITEM = new Registry<>(Registries.ITEM);
    public static final Registry<EntityType<?>> ENTITY_TYPE = new Registry<>(Registries.ENTITY_TYPE);
    public static final Registry<Block> BLOCK = new Registry<>(Registries.BLOCK);
    public static final Registry<Fluid> FLUID = new Registry<>(Registries.FLUID);
    public static final Registry<BlockEntityType<?>> BLOCK_ENTITY_TYPE = new Registry<>(Registries.BLOCK_ENTITY_TYPE);
    public static final Registry<DataComponentType<?>> DATA_COMPONENT_TYPE = new Registry<>(Registries.DATA_COMPONENT_TYPE);
    public static final Registry<MenuType<?>> MENU = new Registry<>(Registries.MENU);
    public static final Registry<LootItemConditionType> LOOT_CONDITION_TYPE = new Registry<>(Registries.LOOT_CONDITION_TYPE);
    public static final Registry<CreativeModeTab> CREATIVE_MODE_TAB = new Registry<>(Registries.CREATIVE_MODE_TAB);

    /** Every registry, in the order their registration events fire. */
    public static final java.util.List<Registry<?>> REGISTRIES = java.util.List.of(BLOCK, FLUID, DATA_COMPONENT_TYPE, ITEM,
            ENTITY_TYPE, BLOCK_ENTITY_TYPE, MENU, LOOT_CONDITION_TYPE, CREATIVE_MODE_TAB);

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
