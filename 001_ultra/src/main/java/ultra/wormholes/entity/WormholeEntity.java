package ultra.wormholes.entity;

import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

import ultra.wormholes.UltraWormholesEntities;

/**
 * Visual-only entity that represents the wormhole portal.
 * Uses PORTAL / DRAGON_BREATH / END_ROD particles to draw the portal rings.
 * Server-side: periodically plays a portal ambient sound. Client: spawns both particle layers.
 */
public class WormholeEntity extends Entity {
    /**
     * One generator is shared by every wormhole. The server draws from it for sound pitch and the
     * client draws from it for particle jitter.
     */
    private static final Random RANDOM = new Random();

    /**
     * At 20 ticks per second, 80 ticks plays the ambient sound every 4 seconds.
     */
    private static final int SOUND_INTERVAL_TICKS = 80;

    // Outer ring — large, slow, portal colour
    private static final int OUTER_RING_COUNT = 36;
    private static final double OUTER_RADIUS = 5.0;
    // Inner ring — tighter, faster, bright end-rod
    private static final int INNER_RING_COUNT = 20;
    private static final double INNER_RADIUS = 2.8;
    // Accent ring — sits just above the main disc, fills the gap visually
    private static final double ACCENT_LAYER_Y_OFFSET = 0.7;
    private static final int ACCENT_OUTER_RING_COUNT = 18;
    private static final int ACCENT_INNER_RING_COUNT = 10;

    public WormholeEntity(EntityType<?> type, Level level) {
        super(type, level);
        // With no physics and no gravity, the portal stays exactly where it was placed.
        this.noPhysics = true;
        this.setNoGravity(true);
    }

    public WormholeEntity(Level level, BlockPos spawnPos) {
        this(UltraWormholesEntities.WORMHOLE.get(), level);
        // Adding 0.5 on X and Z centres the rings on the block. Y stays on the block's bottom
        // face.
        this.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
    }

