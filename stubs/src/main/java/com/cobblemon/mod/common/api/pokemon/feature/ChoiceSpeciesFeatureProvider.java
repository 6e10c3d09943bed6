// Stand-in for Cobblemon's ChoiceSpeciesFeatureProvider (not the real class).
package com.cobblemon.mod.common.api.pokemon.feature;

import java.util.List;

public record ChoiceSpeciesFeatureProvider(List<String> keys, List<String> choices, String aspectFormat) implements SpeciesFeatureProvider<StringSpeciesFeature> {
    @Override public List<String> getKeys() { return keys; }
    public List<String> getChoices() { return choices; }
    public String getAspectFormat() { return aspectFormat; }

    @Override
    public StringSpeciesFeature fromValue(String value) {
        return choices.contains(value) ? new StringSpeciesFeature(keys.getFirst(), value) : null;
    }
}
