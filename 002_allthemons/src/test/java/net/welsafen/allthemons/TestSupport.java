/*
 * Shared test helpers for the egg tests. They write the common config before booting
 * StandInServer, tick the server until a condition holds (or fail the test), and build a Cobblemon
 * Pokemon from a property string.
 */
package net.welsafen.allthemons;

import static org.junit.jupiter.api.Assertions.fail;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/** Boots the stand-in server with a given AllTheMons config and ticks it until something happens. */
public final class TestSupport {
    private TestSupport() {
    }

    /**
     * Overwrites config/allthemons-common.toml before starting, so the server reads exactly this
     * text. An empty string leaves every value at its default, which PokemonEggItemTest relies on.
     */
    public static StandInServer start(Path dir, String toml) {
        try {
            Files.createDirectories(dir.resolve("config"));
            Files.writeString(dir.resolve("config/allthemons-common.toml"), toml);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return StandInServer.start(dir);
    }

    /**
     * The condition is checked before each tick, so at most maxTicks ticks run, and none if it
     * already holds. With maxTicks 5 and a condition that turns true after the second tick,
     * exactly two ticks run. The final check lets a condition reached on the last tick still pass.
     */
    public static void tickUntil(StandInServer server, int maxTicks, BooleanSupplier condition) {
        for (int i = 0; i < maxTicks && !condition.getAsBoolean(); i++) server.tickServer();
        if (!condition.getAsBoolean()) fail("condition not reached in " + maxTicks + " ticks");
    }

    /**
     * Parses a space-separated property string such as "species=raichu gender=female" and creates
     * a new Pokemon from it.
     */
    public static Pokemon pokemon(String properties) {
        return PokemonProperties.Companion.parse(properties).create();
    }
}
