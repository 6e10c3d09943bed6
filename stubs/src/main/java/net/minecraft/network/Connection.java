// Stand-in for Minecraft's Connection (not the real class).
package net.minecraft.network;

public class Connection {
}
