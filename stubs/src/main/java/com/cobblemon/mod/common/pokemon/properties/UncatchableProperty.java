// Stand-in for Cobblemon's UncatchableProperty (not the real class): a flag in the Pokémon's persistent data.
package com.cobblemon.mod.common.pokemon.properties;

import com.cobblemon.mod.common.api.properties.CustomPokemonProperty;
import com.cobblemon.mod.common.pokemon.Pokemon;

public class UncatchableProperty {
    public static final UncatchableProperty INSTANCE = new UncatchableProperty();
    public static final String KEY = "uncatchable";

    public CustomPokemonProperty uncatchable() {
        return pokemon -> pokemon.getPersistentData().putBoolean(KEY, true);
    }
}
