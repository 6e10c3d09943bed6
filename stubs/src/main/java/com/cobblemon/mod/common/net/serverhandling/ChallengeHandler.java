// Stand-in for Cobblemon's ChallengeHandler (not the real class): a challenge to a wild Pokémon starts a wild battle.
package com.cobblemon.mod.common.net.serverhandling;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;

import java.util.List;

import kotlin.Unit;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class ChallengeHandler {
    public static final ChallengeHandler INSTANCE = new ChallengeHandler();

    public void handle(BattleChallengePacket packet, MinecraftServer server, ServerPlayer player) {
        // Only wild Pokémon are challenged here, while Cobblemon's handler also handles players
        // and NPCs.
        if (!(player.level().getEntity(packet.getTargetedEntityId()) instanceof PokemonEntity target) || !target.canBattle(player)) return;
        List<BattlePokemon> team = Cobblemon.INSTANCE.getStorage().getParty(player).toBattleTeam(false, false, packet.getSelectedPokemonId());
        BattlePokemon wild = new BattlePokemon(target.getPokemon(), target.getPokemon(), e -> Unit.INSTANCE);
        BattleRegistry.INSTANCE.startBattle(BattleFormat.Companion.getGEN_9_SINGLES(),
                new BattleSide(new PlayerBattleActor(player.getUUID(), team)),
                new BattleSide(new PokemonBattleActor(target.getPokemon().getUuid(), wild, Cobblemon.config.getDefaultFleeDistance(), null)),
                false);
    }
}
