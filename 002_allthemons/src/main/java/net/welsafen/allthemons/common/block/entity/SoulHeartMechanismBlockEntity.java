/*
 * Block entity for the soul heart mechanism with no fields or ticking. The constructor binds it to
 * SOUL_HEART_MECHANISM_BLOCK_ENTITY.
 */
package net.welsafen.allthemons.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

public class SoulHeartMechanismBlockEntity extends BlockEntity {
    public SoulHeartMechanismBlockEntity(BlockPos pos, BlockState blockState) {
        super(AllTheMonsRegistrator.SOUL_HEART_MECHANISM_BLOCK_ENTITY.get(), pos, blockState);
    }
}
