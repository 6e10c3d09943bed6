// Stand-in for Cobblemon's Nature (not the real class).
package com.cobblemon.mod.common.pokemon;

import net.minecraft.resources.ResourceLocation;

public record Nature(ResourceLocation name) {
    public ResourceLocation getName() { return name; }
}
