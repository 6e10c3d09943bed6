package ultra.wormholes.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.util.IUltraBossAccessor;

/**
 * Mixin into PokemonEntity that stores the boss instance id, lets living bosses
 * be challenged by several players, and blocks right-click interaction for players
 * already in a boss battle.
 */
@Mixin(PokemonEntity.class)
public class WormholeEntityInteractMixin implements IUltraBossAccessor {

    /**
     * Stays null until ultraWormholes$setBossInstanceId is called.
     */
    @Unique
    private UUID ultraWormholes$bossInstanceId;

    @Override
    public UUID ultraWormholes$getBossInstanceId() {
        return ultraWormholes$bossInstanceId;
    }

    @Override
    public void ultraWormholes$setBossInstanceId(UUID instanceId) {
        this.ultraWormholes$bossInstanceId = instanceId;
    }

    /**
     * For boss entities, this overrides the whole canBattle result, so none of the original checks
     * run. A boss counts as alive only if its health is above zero and isDeadOrDying is false.
     */
    @Inject(method = "canBattle(Lnet/minecraft/world/entity/player/Player;)Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void ultraWormholes$allowMultiChallenge(Player player, CallbackInfoReturnable<Boolean> cir) {
        PokemonEntity entity = (PokemonEntity)(Object) this;
        if (!UltraBossInstance.isUltraBossEntity(entity)) {
            return;
        }

        // A living boss can be battled regardless of other ongoing battles; a dead one cannot.
        if (!(entity.getHealth() <= 0.0F) && !entity.isDeadOrDying()) {
            cir.setReturnValue(true);
        } else {
            cir.setReturnValue(false);
        }
    }

    /**
     * Boss entities report true even before any battle has started. canBattle above returns early
     * for bosses and never reaches this.
     */
    @Inject(method = "isBattling()Z", at = @At("HEAD"), cancellable = true, remap = false)
    private void ultraWormholes$markBossAsBattling(CallbackInfoReturnable<Boolean> cir) {
        PokemonEntity entity = (PokemonEntity)(Object) this;
        if (!UltraBossInstance.isUltraBossEntity(entity)) {
            return;
        }

        // Boss entities always report themselves as battling.
        cir.setReturnValue(true);
    }

    /**
     * Only players already in a boss battle are refused; every other right-click runs the normal
     * interaction.
     */
    @Inject(method = "mobInteract(Lnet/minecraft/world/entity/player/Player;Lnet/minecraft/world/InteractionHand;)Lnet/minecraft/world/InteractionResult;", at = @At("HEAD"), cancellable = true)
    private void ultraWormholes$blockBossRechallenge(Player player, InteractionHand hand, CallbackInfoReturnable<InteractionResult> cir) {
        if (player == null) {
            return;
        }

        PokemonEntity entity = (PokemonEntity)(Object) this;
        if (!UltraBossInstance.isUltraBossEntity(entity)) {
            return;
        }

        // Players already in a boss battle cannot right-click / re-open the challenge
        // flow against any boss entity.
        if (!UltraBossInstance.isPlayerInBossBattle(player.getUUID())) {
            return;
        }

        cir.setReturnValue(InteractionResult.FAIL);
    }
}
