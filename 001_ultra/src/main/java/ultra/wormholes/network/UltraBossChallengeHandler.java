/*
 * Checks a client's boss-challenge request on the server and starts the boss battle only when
 * every check passes. handle finds the targeted entity and switches to its owning Pokémon entity
 * if it has one. It then checks, in order, that the target is an ultra boss, that it can be
 * challenged now, that the player is not already in a boss battle, that the player is in range,
 * and that the chosen party Pokémon can fight. Any failed check returns without doing anything.
 */
package ultra.wormholes.network;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.event.WormholeEventManager;

public final class UltraBossChallengeHandler {
	private UltraBossChallengeHandler() {
	}

	public static void handle(ServerPlayer player, UltraBossChallengePayload payload) {
		if (player == null || payload == null) {
			return;
		}

		// The id is the entity's network id. An unknown id gives no entity, so the instanceof
		// check below rejects it.
		Entity targetedEntity = player.level().getEntity(payload.targetedEntityId());
		if (!(targetedEntity instanceof PokemonEntity pokemonEntity)) {
			return;
		}

		// If the clicked entity is owned by another Pokémon entity, the owner becomes the boss
		// candidate.
		PokemonEntity interactionTarget = pokemonEntity.getOwner() instanceof PokemonEntity owner
				? owner
				: pokemonEntity;

		if (!UltraBossInstance.isUltraBossEntity(interactionTarget)) {
			return;
		}

		if (!UltraBossInstance.isBossEntityChallengeable(interactionTarget.getUUID())) {
			return;
		}

		if (UltraBossInstance.isPlayerInBossBattle(player.getUUID())) {
			return;
		}

		// The range is four times Cobblemon's wild-battle distance, compared as a square to avoid
		// a square root. For example, a setting of 12 gives 48 blocks, compared against 2304.
		double maxDistance = Cobblemon.config.getBattleWildMaxDistance() * 4.0D;
		if (interactionTarget.position().distanceToSqr(player.position()) > maxDistance * maxDistance) {
			return;
		}

		UUID selectedPokemonId = payload.selectedPokemonId();
		if (!hasUsableSelectedPokemon(player, selectedPokemonId)) {
			return;
		}

		WormholeEventManager.startBossBattleForPlayer(player, selectedPokemonId);
	}

	/**
	 * Takes the first party slot whose UUID matches. It is false when that Pokémon is fainted or
	 * when no slot matches.
	 */
	private static boolean hasUsableSelectedPokemon(ServerPlayer player, UUID selectedPokemonId) {
		PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
		for (int i = 0; i < party.size(); i++) {
			Pokemon pokemon = party.get(i);
			if (pokemon != null && selectedPokemonId.equals(pokemon.getUuid())) {
				return !pokemon.isFainted();
			}
		}
		return false;
	}
}
