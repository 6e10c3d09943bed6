// Stand-in for Cobblemon's EVs (not the real class).
package com.cobblemon.mod.common.pokemon;

public class EVs extends PokemonStats {
    public EVs() { super(252); }
}
