/*
 * Client-side redirect for the party-send key when it targets an ultra boss. Instead of
 * Cobblemon's processEntityTarget flow, it checks battle eligibility and range locally, then sends
 * an UltraBossChallengePayload with the entity's network id and the chosen party Pokemon's UUID to
 * the server. Non-boss targets, and calls with a null player or Pokemon, pass through unchanged.
 */
package ultra.wormholes.mixin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.client.keybind.keybinds.PartySendBinding;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.network.UltraBossChallengePayload;
import ultra.wormholes.platform.NetworkHelper;

/**
 * Priority 1100 is above Mixin's default of 1000, which changes where this mixin falls in the
 * order mixins are applied to PartySendBinding.
 */
@Mixin(value = PartySendBinding.class, priority = 1100, remap = false)
public class UltraBossPartySendBindingMixin {

    @Inject(method = "processEntityTarget(Lnet/minecraft/client/player/LocalPlayer;Lcom/cobblemon/mod/common/pokemon/Pokemon;Lnet/minecraft/world/entity/LivingEntity;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private void ultraWormholes$processBossTarget(LocalPlayer player, Pokemon pokemon, LivingEntity target, CallbackInfo ci) {
        if (!(target instanceof PokemonEntity pokemonEntity) || player == null || pokemon == null) {
            return;
        }

        if (!UltraBossInstance.isUltraBossEntity(pokemonEntity)) {
            return;
        }

        // The configured distance is squared so it can be compared with distanceToSqr without a
        // square root, e.g. 12 blocks gives a limit of 144.
        double maxBattleDistance = Cobblemon.config.getBattleWildMaxDistance();
        // An ineligible or out-of-range boss still cancels the original, so the generic wild
        // challenge never fires for a boss; the key press simply does nothing.
        if (!pokemonEntity.canBattle(player) || pokemonEntity.position().distanceToSqr(player.position()) > maxBattleDistance * maxBattleDistance) {
            ci.cancel();
            return;
        }

        NetworkHelper.sendToServer(new UltraBossChallengePayload(
                pokemonEntity.getId(),
                pokemon.getUuid()
        ));
        // Cancelling after sending keeps the generic challenge from also being sent for the same
        // press.
        ci.cancel();
    }
}
