/*
 * Stops Poke Ball use against a Pokemon whose actor is in a battle registered as a boss battle. At
 * the start of BagItemLike.handleInteraction it checks the item type, finds the battle through the
 * target's actor, and asks UltraBossInstance whether that battle id is a boss battle; if so it
 * messages the player and forces a false result. Other items and non-boss battles fall through to
 * the normal handling.
 */
package ultra.wormholes.mixin;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.item.PokeBallItem;
import com.cobblemon.mod.common.item.battle.BagItemLike;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ultra.wormholes.battle.UltraBossInstance;

/**
 * Prevents throwing Poke Balls at any Pokemon during a boss raid battle
 * by intercepting the BagItemLike.handleInteraction call.
 * We target BagItemLike directly (not its implementations).
 */
@Mixin(value = BagItemLike.class, remap = false)
public interface UltraBossBagItemMixin {

    /**
     * The full descriptor binds to the three-argument overload only, and cancellable is required
     * for setReturnValue below to take effect.
     */
    @Inject(method = "handleInteraction(Lnet/minecraft/server/level/ServerPlayer;Lcom/cobblemon/mod/common/battles/pokemon/BattlePokemon;Lnet/minecraft/world/item/ItemStack;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void ultraWormholes$blockBossCaptureBagInteraction(
            ServerPlayer serverPlayer, BattlePokemon battlePokemon, ItemStack itemStack,
            CallbackInfoReturnable<Boolean> cir) {

        // Null arguments skip the check and leave the original method to deal with them.
        if (serverPlayer == null || battlePokemon == null || itemStack == null) return;
        if (!(itemStack.getItem() instanceof PokeBallItem)) return;

        BattleActor actor = battlePokemon.getActor();
        if (actor != null && actor.getBattle() != null) {
            UUID battleId = actor.getBattle().getBattleId();
            if (UltraBossInstance.isBossBattle(battleId)) {
                serverPlayer.sendSystemMessage(Component.literal("Ultra Beast bosses cannot be caught during the raid."));
                // Setting the return value ends handleInteraction here with false, so the original
                // capture handling never runs for this call.
                cir.setReturnValue(false);
            }
        }
    }
}
