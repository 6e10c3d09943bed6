// Stand-in for Minecraft's Shapes (not the real class).
package net.minecraft.world.phys.shapes;

import java.util.ArrayList;
import java.util.List;

public final class Shapes {
    private Shapes() {
    }

    public static VoxelShape empty() { return new VoxelShape(List.of()); }
    public static VoxelShape block() { return box(0, 0, 0, 1, 1, 1); }

    public static VoxelShape box(double x1, double y1, double z1, double x2, double y2, double z2) {
        return new VoxelShape(List.of(new double[]{x1, y1, z1, x2, y2, z2}));
    }

    /** Only unions are kept; the stand-in shape is a list of boxes. */
    public static VoxelShape join(VoxelShape first, VoxelShape second, BooleanOp op) {
        List<double[]> boxes = new ArrayList<>(first.boxes());
        boxes.addAll(second.boxes());
        return new VoxelShape(boxes);
    }
}
