// Stand-in for Cobblemon's BattleChallengePacket (not the real class).
package com.cobblemon.mod.common.net.messages.server;

import com.cobblemon.mod.common.api.net.NetworkPacket;

import java.util.UUID;

public class BattleChallengePacket implements NetworkPacket {
    private final int targetedEntityId;
    private final UUID selectedPokemonId;

    public BattleChallengePacket(int targetedEntityId, UUID selectedPokemonId) {
        this.targetedEntityId = targetedEntityId;
        this.selectedPokemonId = selectedPokemonId;
    }

    public int getTargetedEntityId() { return targetedEntityId; }
    public UUID getSelectedPokemonId() { return selectedPokemonId; }
}
