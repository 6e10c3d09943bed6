// Stand-in for Flywheel's SimpleBlockEntityVisualizer (not the real class): a visual factory per block entity type.
package dev.engine_room.flywheel.lib.visualization;

import dev.engine_room.flywheel.api.visual.BlockEntityVisual;
import dev.engine_room.flywheel.api.visualization.VisualizationContext;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public record SimpleBlockEntityVisualizer(Factory factory, Predicate<BlockEntity> skipVanillaRender) {
    public static final Map<BlockEntityType<?>, SimpleBlockEntityVisualizer> VISUALIZERS = new ConcurrentHashMap<>();

    public static Builder builder(BlockEntityType<?> type) { return new Builder(type); }

    @FunctionalInterface
    public interface Factory {
        BlockEntityVisual<?> create(VisualizationContext context, BlockEntity blockEntity, float partialTick);
    }

    public static class Builder {
        private final BlockEntityType<?> type;
        private Factory factory;
        private Predicate<BlockEntity> skipVanillaRender = be -> true;

        Builder(BlockEntityType<?> type) {
            this.type = type;
        }

        public Builder factory(Factory factory) {
            this.factory = factory;
            return this;
        }

        public Builder skipVanillaRender(Predicate<BlockEntity> skip) {
            this.skipVanillaRender = skip;
            return this;
        }

        /**
         * A null factory is kept here as it is, while Flywheel's apply rejects it through
         * requireNonNull; this stub records the visualizer only in its own static map.
         */
        public SimpleBlockEntityVisualizer apply() {
            SimpleBlockEntityVisualizer visualizer = new SimpleBlockEntityVisualizer(factory, skipVanillaRender);
            VISUALIZERS.put(type, visualizer);
            return visualizer;
        }
    }
}
