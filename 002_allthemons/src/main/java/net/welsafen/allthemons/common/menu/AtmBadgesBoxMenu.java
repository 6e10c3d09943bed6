/*
 * Ties the menu to the registered badge box type under the given container id. It adds no slots,
 * not even the player's inventory.
 */
package net.welsafen.allthemons.common.menu;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

/**
 * The menu of an opened badge box.
 */
public class AtmBadgesBoxMenu extends AbstractContainerMenu {
    public AtmBadgesBoxMenu(int containerId, Inventory playerInventory) {
        super(AllTheMonsRegistrator.ATM_BADGES_BOX_MENU.get(), containerId);
    }
}
