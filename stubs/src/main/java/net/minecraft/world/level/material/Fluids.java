// Stand-in for Minecraft's Fluids (not the real class).
package net.minecraft.world.level.material;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("empty"), new Fluid());
    /**
     * Plain FlowingFluid here, unlike Minecraft's WaterFluid.Source.
     */
    public static final FlowingFluid WATER = Registry.register(BuiltInRegistries.FLUID, ResourceLocation.withDefaultNamespace("water"), new FlowingFluid());
}
