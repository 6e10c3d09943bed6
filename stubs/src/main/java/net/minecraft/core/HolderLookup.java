// Stand-in for Minecraft's HolderLookup (not the real class).
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
