// Stand-in for Cobblemon's PokemonSpecies (not the real class): the species read from the stand-in data file.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.CommonAbility;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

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
        // Species come from one bundled text file read once at class load, unlike Cobblemon, which
        // loads species data from data packs.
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
        Set<EggGroup> eggGroups = new LinkedHashSet<>();
        for (String group : fields.get("egg").split(",")) eggGroups.add(EggGroup.valueOf(group.toUpperCase(Locale.ROOT)));
        List<PotentialAbility> abilities = new ArrayList<>();
        for (String ability : list(fields, "abilities")) {
            abilities.add(ability.startsWith("h:") ? new HiddenAbility(Abilities.getOrCreate(ability.substring(2))) : new CommonAbility(Abilities.getOrCreate(ability)));
        }
        Learnset learnset = new Learnset();
        list(fields, "eggmoves").forEach(m -> learnset.getEggMoves().add(Moves.getByName(m)));
        list(fields, "tms").forEach(m -> learnset.getTmMoves().add(Moves.getByName(m)));
        list(fields, "tutors").forEach(m -> learnset.getTutorMoves().add(Moves.getByName(m)));
        Set<Evolution> evolutions = new LinkedHashSet<>();
        for (String result : fields.getOrDefault("evolve", "").split(";")) {
            if (!result.isEmpty()) evolutions.add(new Evolution(PokemonProperties.Companion.parse(result.replace('+', ' '))));
        }
        List<FormData> forms = new ArrayList<>();
        for (String form : list(fields, "forms")) {
            String[] parts = form.split(":");
            forms.add(new FormData(parts[0], List.of(parts[1].split("\\+")), null, Set.of(), abilities, learnset));
        }
        PreEvolution pre = fields.containsKey("pre") ? new PreEvolution(fields.get("pre")) : null;
        ResourceLocation identifier = ResourceLocation.fromNamespaceAndPath("cobblemon", id);
        SPECIES.put(identifier, new Species(identifier, capitalize(id), stats, types, new LinkedHashSet<>(list(fields, "labels")),
                eggGroups, Integer.parseInt(fields.get("catch")), Float.parseFloat(fields.get("male")), pre,
                new LinkedHashSet<>(list(fields, "features")), new FormData("Normal", List.of(), null, evolutions, abilities, learnset), forms));
    }

    private static List<String> list(Map<String, String> fields, String key) {
        String value = fields.get(key);
        return value == null ? List.of() : List.of(value.split(","));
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
