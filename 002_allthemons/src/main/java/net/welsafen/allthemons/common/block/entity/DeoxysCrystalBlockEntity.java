/*
 * Block entity for the Deoxys crystal that stores nothing beyond position and state. It is bound
 * to DEOXYS_CRYSTAL_BLOCK_ENTITY.
 */
package net.welsafen.allthemons.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

public class DeoxysCrystalBlockEntity extends BlockEntity {
    public DeoxysCrystalBlockEntity(BlockPos pos, BlockState blockState) {
        super(AllTheMonsRegistrator.DEOXYS_CRYSTAL_BLOCK_ENTITY.get(), pos, blockState);
    }
}
