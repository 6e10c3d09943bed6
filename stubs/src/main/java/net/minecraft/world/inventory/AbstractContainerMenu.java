// Stand-in for Minecraft's AbstractContainerMenu (not the real class).
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    private int broadcasts;

    /** Sends changed slots to the client; the stand-in only counts the calls. */
    public void broadcastChanges() { broadcasts++; }

    public int getBroadcastCount() { return broadcasts; }
}
