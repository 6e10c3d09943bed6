// Stand-in for Minecraft's FluidState (not the real class).
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.tags.TagKey;

public record FluidState(Fluid type, boolean falling) {
    public boolean is(TagKey<Fluid> tag) { return BuiltInRegistries.FLUID.isInTag(tag, type); }
    public boolean isEmpty() { return type == Fluids.EMPTY; }
}
