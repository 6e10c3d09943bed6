/*
 * Server-side intercept of battle challenge packets. It resolves the targeted entity by id in the
 * player's level and, if that entity's owner is itself a PokemonEntity, uses the owner instead.
 * When the result is an ultra boss it cancels Cobblemon's handler and asks WormholeEventManager to
 * start a boss battle with the selected Pokemon. A player already in a boss battle gets the cancel
 * but no new battle; everything else falls through to the normal handler.
 */
package ultra.wormholes.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.serverhandling.ChallengeHandler;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.event.WormholeEventManager;

/**
 * Intercepts the server-side BattleChallengePacket handler to route Ultra boss
 * challenge flows into the boss manager before Cobblemon's generic wild/PvP logic.
 */
@Mixin(value = ChallengeHandler.class, remap = false)
public class WormholeChallengeHandlerMixin {

    @Inject(method = "handle(Lcom/cobblemon/mod/common/net/messages/server/BattleChallengePacket;Lnet/minecraft/server/MinecraftServer;Lnet/minecraft/server/level/ServerPlayer;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void ultraWormholes$interceptBossChallenge(BattleChallengePacket packet, MinecraftServer server, ServerPlayer player, CallbackInfo ci) {
        if (packet == null || player == null) {
            return;
        }

        // A null result from getEntity fails the instanceof test below and falls through to the
        // normal handler.
        Entity targetedEntity = player.level().getEntity(packet.getTargetedEntityId());
        if (!(targetedEntity instanceof PokemonEntity pokemonEntity)) {
            return;
        }

        // Targeting a Pokemon owned by another PokemonEntity redirects the boss check to that
        // owner, so challenging such an entity counts as challenging the boss.
        PokemonEntity interactionTarget = pokemonEntity.getOwner() instanceof PokemonEntity owner ? owner : pokemonEntity;
        if (!UltraBossInstance.isUltraBossEntity(interactionTarget)) {
            return;
        }

        // Cancelling before the in-battle check means a repeat challenge from a player already
        // fighting is swallowed rather than reaching the wild/PvP logic.
        ci.cancel();
        if (UltraBossInstance.isPlayerInBossBattle(player.getUUID())) {
            return;
        }

        WormholeEventManager.startBossBattleForPlayer(player, packet.getSelectedPokemonId());
    }
}
