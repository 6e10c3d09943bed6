/*
 * Block entity for the trainer spawner with no data of its own. The constructor ties it to
 * TRAINER_SPAWNER_BLOCK_ENTITY from the registrator.
 */
package net.welsafen.allthemons.common.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

public class BetterTrainerSpawnerBlockEntity extends BlockEntity {
    public BetterTrainerSpawnerBlockEntity(BlockPos pos, BlockState blockState) {
        super(AllTheMonsRegistrator.TRAINER_SPAWNER_BLOCK_ENTITY.get(), pos, blockState);
    }
}
