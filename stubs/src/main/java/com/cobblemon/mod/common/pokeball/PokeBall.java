// Stand-in for Cobblemon's PokeBall (not the real class).
package com.cobblemon.mod.common.pokeball;

import net.minecraft.resources.ResourceLocation;

public record PokeBall(ResourceLocation name) {
    public ResourceLocation getName() { return name; }
}
