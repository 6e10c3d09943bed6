// Stand-in for NeoForge's RegisterColorHandlersEvent (not the real class).
package net.neoforged.neoforge.client.event;

import net.minecraft.client.color.block.BlockColor;
import net.minecraft.client.color.item.ItemColor;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.ItemLike;
import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

import standin.StandInClient;

/**
 * Handlers go into StandInClient's static collections rather than the game's ItemColors and
 * BlockColors, which NeoForge fills.
 */
public abstract class RegisterColorHandlersEvent extends Event implements IModBusEvent {
    public static class Item extends RegisterColorHandlersEvent {
        public void register(ItemColor color, ItemLike... items) {
            for (ItemLike item : items) StandInClient.ITEM_COLORS.put(item.asItem(), color);
        }
    }

    public static class Block extends RegisterColorHandlersEvent {
        public void register(BlockColor color, net.minecraft.world.level.block.Block... blocks) {
            for (net.minecraft.world.level.block.Block block : blocks) StandInClient.BLOCK_COLORS.put(block, color);
        }
    }

    public static class ColorResolvers extends RegisterColorHandlersEvent {
        public void register(ColorResolver resolver) {
            StandInClient.COLOR_RESOLVERS.add(resolver);
        }
    }
}
