/*
 * Rewrites the string array that UltraBossInstance.applyStartupVolatile passes to
 * PokemonBattle.writeShowdownAction, turning any eval message that mentions ultrabossbattle into a
 * setvolatile command before the battle receives it.
 */
package net.welsafen.allthemons.mixin.cobblemon_ultra_wormholes;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyArg;

import ultra.wormholes.battle.UltraBossInstance;

/**
 * Replaces the {@code >eval} startup message that sets the ultrabossbattle volatile with a {@code >setvolatile} command.
 */
@Pseudo
@Mixin(UltraBossInstance.class)
public abstract class MixinUltraBossInstance {

	@ModifyArg(
			method = "applyStartupVolatile",
			at = @At(
					value = "INVOKE",
					target = "Lcom/cobblemon/mod/common/api/battles/model/PokemonBattle;writeShowdownAction([Ljava/lang/String;)V"),
			require = 0)
	private String[] allthemons$setVolatileWithoutEval(String[] messages) {
		// Edits a copy, so the caller's array is left as it was and every entry keeps its
		// position.
		String[] out = messages.clone();
		for (int i = 0; i < out.length; i++) {
			// Both checks must hold: for example, ">eval foo" without ultrabossbattle passes
			// through untouched.
			if (out[i].startsWith(">eval") && out[i].contains("ultrabossbattle")) {
				out[i] = ">setvolatile ultrabossbattle 1";
			}
		}
		return out;
	}
}
