// Stand-in for NeoForge's Tags (not the real class): the common tags the mods read, with their contents.
package net.neoforged.neoforge.common;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;

public class Tags {
    public static class Fluids {
        public static final TagKey<Fluid> WATER = TagKey.create(Registries.FLUID, ResourceLocation.fromNamespaceAndPath("c", "water"));

        static {
            BuiltInRegistries.FLUID.bindTag(WATER, net.minecraft.world.level.material.Fluids.WATER);
        }
    }
}
