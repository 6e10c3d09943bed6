// Stand-in for Cobblemon's FlagSpeciesFeatureProvider (not the real class).
package com.cobblemon.mod.common.api.pokemon.feature;

import java.util.List;

public record FlagSpeciesFeatureProvider(List<String> keys) implements SpeciesFeatureProvider<FlagSpeciesFeature> {
    @Override public List<String> getKeys() { return keys; }

    @Override
    public FlagSpeciesFeature fromValue(String value) {
        return value.isEmpty() || value.equals("true") ? new FlagSpeciesFeature(keys.getFirst(), true)
                : value.equals("false") ? new FlagSpeciesFeature(keys.getFirst(), false) : null;
    }
}
