// Stand-in for Cobblemon's IVs (not the real class).
package com.cobblemon.mod.common.pokemon;

public class IVs extends PokemonStats {
    public IVs() { super(31); }
}
