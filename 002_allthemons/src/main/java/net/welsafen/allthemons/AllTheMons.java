/*
 * Mod entry point. The constructor hands each deferred register to the mod event bus, so their
 * entries are created when the bus fires its registry events, and it registers the common config.
 */
package net.welsafen.allthemons;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;

@Mod(AllTheMons.MODID)
public class AllTheMons {
    public static final String MODID = "allthemons";
    /**
     * The only register kept here rather than in the registrator. Like the others, it must be
     * registered on the bus or its items are never created.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MODID);

    public AllTheMons(IEventBus modEventBus, ModContainer modContainer) {
        AllTheMonsRegistrator.BLOCKS.register(modEventBus);
        ITEMS.register(modEventBus);
        AllTheMonsRegistrator.BLOCK_ENTITY_TYPES.register(modEventBus);
        AllTheMonsRegistrator.MENUS.register(modEventBus);
        AllTheMonsRegistrator.LOOT_CONDITION_TYPES.register(modEventBus);
        AllTheMonsRegistrator.CREATIVE_MODE_TABS.register(modEventBus);
        PokemonDataComponents.DATA_COMPONENTS.register(modEventBus);

        modContainer.registerConfig(ModConfig.Type.COMMON, Config.SPEC);
    }
}
