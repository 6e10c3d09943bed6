// Stand-in for Cobblemon's Evolution (not the real class).
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;

public record Evolution(PokemonProperties result) {
    public PokemonProperties getResult() { return result; }
}
