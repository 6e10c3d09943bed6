/*
 * Draws a client-side wormhole effect out of particles around one block position in one dimension.
 * activate stores the target dimension and centre and resets the tick counter, and deactivate
 * clears them. tick is meant to run once per client tick; it spawns a main particle layer at the
 * centre's height and a sparser accent layer just above it. All state is static and shared, so one
 * effect is shown at a time. Particles appear only while the player's current level matches the
 * stored dimension, and the counter advances only on those ticks, so the spin and the timed bursts
 * pause while the player is elsewhere.
 */
package ultra.wormholes.client;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class WormholeVisualState {

    /**
     * Shared generator for the scattered bursts; the ring particles are placed from tickCount
     * alone, with no randomness.
     */
    private static final Random RANDOM = new Random();

    // Main spiral
    private static final int OUTER_RING_COUNT = 36;
    /**
     * Radius in blocks of both outer rings; the outward END_ROD sparks also start on this circle.
     */
    private static final double OUTER_RADIUS = 5.0D;
    private static final int INNER_RING_COUNT = 20;
    /**
     * Radius of both inner rings, and the base size of the square areas where the random dragon
     * breath and falling portal particles are placed.
     */
    private static final double INNER_RADIUS = 2.8D;

    // Second layer: same shape, offset upward, slightly different particle mix
    private static final double ACCENT_LAYER_Y_OFFSET = 0.7D;
    private static final int ACCENT_OUTER_RING_COUNT = 18;
    /**
     * Half the main ring counts, so accent particles sit at twice the angular spacing (20 and 36
     * degrees) and still close a full circle.
     */
    private static final int ACCENT_INNER_RING_COUNT = 10;

    private static boolean active = false;
    /**
     * Counts only ticks that actually drew particles; it drives ring rotation and the modulo
     * schedule of the bursts.
     */
    private static int tickCount = 0;
    /**
     * Null means no target, and tick draws nothing until activate sets it.
     */
    private static ResourceLocation dimensionId;
    private static BlockPos centerPos = BlockPos.ZERO;

    private WormholeVisualState() {
    }

    public static void activate(ResourceLocation newDimensionId, BlockPos newCenterPos) {
        active = true;
        tickCount = 0;
        dimensionId = newDimensionId;
        // Stored as an immutable copy, so a mutable position passed in cannot move the effect
        // afterwards.
        centerPos = newCenterPos.immutable();
    }

    public static void deactivate() {
        active = false;
        tickCount = 0;
        dimensionId = null;
        centerPos = BlockPos.ZERO;
    }

    /**
     * Returns without drawing while inactive, when there is no client or level, or when the player
     * is in a different dimension from the one given to activate.
     */
    public static void tick(Minecraft client) {
        if (!active || client == null) {
            return;
        }

        ClientLevel level = client.level;
        if (level == null || dimensionId == null) {
            return;
        }

        ResourceKey<Level> current = level.dimension();
        // Compared by location because the stored id is a ResourceLocation, not a ResourceKey.
        if (!current.location().equals(dimensionId)) {
            return;
        }

        // Incremented before spawning, so the first drawn tick uses 1 and the modulo bursts first
        // fire on ticks 2, 3 and 4.
        tickCount++;

        // The 0.5 offsets put the centre in the middle of the block horizontally; Y stays at the
        // block's bottom face.
        double cx = centerPos.getX() + 0.5D;
        double cy = centerPos.getY();
        double cz = centerPos.getZ() + 0.5D;

        spawnMainLayer(level, cx, cy, cz);
        spawnAccentLayer(level, cx, cy + ACCENT_LAYER_Y_OFFSET, cz);
    }

    private static void spawnMainLayer(ClientLevel level, double cx, double cy, double cz) {
        for (int i = 0; i < OUTER_RING_COUNT; i++) {
            // Ring spacing is 10 degrees, so 36 particles cover the full circle, and the whole
            // ring turns 2.5 degrees per tick, one turn every 144 drawn ticks. Velocity is the
            // offset scaled by -0.04, which pulls each particle inward: at radius 5 that is 0.2
            // blocks per tick toward the centre.
            double angle = (tickCount * 2.5D + i * 10.0D) * Math.PI / 180.0D;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;

            level.addParticle(
                    ParticleTypes.PORTAL,
                    cx + rx,
                    cy,
                    cz + rz,
                    -rx * 0.04D,
                    0.0D,
                    -rz * 0.04D
            );
        }

        for (int i = 0; i < INNER_RING_COUNT; i++) {
            // The negative tick term spins the inner ring the other way at 3.5 degrees per tick;
            // 20 particles at 18 degrees fill the circle and drift inward at 2.8 × 0.03 = 0.084.
            double angle = (-tickCount * 3.5D + i * 18.0D) * Math.PI / 180.0D;
            double rx = Math.cos(angle) * INNER_RADIUS;
            double rz = Math.sin(angle) * INNER_RADIUS;

            level.addParticle(
                    ParticleTypes.END_ROD,
                    cx + rx,
                    cy,
                    cz + rz,
                    -rx * 0.03D,
                    0.0D,
                    -rz * 0.03D
            );
        }

        // Every second tick, four motionless dragon breath particles land at random in a square of
        // half-width 2.8 × 0.9 = 2.52 around the centre.
        if (tickCount % 2 == 0) {
            for (int i = 0; i < 4; i++) {
                double rx = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.9D;
                double rz = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.9D;

                level.addParticle(
                        ParticleTypes.DRAGON_BREATH,
                        cx + rx,
                        cy,
                        cz + rz,
                        0.0D,
                        0.0D,
                        0.0D
                );
            }
        }

        // Every third tick one spark starts at a random angle on the outer circle and flies
        // outward at 5 × 0.10 = 0.5 per tick, with a random vertical speed between -0.075 and
        // 0.075.
        if (tickCount % 3 == 0) {
            double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;

            level.addParticle(
                    ParticleTypes.END_ROD,
                    cx + rx,
                    cy,
                    cz + rz,
                    rx * 0.10D,
                    (RANDOM.nextDouble() - 0.5D) * 0.15D,
                    rz * 0.10D
            );
        }

        // Every fourth tick two portal particles appear within a square of half-width 2.8 × 0.6 =
        // 1.68 and sink at 0.12 per tick with a slight outward drift.
        if (tickCount % 4 == 0) {
            for (int i = 0; i < 2; i++) {
                double rx = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.6D;
                double rz = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.6D;

                level.addParticle(
                        ParticleTypes.PORTAL,
                        cx + rx,
                        cy,
                        cz + rz,
                        rx * 0.01D,
                        -0.12D,
                        rz * 0.01D
                );
            }
        }
    }

    /**
     * Repeats the main layer's pattern with halved ring counts, weaker velocities and sparser
     * bursts; the caller passes cy already raised by the offset.
     */
    private static void spawnAccentLayer(ClientLevel level, double cx, double cy, double cz) {
        for (int i = 0; i < ACCENT_OUTER_RING_COUNT; i++) {
            // Same rotation speed as the main outer ring, so both layers turn together; the inward
            // speed here is 5 × 0.03 = 0.15.
            double angle = (tickCount * 2.5D + i * 20.0D) * Math.PI / 180.0D;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;

            level.addParticle(
                    ParticleTypes.PORTAL,
                    cx + rx,
                    cy,
                    cz + rz,
                    -rx * 0.03D,
                    0.0D,
                    -rz * 0.03D
            );
        }

        for (int i = 0; i < ACCENT_INNER_RING_COUNT; i++) {
            // Ten particles at 36 degrees, counter-rotating like the main inner ring and drifting
            // inward at 2.8 × 0.02 = 0.056.
            double angle = (-tickCount * 3.5D + i * 36.0D) * Math.PI / 180.0D;
            double rx = Math.cos(angle) * INNER_RADIUS;
            double rz = Math.sin(angle) * INNER_RADIUS;

            level.addParticle(
                    ParticleTypes.END_ROD,
                    cx + rx,
                    cy,
                    cz + rz,
                    -rx * 0.02D,
                    0.0D,
                    -rz * 0.02D
            );
        }

        // Bursts here use longer periods than the main layer (4, 6 and 8 ticks instead of 2, 3 and
        // 4), with smaller areas and speeds.
        if (tickCount % 4 == 0) {
            for (int i = 0; i < 2; i++) {
                double rx = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.75D;
                double rz = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.75D;

                level.addParticle(
                        ParticleTypes.DRAGON_BREATH,
                        cx + rx,
                        cy,
                        cz + rz,
                        0.0D,
                        0.0D,
                        0.0D
                );
            }
        }

        // Outward spark at 5 × 0.06 = 0.3 per tick, with a vertical speed within ±0.04.
        if (tickCount % 6 == 0) {
            double angle = RANDOM.nextDouble() * Math.PI * 2.0D;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;

            level.addParticle(
                    ParticleTypes.END_ROD,
                    cx + rx,
                    cy,
                    cz + rz,
                    rx * 0.06D,
                    (RANDOM.nextDouble() - 0.5D) * 0.08D,
                    rz * 0.06D
            );
        }

        // One falling portal particle within a square of half-width 2.8 × 0.5 = 1.4, sinking at
        // 0.08 per tick.
        if (tickCount % 8 == 0) {
            double rx = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.5D;
            double rz = (RANDOM.nextDouble() * 2.0D - 1.0D) * INNER_RADIUS * 0.5D;

            level.addParticle(
                    ParticleTypes.PORTAL,
                    cx + rx,
                    cy,
                    cz + rz,
                    rx * 0.01D,
                    -0.08D,
                    rz * 0.01D
            );
        }
    }
}
