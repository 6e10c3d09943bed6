// Stand-in for Minecraft's LevelRenderer (not the real class): names the sky it would draw instead of drawing it.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Camera;

import org.joml.Matrix4f;

public class LevelRenderer {
    private String lastSky = "none";

    /** One frame: the sky is drawn first. */
    public void renderLevel(Camera camera, boolean foggy) {
        lastSky = "none";
        renderSky(new Matrix4f(), new Matrix4f(), 0f, camera, foggy, () -> { });
    }

    public void renderSky(Matrix4f frustumMatrix, Matrix4f projectionMatrix, float partialTick, Camera camera, boolean foggy, Runnable skyFogSetup) {
        skyFogSetup.run();
        if (foggy || doesMobEffectBlockSky(camera)) return;
        lastSky = "overworld";
    }

    private void renderEndSky(PoseStack poseStack) {
        lastSky = "end";
    }

    private boolean doesMobEffectBlockSky(Camera camera) {
        return false;
    }

    /** Which sky the last frame drew: "overworld", "end" or "none". */
    public String getLastSky() { return lastSky; }
}
