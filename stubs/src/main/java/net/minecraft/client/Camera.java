// Stand-in for Minecraft's Camera (not the real class).
package net.minecraft.client;

import net.minecraft.world.level.material.FogType;

public class Camera {
    private FogType fluidInCamera = FogType.NONE;

    public FogType getFluidInCamera() { return fluidInCamera; }
    public void setFluidInCamera(FogType fogType) { this.fluidInCamera = fogType; }
}
