// Stand-in for Cobblemon's BattlePokemon (not the real class).
package com.cobblemon.mod.common.battles.pokemon;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class BattlePokemon {
    private final Pokemon originalPokemon;
    private final Pokemon effectedPokemon;
    private final Function1<PokemonEntity, Unit> postBattleEntityOperation;
    private BattleActor actor;

    public BattlePokemon(Pokemon originalPokemon, Pokemon effectedPokemon, Function1<PokemonEntity, Unit> postBattleEntityOperation) {
        this.originalPokemon = originalPokemon;
        this.effectedPokemon = effectedPokemon;
        this.postBattleEntityOperation = postBattleEntityOperation;
    }

    public Pokemon getEffectedPokemon() { return effectedPokemon; }
    public UUID getUuid() { return effectedPokemon.getUuid(); }
    public PokemonEntity getEntity() { return effectedPokemon.getEntity(); }
    public BattleActor getActor() { return actor; }
    public void setActor(BattleActor actor) { this.actor = actor; }

    /** Runs once the battle ends, on the entity that fought. */
    public void afterBattle() {
        PokemonEntity entity = getEntity();
        if (entity != null) postBattleEntityOperation.invoke(entity);
    }
}
