// Stand-in for Cobblemon's PokemonServerDelegate (not the real class): the server side of a Pokémon entity.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import net.minecraft.world.item.ItemStack;

public class PokemonServerDelegate {
    public PokemonEntity entity;

    /** Drops what the Pokémon carries, through the loot event. */
    public void doDeathDrops() {
        List<ItemStack> drops = new ArrayList<>();
        ItemStack held = entity.getPokemon().heldItem();
        if (!held.isEmpty()) drops.add(held.copy());
        CobblemonEvents.LOOT_DROPPED.post(new LootDroppedEvent(entity, drops), event -> {
            event.getDrops().forEach(entity::spawnAtLocation);
            return Unit.INSTANCE;
        });
    }
}
