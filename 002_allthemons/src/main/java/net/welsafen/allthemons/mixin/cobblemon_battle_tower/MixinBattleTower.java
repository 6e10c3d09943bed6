/*
 * Redirects each MoveTemplate constructor call inside BattleTower.registerMoveTemplate to a
 * constructor that also takes a weight, so every template registered there gets a weight of 50.
 * The handler receives the eleven arguments the intercepted call would have passed and forwards
 * them unchanged.
 */
package net.welsafen.allthemons.mixin.cobblemon_battle_tower;

import battle.tower.BattleTower;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Redirect;

/**
 * Battle Tower move templates are built with a default weight of 50 at registration.
 */
@Mixin(BattleTower.class)
public abstract class MixinBattleTower {

	/**
	 * With require set to 0, the mixin still applies without error if no matching constructor call
	 * is found, and registration then runs unmodified.
	 */
	@Redirect(
			method = "registerMoveTemplate",
			at = @At(
					value = "NEW",
					target = "com/cobblemon/mod/common/api/moves/MoveTemplate"
			),
			require = 0
	)
	private static MoveTemplate allthemons$withDefaultWeight(
			String name,
			int num,
			ElementalType elementalType,
			DamageCategory damageCategory,
			double power,
			MoveTarget target,
			double accuracy,
			int pp,
			int priority,
			double critRatio,
			Double[] effectChances
	) {
		// Arguments keep the order they arrived in; the only added value is the fixed weight
		// 50.0F.
		return new MoveTemplate(name, num, elementalType, damageCategory, power, target, accuracy, pp, priority, critRatio, effectChances, 50.0F);
	}
}
