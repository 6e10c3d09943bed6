/*
 * Replaces the setBonusRolls call inside Cobblemon's injectLootPool with a pass-through, so the
 * bonus rolls it sets on injected loot pools are skipped.
 */
package net.welsafen.allthemons.mixin.cobblemon;

import com.cobblemon.mod.common.loot.LootInjector;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

@Mixin(LootInjector.class)
public class MixinLootInjector {
    // Skips the bonus rolls Cobblemon sets on its injected loot pools
    @Redirect(
        method = "injectLootPool",
        at = @At(value = "INVOKE", target = "Lnet/minecraft/world/level/storage/loot/LootPool$Builder;setBonusRolls(Lnet/minecraft/world/level/storage/loot/providers/number/NumberProvider;)Lnet/minecraft/world/level/storage/loot/LootPool$Builder;")
    )
    private net.minecraft.world.level.storage.loot.LootPool.Builder atmons$skipBonusRolls(net.minecraft.world.level.storage.loot.LootPool.Builder builder, net.minecraft.world.level.storage.loot.providers.number.NumberProvider bonusRolls) {
        // The builder is returned unchanged so the original call chain continues. The given bonus
        // rolls provider is discarded, and the pool keeps the builder's default.
        return builder;
    }
}
