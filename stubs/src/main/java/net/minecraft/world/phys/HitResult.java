// Stand-in for Minecraft's HitResult (not the real class).
package net.minecraft.world.phys;

public class HitResult {
    private final Vec3 location;

    public HitResult(Vec3 location) {
        this.location = location;
    }
}
