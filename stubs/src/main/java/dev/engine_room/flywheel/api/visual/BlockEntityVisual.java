// Stand-in for Flywheel's BlockEntityVisual (not the real class).
package dev.engine_room.flywheel.api.visual;

import net.minecraft.world.level.block.entity.BlockEntity;

public interface BlockEntityVisual<T extends BlockEntity> {
}
