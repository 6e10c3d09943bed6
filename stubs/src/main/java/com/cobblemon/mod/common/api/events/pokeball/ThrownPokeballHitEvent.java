// Stand-in for Cobblemon's ThrownPokeballHitEvent (not the real class).
package com.cobblemon.mod.common.api.events.pokeball;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;

public class ThrownPokeballHitEvent extends Cancelable {
    private final PokeBall pokeBall;
    private final PokemonEntity pokemon;

    public ThrownPokeballHitEvent(PokeBall pokeBall, PokemonEntity pokemon) {
        this.pokeBall = pokeBall;
        this.pokemon = pokemon;
    }

    public PokeBall getPokeBall() { return pokeBall; }
    public PokemonEntity getPokemon() { return pokemon; }
}
