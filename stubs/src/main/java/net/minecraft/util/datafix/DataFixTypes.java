// Stand-in for Minecraft's DataFixTypes (not the real class).
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL
}
