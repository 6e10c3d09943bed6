// Stand-in for Cobblemon's Species (not the real class): one species of the stand-in data.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.types.ElementalType;

import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class Species {
    private final ResourceLocation identifier;
    private final String name;
    private final Map<Stat, Integer> baseStats;
    private final List<ElementalType> types;
    private final Set<String> labels;
    private final Set<EggGroup> eggGroups;
    private final int catchRate;
    private final float maleRatio;
    private final PreEvolution preEvolution;
    private final Set<String> features;
    private final FormData standardForm;
    private final List<FormData> forms;

    public Species(ResourceLocation identifier, String name, Map<Stat, Integer> baseStats, List<ElementalType> types, Set<String> labels,
                   Set<EggGroup> eggGroups, int catchRate, float maleRatio, PreEvolution preEvolution, Set<String> features,
                   FormData standardForm, List<FormData> forms) {
        this.identifier = identifier;
        this.name = name;
        this.baseStats = baseStats;
        this.types = types;
        this.labels = labels;
        this.eggGroups = eggGroups;
        this.catchRate = catchRate;
        this.maleRatio = maleRatio;
        this.preEvolution = preEvolution;
        this.features = features;
        this.standardForm = standardForm;
        this.forms = forms;
    }

    public ResourceLocation getResourceIdentifier() { return identifier; }
    public String getName() { return name; }
    public Map<Stat, Integer> getBaseStats() { return baseStats; }
    public ElementalType getPrimaryType() { return types.getFirst(); }
    public Set<String> getLabels() { return labels; }
    public Set<EggGroup> getEggGroups() { return eggGroups; }
    public int getCatchRate() { return catchRate; }
    public float getMaleRatio() { return maleRatio; }
    public PreEvolution getPreEvolution() { return preEvolution; }
    public Set<String> getFeatures() { return features; }
    public FormData getStandardForm() { return standardForm; }
    public List<FormData> getForms() { return forms; }
    public Learnset getMoves() { return standardForm.getMoves(); }

    @Override public String toString() { return identifier.toString(); }
}
