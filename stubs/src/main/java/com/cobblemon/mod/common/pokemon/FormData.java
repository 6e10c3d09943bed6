// Stand-in for Cobblemon's FormData (not the real class).
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;

import java.util.List;
import java.util.Set;

/**
 * Keeps few of Cobblemon's form fields, with no base stats or types here.
 */
public record FormData(String name, List<String> aspects, PreEvolution preEvolution, Set<Evolution> evolutions,
                       List<PotentialAbility> abilities, Learnset moves) {
    public String getName() { return name; }
    public List<String> getAspects() { return aspects; }
    public PreEvolution getPreEvolution() { return preEvolution; }
    public Set<Evolution> getEvolutions() { return evolutions; }
    public List<PotentialAbility> getAbilities() { return abilities; }
    public Learnset getMoves() { return moves; }
}
