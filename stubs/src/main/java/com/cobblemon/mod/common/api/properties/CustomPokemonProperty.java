// Stand-in for Cobblemon's CustomPokemonProperty (not the real class).
package com.cobblemon.mod.common.api.properties;

import com.cobblemon.mod.common.pokemon.Pokemon;

public interface CustomPokemonProperty {
    void apply(Pokemon pokemon);
}
