// Stand-in for Cobblemon's CobblemonClient (not the real class).
package com.cobblemon.mod.common.client;

import com.cobblemon.mod.common.client.storage.ClientStorageManager;

public class CobblemonClient {
    public static final CobblemonClient INSTANCE = new CobblemonClient();
    private final ClientStorageManager storage = new ClientStorageManager();
    private final ClientPokedexManager clientPokedexData = new ClientPokedexManager();

    public ClientStorageManager getStorage() { return storage; }
    public ClientPokedexManager getClientPokedexData() { return clientPokedexData; }
    /**
     * Always 0 here, while Cobblemon returns the box last viewed.
     */
    public int getLastPcBoxViewed() { return 0; }
}
