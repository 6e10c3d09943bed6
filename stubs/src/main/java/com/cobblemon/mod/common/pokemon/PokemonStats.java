// Stand-in for Cobblemon's PokemonStats (not the real class): a value per stat, kept within a range.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;

public abstract class PokemonStats {
    private final Map<Stat, Integer> values = new LinkedHashMap<>();
    private final int max;

    protected PokemonStats(int max) {
        this.max = max;
    }

    public Integer get(Stat stat) { return values.getOrDefault(stat, 0); }

    public void set(Stat stat, int value) { values.put(stat, Math.max(0, Math.min(max, value))); }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        values.forEach((stat, value) -> tag.putInt(stat.getIdentifier().getPath(), value));
        return tag;
    }

    public void load(CompoundTag tag) {
        for (String key : tag.getAllKeys()) {
            Stat stat = Stats.Companion.getStat(key);
            if (stat != null) set(stat, tag.getInt(key));
        }
    }
}
