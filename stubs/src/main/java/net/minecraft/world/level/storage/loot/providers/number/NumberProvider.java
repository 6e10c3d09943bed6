// Stand-in for Minecraft's NumberProvider (not the real class).
package net.minecraft.world.level.storage.loot.providers.number;

public interface NumberProvider {
    float getFloat();
}
