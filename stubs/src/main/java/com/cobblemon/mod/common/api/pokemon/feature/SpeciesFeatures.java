// Stand-in for Cobblemon's SpeciesFeatures (not the real class): the feature providers of the stand-in data.
package com.cobblemon.mod.common.api.pokemon.feature;

import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SpeciesFeatures {
    /**
     * Only these four providers exist here; Cobblemon also loads species features from data packs,
     * so other feature names find no provider.
     */
    private static final Map<String, SpeciesFeatureProvider<?>> PROVIDERS = new LinkedHashMap<>();

    static {
        PROVIDERS.put("alolan", new FlagSpeciesFeatureProvider(List.of("alolan")));
        PROVIDERS.put("region_bias", new ChoiceSpeciesFeatureProvider(List.of("region_bias"), List.of("alolan", "galarian", "hisuian", "paldean"), "region-bias-{{choice}}"));
        PROVIDERS.put("bagworm_cloak", new ChoiceSpeciesFeatureProvider(List.of("bagworm_cloak"), List.of("plant", "sandy", "trash"), "{{choice}}-cloak"));
        PROVIDERS.put("wolf_form", new ChoiceSpeciesFeatureProvider(List.of("wolf_form"), List.of("midday", "dusk", "midnight"), null));
    }

    public static SpeciesFeatureProvider<?> getFeature(String name) { return PROVIDERS.get(name); }

    public static List<SpeciesFeatureProvider<?>> getFeaturesFor(Species species) {
        List<SpeciesFeatureProvider<?>> providers = new ArrayList<>();
        for (String feature : species.getFeatures()) if (PROVIDERS.containsKey(feature)) providers.add(PROVIDERS.get(feature));
        return providers;
    }
}
