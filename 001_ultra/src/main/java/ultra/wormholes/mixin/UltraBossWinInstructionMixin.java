package ultra.wormholes.mixin;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.ActorType;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.interpreter.instructions.WinInstruction;

import java.util.UUID;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.battle.UltraBossInstance;

/**
 * Intercepts WinInstruction to resolve boss battles.
 *
 * The first argument of the message holds the winner ids separated by "&".
 * We check whether the first PLAYER actor in this battle is among the winners.
 */
@Mixin(value = WinInstruction.class, remap = false)
public class UltraBossWinInstructionMixin {

    @Shadow @Final private BattleMessage message;

    /**
     * Not cancellable: this hook resolves boss state first, and the win instruction still runs
     * afterwards.
     */
    @Inject(
            method = "invoke(Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;)V",
            at = @At("HEAD"),
            remap = false
    )
    private void ultraWormholes$onBossWin(PokemonBattle battle, CallbackInfo ci) {
        if (battle == null) return;

        UUID battleId = battle.getBattleId();
        UltraBossInstance instance = UltraBossInstance.getForBattle(battleId);
        // cleanupBattle is also reached for battles with no boss instance, so it has to accept ids
        // it holds nothing for.
        if (instance == null || instance.isFinished()) {
            // No boss instance for this battle, or already completed — cleanup battle-scoped state.
            UltraBossInstance.cleanupBattle(battleId);
            return;
        }

        // Get all winner UUIDs (format: "id&id&..." for multi-winner)
        String winners = message.argumentAt(0);
        // Without a winner argument, the method returns with the instance and battle mappings left
        // unchanged.
        if (winners == null) return;

        // For example, "a&b" gives ["a", "b"], and a single winner gives a one-element array.
        String[] winnerIds = winners.split("&");

        // Check if the PLAYER actor in this battle is among the winners.
        boolean playerWon = false;
        UUID playerUUID = null;

        // Only the first PLAYER actor is examined; the break after the inner loop stops the scan
        // there.
        for (BattleActor actor : battle.getActors()) {
            if (actor.getType() != ActorType.PLAYER) continue;

            playerUUID = actor.getUuid();
            for (String id : winnerIds) {
                try {
                    // Entries that do not parse as UUIDs are skipped by the catch below rather
                    // than aborting the check.
                    UUID winnerId = UUID.fromString(id.trim());
                    if (winnerId.equals(playerUUID)) {
                        playerWon = true;
                        break;
                    }
                } catch (IllegalArgumentException ignored) {}
            }
            break;
        }

        if (playerWon && !instance.isFinished()) {
            // A player won this boss battle.
            instance.completeFromBattleWin(battleId);

            // Cleanup battle mappings — they are no longer needed.
            UltraBossInstance.cleanupBattle(battleId);
        } else {
            // Player lost this battle. Process their loss.
            if (playerUUID != null) {
                // playerWon is always false here, so the instance records a loss. This is skipped
                // when the battle has no PLAYER actor.
                instance.onPlayerBattleEnd(battleId, playerUUID, playerWon);
            }
            // Always cleanup battle maps after a loss.
            UltraBossInstance.cleanupBattle(battleId);
        }
    }
}
