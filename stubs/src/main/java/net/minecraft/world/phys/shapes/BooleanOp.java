// Stand-in for Minecraft's BooleanOp (not the real class).
package net.minecraft.world.phys.shapes;

public interface BooleanOp {
    BooleanOp OR = (a, b) -> a || b;

    boolean apply(boolean first, boolean second);
}
