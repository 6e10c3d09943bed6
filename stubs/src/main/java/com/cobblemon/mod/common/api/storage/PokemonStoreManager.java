// Stand-in for Cobblemon's PokemonStoreManager (not the real class): a party and a PC per player, kept in memory for
// the running server only (not saved with the world).
package com.cobblemon.mod.common.api.storage;

import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.api.storage.pc.PCStore;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class PokemonStoreManager {
    private final Map<UUID, PlayerPartyStore> parties = new ConcurrentHashMap<>();
    private final Map<UUID, PCStore> pcs = new ConcurrentHashMap<>();

    public PlayerPartyStore getParty(ServerPlayer player) {
        return parties.computeIfAbsent(player.getUUID(), id -> new PlayerPartyStore(id, getPC(player)));
    }

    public void clear() {
        parties.clear();
        pcs.clear();
    }

    public PCStore getPC(ServerPlayer player) {
        return pcs.computeIfAbsent(player.getUUID(), id -> new PCStore(UUID.randomUUID()));
    }
}
