package net.welsafen.allthemons.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

/**
 * Holds one egg in slot 0.
 */
public class PokemonEggIncubatorBlockEntity extends BlockEntity {
    public final ItemStackHandler itemHandler = new ItemStackHandler(1);

    public PokemonEggIncubatorBlockEntity(BlockPos pos, BlockState blockState) {
        super(AllTheMonsRegistrator.POKEMON_EGG_INCUBATOR_BLOCK_ENTITY.get(), pos, blockState);
    }
}
