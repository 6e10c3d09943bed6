/*
 * Jade provider for egg blocks that works in two halves. The server writes the egg's remaining
 * time into the block's server data, and the client turns that number into a seconds line in the
 * tooltip.
 */
package net.welsafen.allthemons.compat.jade;

import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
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

/**
 * Shows how long an egg block has left. The server sends the remaining ticks as "time", halved for a lit egg, which
 * counts down twice as fast.
 */
public class EggBlockProvider implements IBlockComponentProvider, IServerDataProvider<BlockAccessor> {

    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("allthemons", "pokemon_egg");

    static final EggBlockProvider INSTANCE = new EggBlockProvider();

    @Override
    public void appendTooltip(ITooltip tooltip, BlockAccessor accessor, IPluginConfig config) {
        // Other block entities get no line.
        if (!(accessor.getBlockEntity() instanceof PokemonEggBlockEntity))
            return;

        if (accessor.getServerData().contains("time")) {
            // Ticks become whole seconds by integer division by 20, so 610 ticks shows as 30s.
            tooltip.add(Component.translatable("item.allthemons.pokemon_egg.egg_time",
                    Component.literal(accessor.getServerData().getInt("time") / 20 + "s")
                            .withStyle(ChatFormatting.AQUA)).withStyle(ChatFormatting.DARK_GRAY));
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }

    @Override
    public void appendServerData(CompoundTag compoundTag, BlockAccessor blockAccessor) {
        // An egg with no species sends nothing, so the client shows no time line for it.
        if (!(blockAccessor.getBlockEntity() instanceof PokemonEggBlockEntity egg) || egg.species == null)
            return;

        // A lit egg at 1200 ticks sends 600, shown as 30s, and an unlit one sends 1200, shown as
        // 60s. A negative egg time is sent as 0.
        int modifier = egg.getBlockState().getValue(BlockStateProperties.LIT) ? 2 : 1;
        compoundTag.putInt("time", Math.max(0, egg.eggTime) / modifier);
    }
}
