package ultra.wormholes.mixin;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.interpreter.instructions.FaintInstruction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.battle.UltraBossInstance;

/**
 * Cancels faint processing for the enemy Pokemon in an unfinished ultra boss battle
 * while the boss still has health left, restoring its battle health instead.
 */
@Mixin(value = FaintInstruction.class, remap = false)
public class UltraBossFaintInstructionMixin {

    /**
     * battlePokemon(0, battle) resolves the Pokemon named by the first argument of this faint
     * message.
     */
    @Shadow @Final private BattleMessage message;

    @Inject(
            method = "invoke(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;)V",
            at = @At("HEAD"),
            cancellable = true,
            remap = false
    )
    private void ultraWormholes$cancelBossFaint(PokemonBattle battle, CallbackInfo ci) {
        if (battle == null) return;

        UltraBossInstance instance = UltraBossInstance.getForBattle(battle.getBattleId());
        // Once the instance is finished, faints run normally so the battle can end.
        if (instance == null || instance.isFinished()) return;

        // Only cancel for enemy (non-player) Pokemon
        BattlePokemon battlePokemon = message.battlePokemon(0, battle);
        if (battlePokemon == null) return;

        BattleActor actor = battlePokemon.getActor();
        // A null actor or a player-side Pokemon faints normally; only non-player Pokemon are kept
        // in battle.
        if (actor == null || actor.getType() == ActorType.PLAYER) return;

        // If the boss health is already 0, allow natural faint processing
        if (instance.getCurrentHealth() <= 0f) return;

        // Restore the boss's displayed health (at least 1) so it stays in the battle.
        int restoredHp = Math.max(1, Math.round(instance.getDisplayedEntityHealth()));
        // The battle health is taken from the instance's displayed health. For example, 37.6
        // rounds to 38, and 0.3 rounds to 0 and is raised to 1 so the Pokemon is not left at zero.
        battlePokemon.getEffectedPokemon().setCurrentHealth(restoredHp);
        // This runs after the direct set, so the resync starts from the restored value.
        instance.resyncAllBattleHealth();

        // Cancel the instruction so the battle does NOT show "X has fainted"
        ci.cancel();
    }
}
