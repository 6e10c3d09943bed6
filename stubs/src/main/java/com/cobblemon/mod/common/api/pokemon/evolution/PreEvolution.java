// Stand-in for Cobblemon's PreEvolution (not the real class).
package com.cobblemon.mod.common.api.pokemon.evolution;

import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;

public record PreEvolution(String speciesName) {
    public Species getSpecies() { return PokemonSpecies.getByName(speciesName); }
    public FormData getForm() { return getSpecies().getStandardForm(); }
}
