// Stand-in for Cobblemon's ShinyChanceCalculationEvent (not the real class): a one-in-N rate for one Pokémon.
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;

public class ShinyChanceCalculationEvent {
    private final float baseChance;
    private final Pokemon pokemon;

    public ShinyChanceCalculationEvent(float baseChance, Pokemon pokemon) {
        this.baseChance = baseChance;
        this.pokemon = pokemon;
    }

    public Pokemon getPokemon() { return pokemon; }

    /** The rate for this player; the stand-in has no charms or other modifiers. */
    public float calculate(ServerPlayer player) { return baseChance; }
}
