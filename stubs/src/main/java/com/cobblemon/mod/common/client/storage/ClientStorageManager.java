// Stand-in for Cobblemon's ClientStorageManager (not the real class): what the server sent about the player's storage.
package com.cobblemon.mod.common.client.storage;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class ClientStorageManager {
    private final Map<UUID, ClientPC> pcStores = new HashMap<>();
    private final ClientParty party = new ClientParty();

    public Map<UUID, ClientPC> getPcStores() { return pcStores; }
    public ClientParty getParty() { return party; }
}
