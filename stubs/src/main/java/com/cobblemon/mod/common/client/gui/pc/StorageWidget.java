// Stand-in for Cobblemon's StorageWidget (not the real class): the PC's box and party area.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.client.gui.summary.widgets.SoundlessWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;

import net.minecraft.network.chat.Component;

public class StorageWidget extends SoundlessWidget {
    private final PCGUI pcGui;
    private final ClientPC pc;
    private final ClientParty party;

    public StorageWidget(int pX, int pY, PCGUI pcGui, ClientPC pc, ClientParty party) {
        super(pX, pY, 263, 155, Component.literal("PCWidget"));
        this.pcGui = pcGui;
        this.pc = pc;
        this.party = party;
    }
}
