// Stand-in for Cobblemon's StringSpeciesFeature (not the real class): a choice feature's value.
package com.cobblemon.mod.common.api.pokemon.feature;

public record StringSpeciesFeature(String name, String value) implements SpeciesFeature {
    @Override public String getName() { return name; }
    public String getValue() { return value; }

    @Override
    public String aspect() {
        SpeciesFeatureProvider<?> provider = SpeciesFeatures.getFeature(name);
        String format = provider instanceof ChoiceSpeciesFeatureProvider choice && choice.getAspectFormat() != null ? choice.getAspectFormat() : "{{choice}}";
        return format.replace("{{choice}}", value);
    }
}
