// Stand-in for Cobblemon's HatchEggEvent (not the real class).
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.server.level.ServerPlayer;

public class HatchEggEvent {
    public static class Pre extends Cancelable {
        private final PokemonProperties properties;
        private final ServerPlayer player;

        public Pre(PokemonProperties properties, ServerPlayer player) {
            this.properties = properties;
            this.player = player;
        }

        public PokemonProperties getProperties() { return properties; }
        public ServerPlayer getPlayer() { return player; }
    }

    public record Post(ServerPlayer player, Pokemon pokemon) {
        public ServerPlayer getPlayer() { return player; }
        public Pokemon getPokemon() { return pokemon; }
    }
}
