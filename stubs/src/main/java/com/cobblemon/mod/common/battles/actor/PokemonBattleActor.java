// Stand-in for Cobblemon's PokemonBattleActor (not the real class): a wild Pokémon's side.
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

public class PokemonBattleActor extends BattleActor {
    private final BattlePokemon pokemon;
    private final float fleeDistance;
    private final BattleAI battleAI;

    public PokemonBattleActor(UUID uuid, BattlePokemon pokemon, float fleeDistance, BattleAI battleAI) {
        super(uuid, List.of(pokemon));
        this.pokemon = pokemon;
        this.fleeDistance = fleeDistance;
        this.battleAI = battleAI;
    }

    public BattlePokemon getPokemon() { return pokemon; }
    public float getFleeDistance() { return fleeDistance; }
    public BattleAI getBattleAI() { return battleAI; }

    @Override public ActorType getType() { return ActorType.WILD; }
}
