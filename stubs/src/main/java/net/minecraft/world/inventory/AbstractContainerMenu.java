// Stand-in for Minecraft's AbstractContainerMenu (not the real class).
package net.minecraft.world.inventory;

public class AbstractContainerMenu {
    private final MenuType<?> menuType;
    public final int containerId;

    public AbstractContainerMenu(MenuType<?> menuType, int containerId) {
        this.menuType = menuType;
        this.containerId = containerId;
    }

    public MenuType<?> getType() { return menuType; }

    /** Sends changed slots to the client; the stand-in has no client inventory to update. */
    public void broadcastChanges() { }
}
