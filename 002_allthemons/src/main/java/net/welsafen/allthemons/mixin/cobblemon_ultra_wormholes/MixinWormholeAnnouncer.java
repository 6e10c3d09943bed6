/*
 * Replaces the whole result of WormholeAnnouncer.buildJourneyMapWaypointPayload. The head
 * injection sets the return value, which cancels the call, so the target's own body never runs and
 * the waypoint carries the dimension argument it was given.
 */
package net.welsafen.allthemons.mixin.cobblemon_ultra_wormholes;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import ultra.wormholes.util.WormholeAnnouncer;

/**
 * Builds the JourneyMap waypoint payload with the given dimension.
 */
@Pseudo
@Mixin(WormholeAnnouncer.class)
public abstract class MixinWormholeAnnouncer {

	@Inject(method = "buildJourneyMapWaypointPayload",
			at = @At("HEAD"), cancellable = true, require = 0)
	private static void allthemons$waypointInWormholeDimension(String name, BlockPos pos, ResourceKey<Level> dimension, CallbackInfoReturnable<String> cir) {
		// Locale.ROOT keeps number formatting independent of the server locale; name Den at (10,
		// -5, 200) in minecraft:the_nether gives [name:Den, x:10, y:-5, z:200,
		// dim:minecraft:the_nether].
		cir.setReturnValue(String.format(Locale.ROOT, "[name:%s, x:%d, y:%d, z:%d, dim:%s]",
				name, pos.getX(), pos.getY(), pos.getZ(), dimension.location()));
	}
}
