// Stand-in for Minecraft's RenderShape (not the real class).
package net.minecraft.world.level.block;

public enum RenderShape {
    INVISIBLE, MODEL
}
