package ultra.wormholes.mixin;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.battle.UltraBossInstance;

/**
 * Cancels PokemonBattle.checkFlee() for boss battles, so no flee handling
 * is ever run for them.
 */
@Mixin(value = PokemonBattle.class, remap = false)
public class UltraBossCheckFleeMixin {

    @Inject(method = "checkFlee()V", at = @At("HEAD"), cancellable = true, remap = false)
    private void ultraWormholes$preventBossFlee(CallbackInfo ci) {
        // The cast goes through Object because the mixin class is not a PokemonBattle subtype at
        // compile time.
        PokemonBattle battle = (PokemonBattle) (Object) this;
        // Boss battles should never have flee checks
        if (UltraBossInstance.isBossBattle(battle.getBattleId())) {
            ci.cancel();
            return;
        }
        // Also cancel if the boss instance for this battle is already finished
        UltraBossInstance instance = UltraBossInstance.getForBattle(battle.getBattleId());
        // This catches a battle that isBossBattle rejects but getForBattle still maps to an
        // instance that is already finished.
        if (instance != null && instance.isFinished()) {
            ci.cancel();
        }
    }
}
