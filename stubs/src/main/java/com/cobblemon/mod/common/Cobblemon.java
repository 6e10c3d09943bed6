// Stand-in for Cobblemon's main object (not the real class).
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.storage.PokemonStoreManager;
import com.cobblemon.mod.common.config.CobblemonConfig;

public class Cobblemon {
    public static final Cobblemon INSTANCE = new Cobblemon();
    /**
     * Default config here; Cobblemon loads it from its config file.
     */
    public static CobblemonConfig config = new CobblemonConfig();
    private final PokemonStoreManager storage = new PokemonStoreManager();

    public PokemonStoreManager getStorage() { return storage; }
    public CobblemonConfig getConfig() { return config; }
}
