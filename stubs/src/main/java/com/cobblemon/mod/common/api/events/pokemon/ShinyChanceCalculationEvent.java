// Stand-in for Cobblemon's ShinyChanceCalculationEvent (not the real class): a one-in-N rate that listeners may change.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

import net.minecraft.server.level.ServerPlayer;

public class ShinyChanceCalculationEvent {
    private final float baseChance;
    private final Pokemon pokemon;
    private final List<BiFunction<ServerPlayer, Float, Float>> modifiers = new ArrayList<>();

    public ShinyChanceCalculationEvent(float baseChance, Pokemon pokemon) {
        this.baseChance = baseChance;
        this.pokemon = pokemon;
    }

    public float getBaseChance() { return baseChance; }
    public Pokemon getPokemon() { return pokemon; }

    public void addModificationFunction(BiFunction<ServerPlayer, Float, Float> modifier) { modifiers.add(modifier); }

    public float calculate(ServerPlayer player) {
        float chance = baseChance;
        for (BiFunction<ServerPlayer, Float, Float> modifier : modifiers) chance = modifier.apply(player, chance);
        return chance;
    }
}
