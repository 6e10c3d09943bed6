/*
 * Tests the client side of the wormhole effects against static client state. It covers the End sky
 * swap in the level renderer, the particle rings that WormholeVisualState draws only in the
 * matching dimension, and WormholeEntity's client particles and server sound. Because that state
 * is static, the teardown switches it all off so no test leaks into the next.
 */
package ultra.wormholes.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.FogType;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import ultra.wormholes.entity.WormholeEntity;

class WormholeClientEffectsTest {
    @TempDir
    Path dir;
    StandInServer server;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
    }

    @AfterEach
    void stop() {
        WormholeSkyEffect.setActive(false);
        WormholeVisualState.deactivate();
        server.stop();
    }

    @Test
    void skyIsTheEndSkyWhileTheEffectIsOn() {
        LevelRenderer renderer = new LevelRenderer();
        Camera camera = new Camera();

        // With the effect off, the normal overworld sky is drawn.
        renderer.renderLevel(camera, false);
        assertEquals("overworld", renderer.getLastSky());

        WormholeSkyEffect.setActive(true);
        renderer.renderLevel(camera, false);
        assertEquals("end", renderer.getLastSky());
        // Even with the effect on, no sky is drawn when the second render flag is set or the
        // camera is in powder snow.
        renderer.renderLevel(camera, true);
        assertEquals("none", renderer.getLastSky());
        camera.setFluidInCamera(FogType.POWDER_SNOW);
        renderer.renderLevel(camera, false);
        assertEquals("none", renderer.getLastSky());
    }

    @Test
    void visualRingsAppearOnlyInTheMatchingDimension() {
        Minecraft client = Minecraft.getInstance();
        WormholeVisualState.activate(Level.OVERWORLD.location(), new BlockPos(0, 10, 0));

        client.level = new ClientLevel(Level.NETHER);
        // The visual is tied to the overworld, so a tick in the Nether spawns nothing.
        WormholeVisualState.tick(client);
        assertTrue(client.level.getParticles().isEmpty());

        client.level = new ClientLevel(Level.OVERWORLD);
        WormholeVisualState.tick(client);
        // Outer, inner and the two accent rings, 36 + 20 + 18 + 10.
        assertEquals(84, client.level.getParticles().size());

        WormholeVisualState.deactivate();
        // After deactivate a tick adds nothing, so the count stays at 84.
        WormholeVisualState.tick(client);
        assertEquals(84, client.level.getParticles().size());
    }

    @Test
    void wormholeEntityDrawsParticlesOnTheClientAndPlaysItsSoundOnTheServer() {
        ClientLevel clientLevel = new ClientLevel(Level.OVERWORLD);
        // A single client tick is enough to produce both portal and end rod particles.
        new WormholeEntity(clientLevel, BlockPos.ZERO).tick();
        assertTrue(clientLevel.getParticles().contains(ParticleTypes.PORTAL));
        assertTrue(clientLevel.getParticles().contains(ParticleTypes.END_ROD));

        WormholeEntity serverSide = new WormholeEntity(server.overworld(), BlockPos.ZERO);
        // Over 80 server ticks the ambient portal sound plays exactly once.
        for (int i = 0; i < 80; i++) serverSide.tick();
        assertEquals(1, server.overworld().getPlayedSounds().stream().filter(s -> s.sound() == SoundEvents.PORTAL_AMBIENT).count());
    }
}
