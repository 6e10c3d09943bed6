// Stand-in for Cobblemon's CobblemonEvents (not the real class).
package com.cobblemon.mod.common.api.events;

import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.HeldItemEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.reactive.EventObservable;

/**
 * Only seven events are declared in this stub; Cobblemon's real event registry holds many more.
 */
public class CobblemonEvents {
    public static final EventObservable<ThrownPokeballHitEvent> THROWN_POKEBALL_HIT = new EventObservable<>();
    public static final EventObservable<HeldItemEvent.Pre> HELD_ITEM_PRE = new EventObservable<>();
    public static final EventObservable<LootDroppedEvent> LOOT_DROPPED = new EventObservable<>();
    public static final EventObservable<PokemonFaintedEvent> POKEMON_FAINTED = new EventObservable<>();
    public static final EventObservable<HatchEggEvent.Pre> HATCH_EGG_PRE = new EventObservable<>();
    public static final EventObservable<HatchEggEvent.Post> HATCH_EGG_POST = new EventObservable<>();
    public static final EventObservable<ShinyChanceCalculationEvent> SHINY_CHANCE_CALCULATION = new EventObservable<>();
}
