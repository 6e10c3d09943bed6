// Stand-in for Minecraft's Biome (not the real class): the stand-in world is one plains-like biome.
package net.minecraft.world.level.biome;

public record Biome(int foliageColor) {
    public static final Biome PLAINS = new Biome(0x77AB2F);

    public int getFoliageColor() { return foliageColor; }
}
