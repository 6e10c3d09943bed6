/*
 * Turns the setBonusRolls call in CobbleNavLootInjector.inject into a no-op, so the loot pool
 * CobbleNav injects keeps the builder's default bonus rolls. Because the target is named by string
 * and marked pseudo, the mixin does not need the class at compile time.
 */
package net.welsafen.allthemons.mixin.cobblenav;

import net.minecraft.world.level.storage.loot.LootPool;
import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Skips the bonus rolls CobbleNav sets on the loot pool it injects.
 */
@Pseudo
@Mixin(targets = "com.metacontent.cobblenav.CobbleNavLootInjector")
public class MixinCobbleNavLootInjector {

	@Redirect(
			method = "inject",
			at = @At(
					value = "INVOKE",
					target = "Lnet/minecraft/world/level/storage/loot/LootPool$Builder;" +
							"setBonusRolls(Lnet/minecraft/world/level/storage/loot/providers/number/NumberProvider;)" +
							"Lnet/minecraft/world/level/storage/loot/LootPool$Builder;"))
	private LootPool.Builder atmons$skipBonusRolls(LootPool.Builder builder, NumberProvider bonusRolls) {
		// Returning the same builder keeps inject's fluent chain working while the bonusRolls
		// argument is discarded.
		return builder;
	}
}
