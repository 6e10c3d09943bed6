// Stand-in for Cobblemon's Stat (not the real class).
package com.cobblemon.mod.common.api.pokemon.stats;

import net.minecraft.resources.ResourceLocation;

public interface Stat {
    ResourceLocation getIdentifier();
}
