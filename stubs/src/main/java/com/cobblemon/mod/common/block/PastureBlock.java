// Stand-in for Cobblemon's PastureBlock (not the real class).
package com.cobblemon.mod.common.block;

import com.cobblemon.mod.common.CobblemonBlockEntities;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Has no facing or top and bottom parts and does nothing when used here, unlike Cobblemon's
 * pasture block.
 */
public class PastureBlock extends BaseEntityBlock {
    public PastureBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override protected MapCodec<? extends BaseEntityBlock> codec() { return simpleCodec(PastureBlock::new); }

    @Override public BlockEntity newBlockEntity(BlockPos pos, BlockState state) { return new PokemonPastureBlockEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        return level.isClientSide ? null : createTickerHelper(type, CobblemonBlockEntities.PASTURE, PokemonPastureBlockEntity::tick);
    }
}
