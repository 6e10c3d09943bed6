// Stand-in for the Wild Battle API's provider context (not the real class).
package com.github.raguto.wildbattleapi.api;

import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;

public record WildBattleContext(List<BattlePokemon> pokemonList) {
    public List<BattlePokemon> getPokemonList() { return pokemonList; }
}
