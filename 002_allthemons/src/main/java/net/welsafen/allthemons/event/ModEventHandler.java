/*
 * Handles NeoForge events for the "allthemons" mod: it fills the mod's creative tab, registers one
 * payload sent from server to client, and gives one item an item-handler capability. NeoForge
 * calls each static method through the annotations, and the methods share no state.
 */
package net.welsafen.allthemons.event;

import net.welsafen.allthemons.AllTheMons;
import net.welsafen.allthemons.network.OpenPikaPowerPayload;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.registries.DeferredHolder;

import pkgbadges.item.inventory.BackpackInventoryCapability;

@EventBusSubscriber(
    modid = "allthemons"
)
public class ModEventHandler {
    @SubscribeEvent
    public static void buildContents(BuildCreativeModeTabContentsEvent event) {
        // Only the mod's own tab gets items; events for other tabs do nothing here.
        if (event.getTabKey().equals(AllTheMonsRegistrator.TAB_KEY)) {
            for(final DeferredHolder<Item, ? extends Item> item : AllTheMons.ITEMS.getEntries()) {
                // Items are hidden by registry path, so any path containing "unfinished" is left
                // out, and so are the two exact names.
                if (!(item.getId().getPath().contains("unfinished") || item.getId().getPath().equals("trainer_spawner") || item.getId().getPath().equals("pika_power_base"))) {
                    event.accept(item.value());
                }
            }
        }
    }

    @SubscribeEvent
    public static void registerPayloads(final RegisterPayloadHandlersEvent event) {
        // Because of playToClient, only the server may send this payload, and the client runs its
        // handler.
        event.registrar("1.0").playToClient(OpenPikaPowerPayload.TYPE, OpenPikaPowerPayload.CODEC, OpenPikaPowerPayload.Handler::handle);
    }

    @SubscribeEvent
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Each capability lookup on a stack of this item makes a new BackpackInventoryCapability
        // that wraps that stack.
        event.registerItem(Capabilities.ItemHandler.ITEM, (ItemStack stack, Void context) -> (IItemHandler) new BackpackInventoryCapability(stack), AllTheMonsRegistrator.ATM_BADGE_BOX.get());
    }
}
