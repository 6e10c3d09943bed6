// Stand-in for Minecraft's Fluid (not the real class).
package net.minecraft.world.level.material;

public class Fluid {
    private final FluidState defaultState = new FluidState(this, false);

    public FluidState defaultFluidState() { return defaultState; }
}
