/*
 * Flywheel visual bound to one Pika Power block entity. It stores the visualization context and
 * that block entity at creation and exposes only the block entity.
 */
package net.welsafen.allthemons.client.visual.block;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity;

/**
 * The Flywheel visual of a Pika Power base.
 */
public class PikaPowerVisual implements BlockEntityVisual<PikaPowerBlockEntity> {
    private final VisualizationContext context;
    private final PikaPowerBlockEntity blockEntity;

    public PikaPowerVisual(VisualizationContext context, PikaPowerBlockEntity blockEntity, float partialTick) {
        this.context = context;
        this.blockEntity = blockEntity;
    }

    public PikaPowerBlockEntity getBlockEntity() {
        return blockEntity;
    }
}
