// Stand-in for Minecraft's Mth (not the real class).
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    /** start + floor(delta * (end - start)). */
    public static int lerpInt(float delta, int start, int end) {
        return start + (int) Math.floor(delta * (end - start));
    }
}
