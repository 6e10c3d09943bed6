// Stand-in for Cobblemon's PlayerBattleActor (not the real class).
package com.cobblemon.mod.common.battles.actor;

import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.List;
import java.util.UUID;

import net.minecraft.resources.ResourceLocation;

public class PlayerBattleActor extends BattleActor {
    private ResourceLocation battleTheme;

    public PlayerBattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        super(uuid, pokemonList);
    }

    /**
     * Only stored here; Cobblemon plays it as the player's battle music.
     */
    public void setBattleTheme(ResourceLocation battleTheme) { this.battleTheme = battleTheme; }

    @Override public ActorType getType() { return ActorType.PLAYER; }
}
