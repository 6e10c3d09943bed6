/*
 * Test helpers that start a StandInServer in a temporary directory with an optional config file.
 * They drive the server by ticking until a condition holds or a span of time has passed, and read
 * back entities and chat.
 */
package ultra.wormholes;

import static org.junit.jupiter.api.Assertions.fail;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import standin.StandInServer;

/** Boots the stand-in server with a given config and ticks it until something happens. */
public final class ServerTestSupport {
    private ServerTestSupport() {
    }

    public static StandInServer start(Path dir, String configJson) {
        try {
            // The config folder is always created; with a null configJson no file is written.
            Files.createDirectories(dir.resolve("config"));
            if (configJson != null) Files.writeString(dir.resolve("config/ultra_wormholes.json"), configJson);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return StandInServer.start(dir);
    }

    public static void tickUntil(StandInServer server, BooleanSupplier condition) {
        // The limit is wall-clock time, not ticks: 8 seconds with a 10 ms sleep per tick. The
        // condition is checked before each tick, so one that is already true returns without any
        // tick.
        long deadline = System.currentTimeMillis() + 8000;
        while (!condition.getAsBoolean()) {
            // fail throws, which ends both the loop and the test.
            if (System.currentTimeMillis() > deadline) fail("condition not reached in time");
            server.tickServer();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public static void tickFor(StandInServer server, long millis) {
        long end = System.currentTimeMillis() + millis;
        // Reuses the deadline of tickUntil, so any wait over 8 seconds fails: tickFor(server,
        // 10000) hits the 8000 ms deadline first.
        tickUntil(server, () -> System.currentTimeMillis() >= end);
    }

    public static List<PokemonEntity> pokemonIn(ServerLevel level) {
        List<PokemonEntity> found = new ArrayList<>();
        for (Entity entity : level.getAllEntities()) if (entity instanceof PokemonEntity p) found.add(p);
        return found;
    }

    public static List<String> chat(ServerPlayer player) {
        // Each received component is flattened to plain text, so tests can compare exact message
        // strings.
        return player.getReceivedMessages().stream().map(c -> c.getString()).toList();
    }
}
