// Stand-in for Cobblemon's BattleRegistry (not the real class): the running battles.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class BattleRegistry {
    public static final BattleRegistry INSTANCE = new BattleRegistry();
    private final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();

    /** Starts a battle unless a player in it is already battling; the sides' Pokémon entities are bound to it. */
    public BattleStartResult startBattle(BattleFormat format, BattleSide side1, BattleSide side2, boolean silent) {
        for (BattleSide side : new BattleSide[]{side1, side2}) {
            for (BattleActor actor : side.getActors()) {
                if (actor.getType() == ActorType.PLAYER && getBattleByParticipatingPlayerId(actor.getUuid()) != null) {
                    return new ErroredBattleStart("already in battle: " + actor.getUuid());
                }
            }
        }
        PokemonBattle battle = new PokemonBattle(format, side1, side2);
        battles.put(battle.getBattleId(), battle);
        for (BattleActor actor : battle.getActors()) {
            for (BattlePokemon pokemon : actor.getPokemonList()) {
                PokemonEntity entity = pokemon.getEntity();
                if (entity != null) entity.setBattleId(battle.getBattleId());
            }
        }
        // Only the start line goes out; Showdown's simulator also needs a ">player" line per side,
        // with name and team, before play begins.
        battle.writeShowdownAction(">start {\"formatid\":\"" + format.name() + "\"}");
        return new SuccessfulBattleStart(battle);
    }

    public PokemonBattle getBattle(UUID id) { return battles.get(id); }

    public static PokemonBattle getBattleByParticipatingPlayer(ServerPlayer player) {
        return INSTANCE.getBattleByParticipatingPlayerId(player.getUUID());
    }

    public PokemonBattle getBattleByParticipatingPlayerId(UUID playerId) {
        for (PokemonBattle battle : battles.values()) {
            for (BattleActor actor : battle.getActors()) if (actor.getUuid().equals(playerId) && actor.getType() == ActorType.PLAYER) return battle;
        }
        return null;
    }

    public void closeBattle(PokemonBattle battle) { battles.remove(battle.getBattleId()); }

    public void tick() {
        battles.values().forEach(PokemonBattle::tick);
    }
}
