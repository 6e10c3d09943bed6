/*
 * Replaces LevelRenderer.renderSky while WormholeSkyEffect is active. It first runs the supplied
 * sky fog setup, then draws the End sky dome through the invoked private renderEndSky, and cancels
 * the original so the normal sky isn't drawn over it. When the frame is foggy, the camera is in
 * powder snow or lava, or a mob effect blocks the sky, it cancels without drawing any sky. While
 * the effect is inactive, vanilla rendering runs untouched.
 */
package ultra.wormholes.mixin;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.world.level.material.FogType;

import org.joml.Matrix4f;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.client.WormholeSkyEffect;

/**
 * Renders the vanilla End sky dome while the wormhole sky effect is active,
 * and suppresses the normal sky path so it does not overwrite the effect.
 */
@Mixin(LevelRenderer.class)
public abstract class WormholeSkyMixin {

    /**
     * Invoker exposes LevelRenderer's private methods to this mixin; Mixin supplies the bodies, so
     * these stay abstract.
     */
    @Invoker("renderEndSky")
    protected abstract void ultraWormholes$invokeRenderEndSky(PoseStack poseStack);

    @Invoker("doesMobEffectBlockSky")
    protected abstract boolean ultraWormholes$invokeDoesMobEffectBlockSky(Camera camera);

    @Inject(method = "renderSky(Lorg/joml/Matrix4f;Lorg/joml/Matrix4f;FLnet/minecraft/client/Camera;ZLjava/lang/Runnable;)V", at = @At("HEAD"), cancellable = true)
    private void ultraWormholes$renderEndSkyDuringWormhole(Matrix4f frustumMatrix, Matrix4f projectionMatrix,
                                                           float partialTick, Camera camera, boolean foggy, Runnable skyFogSetup,
                                                           CallbackInfo ci) {
        if (!WormholeSkyEffect.isActive()) {
            return;
        }

        // Apply the sky fog setup while the effect is active.
        skyFogSetup.run();

        // Once the effect is active, every path below cancels the original, so vanilla sky
        // rendering never runs during the effect.
        if (foggy) {
            ci.cancel();
            return;
        }

        FogType fogType = camera.getFluidInCamera();
        // These are the same cases checked through doesMobEffectBlockSky and the camera's fluid;
        // in them only the fog setup above is applied.
        if (fogType == FogType.POWDER_SNOW || fogType == FogType.LAVA || ultraWormholes$invokeDoesMobEffectBlockSky(camera)) {
            ci.cancel();
            return;
        }

        // A fresh PoseStack starts at identity, so after mulPose it carries only the frustum
        // matrix's transform into renderEndSky.
        PoseStack poseStack = new PoseStack();
        poseStack.mulPose(frustumMatrix);
        ultraWormholes$invokeRenderEndSky(poseStack);
        ci.cancel();
    }
}
