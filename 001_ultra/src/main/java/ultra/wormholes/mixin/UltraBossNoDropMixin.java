/*
 * Applies the same four boss checks as the doDeathDrops hook to PokemonEntity.dropAllDeathLoot, so
 * both drop paths share one rule set. Ids are taken from the entity itself, then tested in order:
 * active boss entity, membership in a boss battle, owner in boss battle context, and no-drop
 * tracking by entity or Pokemon UUID. Any match cancels the loot drop; otherwise vanilla loot
 * runs.
 */
package ultra.wormholes.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.battle.UltraBossInstance;

/**
 * Prevents Ultra Wormholes boss Pokemon, and Pokemon tied to boss battles,
 * from dropping loot on death via dropAllDeathLoot(). The doDeathDrops()
 * path is handled by UltraBossDeathDropsMixin.
 */
@Mixin(PokemonEntity.class)
public class UltraBossNoDropMixin {

    @Inject(method = "dropAllDeathLoot(Lnet/minecraft/server/level/ServerLevel;Lnet/minecraft/world/damagesource/DamageSource;)V",
            at = @At("HEAD"), cancellable = true)
    private void ultraWormholes$preventBossDrops(ServerLevel level, DamageSource source, CallbackInfo ci) {
        // Casting through Object is the mixin idiom for reaching the target PokemonEntity from the
        // mixin class.
        PokemonEntity entity = (PokemonEntity) (Object) this;
        UUID entityId = entity.getUUID();
        UUID battleId = entity.getBattleId();
        UUID ownerId = entity.getOwnerUUID();
        UUID pokemonId = entity.getPokemon() != null ? entity.getPokemon().getUuid() : null;

        // Active boss entities never drop loot.
        if (UltraBossInstance.isActiveBossEntity(entityId)) {
            ci.cancel();
            return;
        }

        // Any entity whose battle id is a boss battle is blocked, not only the boss itself.
        if (battleId != null && UltraBossInstance.isBossBattle(battleId)) {
            ci.cancel();
            return;
        }

        // Catches entities whose battle id is null or not a boss battle but whose owner UUID is in
        // a boss battle context, or that were tracked for no drops by entity or Pokemon UUID;
        // ownerId may be null and is passed as is.
        if (UltraBossInstance.isPlayerInBossBattleContext(ownerId)
                || UltraBossInstance.isNoDropTracked(entityId)
                || UltraBossInstance.isNoDropTracked(pokemonId)) {
            ci.cancel();
        }
    }
}
