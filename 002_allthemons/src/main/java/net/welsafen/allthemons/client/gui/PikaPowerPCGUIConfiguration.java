package net.welsafen.allthemons.client.gui;

import com.cobblemon.mod.common.api.pasture.PasturePermissions;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.client.gui.pasture.PasturePCGUIConfiguration;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import java.util.List;
import java.util.UUID;

/**
 * The PC configuration of a PC opened from a Pika Power base; the storage widget mixin adds the Pika Power widget for it.
 */
public class PikaPowerPCGUIConfiguration extends PasturePCGUIConfiguration {
    public PikaPowerPCGUIConfiguration(UUID pastureId, int limit, SettableObservable<List<OpenPasturePacket.PasturePokemonDataDTO>> pasturePokemon,
                                       PasturePermissions permissions) {
        super(pastureId, limit, pasturePokemon, permissions);
    }
}
