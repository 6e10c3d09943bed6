// Stand-in for Cobblemon's FlagSpeciesFeature (not the real class).
package com.cobblemon.mod.common.api.pokemon.feature;

public record FlagSpeciesFeature(String name, boolean enabled) implements SpeciesFeature {
    @Override public String getName() { return name; }
    public boolean getEnabled() { return enabled; }
    @Override public String aspect() { return enabled ? name : null; }
}
