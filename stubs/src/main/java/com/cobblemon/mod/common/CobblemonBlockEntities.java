// Stand-in for Cobblemon's CobblemonBlockEntities (not the real class).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public class CobblemonBlockEntities {
    /**
     * Only the pasture's block entity type exists here; Cobblemon registers many.
     */
    public static final BlockEntityType<PokemonPastureBlockEntity> PASTURE = Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE,
            ResourceLocation.fromNamespaceAndPath("cobblemon", "pasture"),
            BlockEntityType.Builder.<PokemonPastureBlockEntity>of(PokemonPastureBlockEntity::new, CobblemonBlocks.PASTURE).build(null));
}
