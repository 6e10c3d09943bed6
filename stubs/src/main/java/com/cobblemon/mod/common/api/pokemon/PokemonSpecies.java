// Stand-in for Cobblemon's PokemonSpecies (not the real class): the species read from the stand-in data file.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.Species;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class PokemonSpecies {
    public static final PokemonSpecies INSTANCE = new PokemonSpecies();
    private static final Map<ResourceLocation, Species> SPECIES = new LinkedHashMap<>();

    static {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                PokemonSpecies.class.getResourceAsStream("/standin/species.txt"), StandardCharsets.UTF_8))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.isBlank() || line.startsWith("#")) continue;
                String[] tokens = line.trim().split("\\s+");
                Map<String, String> fields = new HashMap<>();
                for (int i = 1; i < tokens.length; i++) {
                    String[] kv = tokens[i].split("=", 2);
                    fields.put(kv[0], kv[1]);
                }
                register(tokens[0], fields);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void register(String id, Map<String, String> fields) {
        Map<Stat, Integer> stats = new LinkedHashMap<>();
        String[] values = fields.get("stats").split(",");
        Stats[] order = Stats.values();
        for (int i = 0; i < order.length; i++) stats.put(order[i], Integer.parseInt(values[i]));
        List<ElementalType> types = new ArrayList<>();
        for (String type : fields.get("types").split(",")) types.add(new ElementalType(capitalize(type)));
        Set<String> labels = new LinkedHashSet<>(List.of(fields.getOrDefault("labels", "").split(",")));
        labels.remove("");
        Set<EggGroup> eggGroups = new LinkedHashSet<>();
        for (String group : fields.get("egg").split(",")) eggGroups.add(EggGroup.valueOf(group.toUpperCase(Locale.ROOT)));
        ResourceLocation identifier = ResourceLocation.fromNamespaceAndPath("cobblemon", id);
        SPECIES.put(identifier, new Species(identifier, capitalize(id), stats, types, labels, eggGroups,
                Integer.parseInt(fields.get("catch")), Float.parseFloat(fields.get("male"))));
    }

    private static String capitalize(String s) {
        return Character.toUpperCase(s.charAt(0)) + s.substring(1);
    }

    public static Species getByName(String name) {
        return getByIdentifier(ResourceLocation.fromNamespaceAndPath("cobblemon", name.toLowerCase(Locale.ROOT)));
    }

    public static Species getByIdentifier(ResourceLocation identifier) {
        return SPECIES.get(identifier);
    }

    public static Collection<Species> getSpecies() {
        return SPECIES.values();
    }
}
