// Stand-in for Cobblemon's PokedexEntryProgress (not the real class).
package com.cobblemon.mod.common.api.pokedex;

public enum PokedexEntryProgress {
    UNREGISTERED, ENCOUNTERED, CAUGHT
}
