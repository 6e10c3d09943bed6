// Stand-in for Minecraft's RandomSource (not the real class).
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    double nextDouble();

    boolean nextBoolean();

    default int nextInt(int origin, int bound) { return origin + nextInt(bound - origin); }

    /**
     * Minecraft seeds a LegacyRandomSource here; this stub wraps java.util.Random.
     */
    static RandomSource create() {
        Random random = new Random();
        return new RandomSource() {
            @Override public int nextInt(int bound) { return random.nextInt(bound); }
            @Override public float nextFloat() { return random.nextFloat(); }
            @Override public double nextDouble() { return random.nextDouble(); }
            @Override public boolean nextBoolean() { return random.nextBoolean(); }
        };
    }
}
