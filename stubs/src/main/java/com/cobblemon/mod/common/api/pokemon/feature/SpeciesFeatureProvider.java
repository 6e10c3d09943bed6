// Stand-in for Cobblemon's SpeciesFeatureProvider (not the real class).
package com.cobblemon.mod.common.api.pokemon.feature;

import java.util.List;

public interface SpeciesFeatureProvider<T extends SpeciesFeature> {
    List<String> getKeys();

    /** The feature a property value sets, or null when the value does not fit. */
    T fromValue(String value);
}
