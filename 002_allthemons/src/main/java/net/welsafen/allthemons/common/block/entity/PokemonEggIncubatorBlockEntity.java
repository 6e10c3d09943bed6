package net.welsafen.allthemons.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;

/**
 * Holds one egg in slot 0.
 */
public class PokemonEggIncubatorBlockEntity extends BlockEntity {
    public final ItemStackHandler itemHandler = new ItemStackHandler(1);

    public PokemonEggIncubatorBlockEntity(BlockPos pos, BlockState blockState) {
        super(AllTheMonsRegistrator.POKEMON_EGG_INCUBATOR_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Counts the egg down 3 times as fast as a carried egg, 6 times when the block is lit or the egg is heated; it
     * stops at 0 and hatches once taken out.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PokemonEggIncubatorBlockEntity incubator) {
        ItemStack egg = incubator.itemHandler.getStackInSlot(0);
        if (!egg.has(PokemonDataComponents.EGG_TIME)) return;
        int step = state.getValue(BlockStateProperties.LIT) || egg.getOrDefault(PokemonDataComponents.HEATED, false) ? 6 : 3;
        egg.set(PokemonDataComponents.EGG_TIME, Math.max(0, egg.get(PokemonDataComponents.EGG_TIME) - step));
        incubator.setChanged();
    }
}
