// Stand-in for Cobblemon's SpeciesFeature (not the real class).
package com.cobblemon.mod.common.api.pokemon.feature;

public interface SpeciesFeature {
    String getName();

    /** The aspect this feature gives its Pokémon, or null. */
    String aspect();
}
