/*
 * Shows the time left on an egg in a Pokémon egg incubator in the Jade block tooltip. On the
 * server, appendServerData works out a time from the stack in slot 0 and writes it under "time" in
 * the synced tag. On the client, appendTooltip reads that key and prints it in seconds. When the
 * slot is empty no key is written, so no tooltip line appears.
 */
package net.welsafen.allthemons.compat.jade;

import net.welsafen.allthemons.common.block.entity.PokemonEggIncubatorBlockEntity;
import net.welsafen.allthemons.registry.PokemonDataComponents;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.config.IPluginConfig;

public class IncubatorProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    public static final ResourceLocation UID = ResourceLocation
            .fromNamespaceAndPath("allthemons", "pokemon_egg_incubator");

    static final IncubatorProvider INSTANCE = new IncubatorProvider();

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        if (!(accessor.getBlockEntity() instanceof PokemonEggIncubatorBlockEntity))
            return;

        if (accessor.getServerData().contains("time")) {
            // The value is in ticks and integer division by 20 turns it into whole seconds; for
            // example, 130 shows as "6s".
            tooltip.add(Component.translatable("item.allthemons.pokemon_egg.egg_time",
                    Component.literal(
                            accessor.getServerData().getInt("time") / 20 + "s")
                            .withStyle(ChatFormatting.AQUA)).withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public void appendServerData(CompoundTag compoundTag, BlockAccessor blockAccessor) {
        if (!(blockAccessor.getBlockEntity() instanceof PokemonEggIncubatorBlockEntity be))
            return;

        var handler = be.itemHandler;
        var egg = handler.getStackInSlot(0);
        if (egg.isEmpty())
            return;

        // The divisor is 3 only when the incubator block is not LIT and the egg lacks the HEATED
        // flag (a missing flag counts as false); otherwise it is 6.
        int modifier = !be.getBlockState().getValue(BlockStateProperties.LIT)
                && !egg.getOrDefault(PokemonDataComponents.HEATED, false)
                        ? 3
                        : 6;
        // Example: EGG_TIME 3600 in a lit incubator gives 3600 / 6 = 600, shown as "30s". A
        // missing EGG_TIME gives 0.
        int eggTime = egg.getOrDefault(PokemonDataComponents.EGG_TIME, 0) / modifier;
        compoundTag.putInt("time", eggTime);
    }
}
