/*
 * Side panel of fixed size, 82 wide and 169 high. It holds the storage widget it sits beside and
 * the Pika Power configuration it was opened with.
 */
package net.welsafen.allthemons.client.gui;

import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;

import net.minecraft.network.chat.Component;

/**
 * The panel of a Pika Power base beside the PC's storage widget.
 */
public class PikaPowerWidget extends SoundlessWidget {
    private final StorageWidget storageWidget;
    private final PikaPowerPCGUIConfiguration configuration;

    public PikaPowerWidget(StorageWidget storageWidget, PikaPowerPCGUIConfiguration configuration, int x, int y) {
        super(x, y, 82, 169, Component.literal("PikaPowerWidget"));
        this.storageWidget = storageWidget;
        this.configuration = configuration;
    }

    /**
     * The configuration carries the pasture id, the tether limit, the pasture Pokémon and the
     * permissions given when the PC opened.
     */
    public PikaPowerPCGUIConfiguration getConfiguration() {
        return configuration;
    }
}