    @Override
    public boolean shouldBeSaved() {
        return false;
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        // Wormhole visual has no synced state yet.
    }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        // Wormhole visual does not persist state.
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        // Wormhole visual does not persist state.
    }

    @Override
    public void tick() {
        super.tick();
        // Particles are drawn only on the client. The server side only emits the sound.
        if (this.level().isClientSide()) {
            spawnParticles();
        } else if (this.tickCount % SOUND_INTERVAL_TICKS == 0) {
            // A null player sends the sound to everyone nearby. Volume 3.0 widens the hearing
            // range, and pitch varies between 0.8 and 1.2.
            this.level().playSound(
                    null,
                    this.getX(),
                    this.getY(),
                    this.getZ(),
                    SoundEvents.PORTAL_AMBIENT,
                    SoundSource.AMBIENT,
                    3.0F,
                    0.8F + RANDOM.nextFloat() * 0.4F);
        }
    }

    /**
     * Two concentric particle rings that visually represent a wormhole portal.
     *
     * Outer ring orbits counter-clockwise slowly; inner ring orbits clockwise
     * faster. Plus vertical accent particles on the outer rim to give depth.
     */
    private void spawnParticles() {
        double cx = getX();
        double cy = getY();
        double cz = getZ();

        // Each client tick adds 36 + 20 + 18 + 10 = 84 ring particles before the periodic extras,
        // so raising any count scales the load directly.
        spawnMainLayer(cx, cy, cz);
        spawnAccentLayer(cx, cy + ACCENT_LAYER_Y_OFFSET, cz);
    }

    private void spawnMainLayer(double cx, double cy, double cz) {
        // Outer ring — large, slow, portal purple
        for (int i = 0; i < OUTER_RING_COUNT; i++) {
            // The angle is in degrees. 2.5 per tick gives one turn every 144 ticks, and the 36
            // points sit 10 degrees apart. Velocity -r*0.04 pulls each particle inward, at 0.2
            // blocks per tick from radius 5.
            double angle = (tickCount * 2.5 + (360.0 / OUTER_RING_COUNT) * i) * Math.PI / 180.0;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;
            level().addParticle(ParticleTypes.PORTAL, cx + rx, cy, cz + rz, -rx * 0.04, 0, -rz * 0.04);
        }

        // Inner ring — bright end-rod, tight + fast for spiral effect
        for (int i = 0; i < INNER_RING_COUNT; i++) {
            // The negative tick term spins this ring the other way, one turn about every 103
            // ticks, with 20 points 18 degrees apart.
            double angle = (-tickCount * 3.5 + (360.0 / INNER_RING_COUNT) * i) * Math.PI / 180.0;
            double rx = Math.cos(angle) * INNER_RADIUS;
            double rz = Math.sin(angle) * INNER_RADIUS;
            level().addParticle(ParticleTypes.END_ROD, cx + rx, cy, cz + rz, -rx * 0.03, 0, -rz * 0.03);
        }

        // Dragon breath from inside the disc — colour accent
        if (tickCount % 2 == 0) {
            for (int i = 0; i < 4; i++) {
                // Both axes are sampled independently, so the particles fill a square of
                // half-width 2.52 and corner samples reach about 3.56 from the centre.
                double rx = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.9;
                double rz = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.9;
                level().addParticle(ParticleTypes.DRAGON_BREATH, cx + rx, cy, cz + rz, 0, 0, 0);
            }
        }

        // Vertical particles on the outer rim — ring thickness
        if (tickCount % 3 == 0) {
            // The positive velocity factor throws these outward at 0.5 blocks per tick from the
            // rim, with up to 0.075 of vertical jitter.
            double angle = RANDOM.nextDouble() * 2.0 * Math.PI;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;
            level().addParticle(ParticleTypes.END_ROD, cx + rx, cy, cz + rz,
                    rx * 0.1, (RANDOM.nextDouble() - 0.5) * 0.15, rz * 0.1);
        }

        // Portal particles drifting down from the inner disc
        if (tickCount % 4 == 0) {
            for (int i = 0; i < 2; i++) {
                double rx = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.6;
                double rz = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.6;
                level().addParticle(ParticleTypes.PORTAL, cx + rx, cy, cz + rz,
                        rx * 0.01, -0.12, rz * 0.01);
            }
        }
    }

    private void spawnAccentLayer(double cx, double cy, double cz) {
        // Slightly above the main disc, offset rings for depth perception
        for (int i = 0; i < ACCENT_OUTER_RING_COUNT; i++) {
            // This uses the same rotation terms as the main layer with half the count, so each
            // accent particle lines up above every second main particle, 20 degrees apart.
            double angle = (tickCount * 2.5 + (360.0 / ACCENT_OUTER_RING_COUNT) * i) * Math.PI / 180.0;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;
            level().addParticle(ParticleTypes.PORTAL, cx + rx, cy, cz + rz, -rx * 0.03, 0, -rz * 0.03);
        }

        // Small inner thrust — reinforces the vortex look
        for (int i = 0; i < ACCENT_INNER_RING_COUNT; i++) {
            // Likewise, these 10 points sit 36 degrees apart and match every second inner-ring
            // particle.
            double angle = (-tickCount * 3.5 + (360.0 / ACCENT_INNER_RING_COUNT) * i) * Math.PI / 180.0;
            double rx = Math.cos(angle) * INNER_RADIUS;
            double rz = Math.sin(angle) * INNER_RADIUS;
            level().addParticle(ParticleTypes.END_ROD, cx + rx, cy, cz + rz, -rx * 0.02, 0, -rz * 0.02);
        }

        // Subtle dragon breath inside the accent disc
        if (tickCount % 4 == 0) {
            for (int i = 0; i < 2; i++) {
                double rx = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.75;
                double rz = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.75;
                level().addParticle(ParticleTypes.DRAGON_BREATH, cx + rx, cy, cz + rz, 0, 0, 0);
            }
        }

        // Rim particles — smaller offset on the accent layer's outer edge for 3D thickness
        if (tickCount % 6 == 0) {
            double angle = RANDOM.nextDouble() * 2.0 * Math.PI;
            double rx = Math.cos(angle) * OUTER_RADIUS;
            double rz = Math.sin(angle) * OUTER_RADIUS;
            level().addParticle(ParticleTypes.END_ROD, cx + rx, cy, cz + rz,
                    rx * 0.06, (RANDOM.nextDouble() - 0.5) * 0.08, rz * 0.06);
        }

        // Alternate portal sparkles from the inner disc
        if (tickCount % 8 == 0) {
            double rx = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.5;
            double rz = (RANDOM.nextDouble() * 2.0 - 1.0) * INNER_RADIUS * 0.5;
            level().addParticle(ParticleTypes.PORTAL, cx + rx, cy, cz + rz,
                    rx * 0.01, -0.08, rz * 0.01);
        }
    }
}
