// Stand-in for Minecraft's FlowingFluid (not the real class).
package net.minecraft.world.level.material;

public class FlowingFluid extends Fluid {
    public FluidState getSource(boolean falling) { return new FluidState(this, falling); }
}
