// Stand-in for Cobblemon's HeldItemEvent (not the real class).
package com.cobblemon.mod.common.api.events.pokemon;

import com.cobblemon.mod.common.api.events.Cancelable;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.world.item.ItemStack;

public class HeldItemEvent {
    public static class Pre extends Cancelable {
        private final Pokemon pokemon;
        private final ItemStack receiving;
        private final ItemStack returning;

        public Pre(Pokemon pokemon, ItemStack receiving, ItemStack returning) {
            this.pokemon = pokemon;
            this.receiving = receiving;
            this.returning = returning;
        }

        public Pokemon getPokemon() { return pokemon; }
        public ItemStack getReceiving() { return receiving; }
        public ItemStack getReturning() { return returning; }
    }
}
