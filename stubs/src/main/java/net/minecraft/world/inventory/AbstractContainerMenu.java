// Stand-in for Minecraft's AbstractContainerMenu (not the real class).
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;
    private int broadcasts;

    public AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    /** Sends changed slots to the client; the stand-in only counts the calls. */
    public void broadcastChanges() { broadcasts++; }

    public int getBroadcastCount() { return broadcasts; }
}
