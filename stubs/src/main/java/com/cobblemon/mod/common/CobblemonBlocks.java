// Stand-in for Cobblemon's CobblemonBlocks (not the real class): the blocks the mods name.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.block.PastureBlock;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public class CobblemonBlocks {
    /**
     * Only these two blocks exist here, with default properties; Cobblemon registers many more.
     */
    public static final PastureBlock PASTURE = register("pasture", new PastureBlock(BlockBehaviour.Properties.of()));
    public static final Block APRICORN_LEAVES = register("apricorn_leaves", new Block(BlockBehaviour.Properties.of()));

    private static <T extends Block> T register(String path, T block) {
        return Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("cobblemon", path), block);
    }
}
