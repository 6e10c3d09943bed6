// Stand-in for Minecraft's Blocks (not the real class): the blocks of a flat world and those the mods name.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour;

public class Blocks {
    public static final Block AIR = new Block(BlockBehaviour.Properties.of().noCollission());
    public static final Block BEDROCK = new Block(BlockBehaviour.Properties.of());
    public static final Block DIRT = new Block(BlockBehaviour.Properties.of());
    public static final Block GRASS_BLOCK = new Block(BlockBehaviour.Properties.of());
}
