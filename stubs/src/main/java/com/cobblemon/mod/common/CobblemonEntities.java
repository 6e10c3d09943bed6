// Stand-in for Cobblemon's CobblemonEntities (not the real class).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.MobCategory;

public class CobblemonEntities {
    /**
     * Only the Pokémon entity type exists here; Cobblemon also registers others, such as thrown
     * Poké Balls.
     */
    public static final EntityType<PokemonEntity> POKEMON = Registry.register(BuiltInRegistries.ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("cobblemon", "pokemon"),
            EntityType.Builder.<PokemonEntity>of((type, level) -> new PokemonEntity(level, new Pokemon(), CobblemonEntities.POKEMON), MobCategory.CREATURE).build("pokemon"));
}
