// Stand-in for Cobblemon's PasturePCGUIConfiguration (not the real class): a PC opened from a pasture.
package com.cobblemon.mod.common.client.gui.pasture;

import com.cobblemon.mod.common.api.pasture.PasturePermissions;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.client.gui.pc.PCGUIConfiguration;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import java.util.List;
import java.util.UUID;

public class PasturePCGUIConfiguration extends PCGUIConfiguration {
    private final UUID pastureId;
    private final int limit;
    private final SettableObservable<List<OpenPasturePacket.PasturePokemonDataDTO>> pasturedPokemon;
    /**
     * Has no getter here, though Cobblemon's class exposes its permissions.
     */
    private final PasturePermissions permissions;

    public PasturePCGUIConfiguration(UUID pastureId, int limit, SettableObservable<List<OpenPasturePacket.PasturePokemonDataDTO>> pasturedPokemon,
                                     PasturePermissions permissions) {
        this.pastureId = pastureId;
        this.limit = limit;
        this.pasturedPokemon = pasturedPokemon;
        this.permissions = permissions;
    }

    public UUID getPastureId() { return pastureId; }
    public int getLimit() { return limit; }
    public SettableObservable<List<OpenPasturePacket.PasturePokemonDataDTO>> getPasturedPokemon() { return pasturedPokemon; }
}
