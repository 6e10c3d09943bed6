/*
 * Cancels PokemonServerDelegate.doDeathDrops at its start when the delegate's entity is tied to an
 * ultra boss fight. It collects four ids from the entity (entity UUID, battle id, owner UUID,
 * Pokemon UUID) and checks them against UltraBossInstance in order: active boss entity, boss
 * battle, owner in boss battle context, then no-drop tracking by entity or Pokemon id. The first
 * match cancels.
 */
package ultra.wormholes.mixin;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonServerDelegate;

import java.util.UUID;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.battle.UltraBossInstance;

/**
 * Prevents death drops from boss entities and from Pokemon tied to boss battles.
 */
@Mixin(value = PokemonServerDelegate.class, remap = false)
public class UltraBossDeathDropsMixin {

    /**
     * Shadow binds to the target class's own entity field, so the handler reads the entity this
     * delegate serves.
     */
    @Shadow
    public PokemonEntity entity;

    @Inject(method = "doDeathDrops()V", at = @At("HEAD"), cancellable = true)
    private void ultraWormholes$preventBossDeathDrops(CallbackInfo ci) {
        if (entity == null) return;

        UUID entityId = entity.getUUID();
        UUID battleId = entity.getBattleId();
        UUID ownerId = entity.getOwnerUUID();
        // pokemonId stays null when no Pokemon is attached and is still passed to isNoDropTracked
        // below.
        UUID pokemonId = entity.getPokemon() != null ? entity.getPokemon().getUuid() : null;

        // Active boss entities never drop loot.
        if (UltraBossInstance.isActiveBossEntity(entityId)) {
            ci.cancel();
            return;
        }

        if (battleId != null && UltraBossInstance.isBossBattle(battleId)) {
            ci.cancel();
            return;
        }

        if (UltraBossInstance.isPlayerInBossBattleContext(ownerId)
                || UltraBossInstance.isNoDropTracked(entityId)
                || UltraBossInstance.isNoDropTracked(pokemonId)) {
            ci.cancel();
        }
    }
}
