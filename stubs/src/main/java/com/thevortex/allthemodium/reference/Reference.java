// Stand-in for Allthemodium's Reference (not the real class): its dimension keys.
package com.thevortex.allthemodium.reference;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class Reference {
    public static final ResourceKey<Level> THE_OTHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("allthemodium", "the_other"));
    public static final ResourceKey<Level> THE_BEYOND = ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("allthemodium", "the_beyond"));
}
