// Stand-in for Minecraft's VoxelShape (not the real class): a union of boxes.
package net.minecraft.world.phys.shapes;

import java.util.List;

public record VoxelShape(List<double[]> boxes) {
    public boolean isEmpty() { return boxes.isEmpty(); }
}
