// Stand-in for Cobblemon's PCGUI (not the real class): the PC screen, which builds its storage widget when opened.
package com.cobblemon.mod.common.client.gui.pc;

import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.client.storage.ClientParty;

import java.util.Set;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class PCGUI extends Screen {
    private final ClientPC pc;
    private final ClientParty party;
    private final PCGUIConfiguration configuration;
    private final int openOnBox;
    private StorageWidget storageWidget;

    /**
     * Ignores unseenWallpapers, and openOnBox is never read here.
     */
    public PCGUI(ClientPC pc, ClientParty party, PCGUIConfiguration configuration, int openOnBox, Set<?> unseenWallpapers) {
        super(Component.translatable("cobblemon.ui.pc.title"));
        this.pc = pc;
        this.party = party;
        this.configuration = configuration;
        this.openOnBox = openOnBox;
    }

    public PCGUIConfiguration getConfiguration() { return configuration; }
    public ClientPC getPc() { return pc; }
    public StorageWidget getStorageWidget() { return storageWidget; }

    @Override
    protected void init() {
        // Only builds the storage widget here, while Cobblemon's screen also adds its widgets.
        storageWidget = new StorageWidget(width / 2 - 45, height / 2 - 70, this, pc, party);
    }
}
