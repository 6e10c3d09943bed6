// Stand-in for Flywheel's VisualizationContext (not the real class).
package dev.engine_room.flywheel.api.visualization;

public interface VisualizationContext {
}
