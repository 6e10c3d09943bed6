/*
 * Client screen for the badge box menu. The constructor only passes the menu, player inventory and
 * title on to the container screen base.
 */
package net.welsafen.allthemons.client.screen;

import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.welsafen.allthemons.common.menu.AtmBadgesBoxMenu;

public class AtmBadgesBoxScreen extends AbstractContainerScreen<AtmBadgesBoxMenu> {
    public AtmBadgesBoxScreen(AtmBadgesBoxMenu menu, Inventory playerInventory, Component title) {
        super(menu, playerInventory, title);
    }
}
