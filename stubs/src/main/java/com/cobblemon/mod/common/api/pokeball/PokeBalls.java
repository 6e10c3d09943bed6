// Stand-in for Cobblemon's PokeBalls (not the real class).
package com.cobblemon.mod.common.api.pokeball;

import com.cobblemon.mod.common.pokeball.PokeBall;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class PokeBalls {
    private static final Map<ResourceLocation, PokeBall> BALLS = new LinkedHashMap<>();
    /**
     * Only these two balls exist in this stub, so getPokeBall by name finds no other; Cobblemon
     * registers every ball.
     */
    private static final PokeBall POKE_BALL = register("poke_ball");
    private static final PokeBall BEAST_BALL = register("beast_ball");

    private static PokeBall register(String path) {
        PokeBall ball = new PokeBall(ResourceLocation.fromNamespaceAndPath("cobblemon", path));
        BALLS.put(ball.getName(), ball);
        return ball;
    }

    public static PokeBall getPokeBall() { return POKE_BALL; }
    public static PokeBall getBeastBall() { return BEAST_BALL; }
    public static PokeBall getPokeBall(ResourceLocation name) { return BALLS.get(name); }
}
