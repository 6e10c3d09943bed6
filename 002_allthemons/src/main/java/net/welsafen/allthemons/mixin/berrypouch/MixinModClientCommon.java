/*
 * A mixin on the berry pouch client class that assigns model indices to this mod's balls. It runs
 * at the head of getPokeBallModelIndex. For eight exact paths it returns fixed indices from 49 to
 * 56 and cancels the original method. Any other path continues into the original lookup.
 */
package net.welsafen.allthemons.mixin.berrypouch;

import com.github.flandre923.berrypouch.ModClientCommon;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ModClientCommon.class)
public class MixinModClientCommon {
    @Inject(at = @At("HEAD"), method = "getPokeBallModelIndex", cancellable = true)
    private static void getATMonsPokeBallModelIndex(String path, CallbackInfoReturnable<Float> cir) {
        // Map modded balls by their exact model path to the assigned index
        float override = switch (path) {
            // Modded balls start at 49.0
            case "allthemodium_ball" -> 49f;
            case "vibranium_ball" -> 50f;
            case "unobtainium_ball" -> 51f;
            case "soul_lava_ball" -> 52f;
            case "ancient_allthemodium_ball" -> 53f;
            case "ancient_vibranium_ball" -> 54f;
            case "ancient_unobtainium_ball" -> 55f;
            case "ancient_soul_lava_ball" -> 56f;
            // 0 acts as the "not one of ours" marker.
            default -> 0f;
        };
        // Only a positive index overrides the original, so unknown paths keep whatever the berry
        // pouch would normally return.
        if (override > 0f) {
            cir.setReturnValue(override);
            cir.cancel();
        }
    }
}
