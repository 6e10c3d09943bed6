/*
 * Alters two behaviours of ParadoxEntity. isValidEntity reports false for any Pokémon labelled
 * "paradox". In handleItemAbsorption, the call that discards an absorbed living entity is wrapped,
 * so that a qualifying player-owned Pokémon is first turned into a paradox counterpart. The
 * counterpart's species comes from a pool chosen by the owner's dimension. Whatever the outcome,
 * the absorbed entity is still discarded afterwards.
 */
package net.welsafen.allthemons.mixin.jdt;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.direwolf20.justdirethings.common.entities.ParadoxEntity;
import com.thevortex.allthemodium.reference.Reference;

import java.util.Map;

import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.util.MonUtil;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ParadoxEntity.class)
public abstract class MixinParadoxEntity extends Entity {
    @Shadow private int maxRadius;

    @Shadow protected abstract void collapse();

    @Shadow public abstract int getRadius();

    public MixinParadoxEntity(EntityType<?> entityType, Level level) {
        super(entityType, level);
    }

    /**
     * Returning false at HEAD skips the original check for paradox-labelled Pokémon; every other
     * entity falls through to the original logic.
     */
    @Inject(
            at = @At("HEAD"),
            method = "isValidEntity",
            cancellable = true
    )
    private void allthemons$ignoreParadoxPokemon(Entity entity, CallbackInfoReturnable<Boolean> cir) {
        if (entity instanceof PokemonEntity pokemonEntity && pokemonEntity.getPokemon().hasLabels("paradox")) {
            cir.setReturnValue(false);
        }
    }

    /**
     * Replaces the discard call, so any extra effect must happen before the entity.discard() at
     * the end, which runs on every path.
     */
    @Redirect(
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/entity/LivingEntity;discard()V"
            ),
            method = "handleItemAbsorption"
    )
    private void spawnParadoxPokemon(LivingEntity entity) {
        // Requires three things: the paradox has reached its maximum radius, the absorbed entity
        // is a Pokémon, and that Pokémon holds a pikastar chunk.
        if (getRadius() == maxRadius && entity instanceof PokemonEntity pokemonEntity && pokemonEntity.getPokemon().getHeldItem$common().is(AllTheMonsRegistrator.PIKASTAR_CHUNK.get())) {
            // The species path, without its namespace, is the lookup key into the pool.
            String monName = pokemonEntity.getPokemon().getSpecies().getResourceIdentifier().getPath();
            if (pokemonEntity.getPokemon().isPlayerOwned() && pokemonEntity.getPokemon().getOwnerPlayer() != null) {
                // The owner's dimension picks the pool, not the paradox's: THE_OTHER gives the
                // ancient pool and THE_BEYOND the future pool. Any other dimension gives null,
                // which skips the transformation.
                Map<String, String> pool = pokemonEntity.getPokemon().getOwnerPlayer().level().dimension().equals(Reference.THE_OTHER)
                        ? MonUtil.ancientParadoxMons()
                        : pokemonEntity.getPokemon().getOwnerPlayer().level().dimension().equals(Reference.THE_BEYOND)
                        ? MonUtil.futureParadoxMons()
                        : null;

                // The matching pool value is the species that will be spawned in place of the
                // absorbed one.
                if (pool != null && pool.containsKey(monName)) {
                    PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(pokemonEntity.getPokemon().getOwnerPlayer());
                    // Takes the original Pokémon out of the owner's party before its replacement
                    // is spawned.
                    party.remove(pokemonEntity.getPokemon());

                    this.collapse();

                    // The party removal and collapse above still happen even if this is not a
                    // server level, but then no lightning or spawn follows.
                    if (this.level() instanceof ServerLevel serverLevel) {
                        LightningBolt lightningbolt = EntityType.LIGHTNING_BOLT.create(serverLevel);
                        if (lightningbolt != null) {
                            lightningbolt.moveTo(Vec3.atBottomCenterOf(this.blockPosition()));
                            // Being visual only, the lightning causes no damage or fire.
                            lightningbolt.setVisualOnly(true);
                            serverLevel.addFreshEntity(lightningbolt);
                        }

                        // Passes the owner only when they are a ServerPlayer; otherwise null is
                        // passed.
                        ServerPlayer owner = pokemonEntity.getPokemon().getOwnerPlayer() instanceof ServerPlayer sp ? sp : null;
                        // RandomSource.nextInt(45, 70) yields a value from 45 to 69, which is
                        // passed to MonUtil.spawnPokemon along with the pooled species.
                        MonUtil.spawnPokemon(serverLevel, blockPosition(), pool.get(monName), serverLevel.random.nextInt(45, 70), owner);
                    }
                }
            }
        }

        entity.discard();
    }
}
