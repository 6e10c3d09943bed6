// Stand-in for Cobblemon's ActiveBattlePokemon (not the real class): an active slot such as p2a.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class ActiveBattlePokemon {
    private final BattleActor actor;
    /**
     * Fixed here; Cobblemon replaces the slot's Pokémon on switches.
     */
    private final BattlePokemon battlePokemon;
    private final String pnx;

    public ActiveBattlePokemon(BattleActor actor, BattlePokemon battlePokemon, String pnx) {
        this.actor = actor;
        this.battlePokemon = battlePokemon;
        this.pnx = pnx;
    }

    public BattleActor getActor() { return actor; }
    public BattlePokemon getBattlePokemon() { return battlePokemon; }
    public String getPNX() { return pnx; }
}
