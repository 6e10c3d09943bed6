// Stand-in for Cobblemon's PokemonProperties (not the real class): parses a property string and applies it to a Pokémon.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.abilities.Abilities;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public class PokemonProperties {
    public static final Companion Companion = new Companion();

    private String originalString;
    private String species;
    private Integer level;
    private Boolean shiny;
    private String nature;
    private Gender gender;
    private List<String> moves;
    private String ability;
    private String caughtBall;
    private final Map<Stat, Integer> ivs = new LinkedHashMap<>();
    private final List<SpeciesFeature> features = new ArrayList<>();

    public String getOriginalString() { return originalString; }
    public String getSpecies() { return species; }
    public Integer getLevel() { return level; }

    /** Sets every property this string named on the Pokémon. */
    public void apply(Pokemon pokemon) {
        if (species != null) {
            String id = species.contains(":") ? species : "cobblemon:" + species;
            Species resolved = PokemonSpecies.getByIdentifier(ResourceLocation.parse(id.toLowerCase(Locale.ROOT)));
            if (resolved != null) pokemon.setSpecies(resolved);
        }
        if (level != null) pokemon.setLevel(level);
        if (shiny != null) pokemon.setShiny(shiny);
        if (nature != null && Natures.getNature(nature) != null) pokemon.setNature(Natures.getNature(nature));
        if (gender != null) pokemon.setGender(gender);
        ivs.forEach(pokemon::setIV);
        features.forEach(pokemon::setFeature);
        if (ability != null) pokemon.setAbility(Abilities.getOrCreate(ability).create());
        if (caughtBall != null && PokeBalls.getPokeBall(ResourceLocation.parse(caughtBall)) != null) pokemon.setCaughtBall(PokeBalls.getPokeBall(ResourceLocation.parse(caughtBall)));
        if (moves != null) {
            pokemon.getMoveSet().clear();
            for (String move : moves) {
                MoveTemplate template = Moves.getByName(move);
                if (template != null) pokemon.getMoveSet().add(template.create());
            }
        }
    }

    public PokemonEntity createEntity(Level level) {
        return new PokemonEntity(level, create(), CobblemonEntities.POKEMON);
    }

    public Pokemon create() {
        Pokemon pokemon = new Pokemon();
        apply(pokemon);
        pokemon.setCurrentHealth(pokemon.getMaxHealth());
        return pokemon;
    }

    public static final class Companion {
        public PokemonProperties parse(String input) {
            return parse(input, " ", "=");
        }

        public PokemonProperties parse(String input, String delimiter, String assigner) {
            PokemonProperties props = new PokemonProperties();
            props.originalString = input;
            for (String token : split(input, delimiter)) {
                int split = token.indexOf(assigner);
                String key = (split < 0 ? token : token.substring(0, split)).toLowerCase(Locale.ROOT);
                String value = split < 0 ? "" : unquote(token.substring(split + assigner.length()));
                // Only these keys plus IVs, species features and a bare species word are read;
                // Cobblemon's parser also knows keys such as form, friendship and EVs, which this
                // stub drops silently.
                switch (key) {
                    case "species" -> props.species = value;
                    case "level", "lvl" -> props.level = Integer.parseInt(value);
                    case "shiny" -> props.shiny = value.isEmpty() || value.equals("true") || value.equals("yes");
                    case "nature" -> props.nature = value;
                    case "gender" -> props.gender = Gender.valueOf(value.toUpperCase(Locale.ROOT));
                    case "moves" -> props.moves = List.of(value.split(","));
                    case "ability" -> props.ability = value;
                    case "caught_ball" -> props.caughtBall = value;
                    default -> {
                        Stat stat = key.endsWith("_iv") ? Stats.Companion.getStat(key.substring(0, key.length() - 3)) : null;
                        SpeciesFeatureProvider<?> feature = SpeciesFeatures.getFeature(key);
                        if (stat != null) props.ivs.put(stat, Integer.parseInt(value));
                        else if (feature != null && feature.fromValue(value) != null) props.features.add(feature.fromValue(value));
                        // The first bare word that names no feature is the species.
                        else if (props.species == null && split < 0) props.species = key;
                    }
                }
            }
            return props;
        }

        /** Splits on the delimiter outside double quotes. */
        private static List<String> split(String input, String delimiter) {
            List<String> tokens = new ArrayList<>();
            StringBuilder current = new StringBuilder();
            boolean quoted = false;
            for (int i = 0; i < input.length(); i++) {
                char c = input.charAt(i);
                if (c == '"') quoted = !quoted;
                if (!quoted && input.startsWith(delimiter, i)) {
                    if (!current.toString().isBlank()) tokens.add(current.toString().trim());
                    current.setLength(0);
                    i += delimiter.length() - 1;
                } else {
                    current.append(c);
                }
            }
            if (!current.toString().isBlank()) tokens.add(current.toString().trim());
            return tokens;
        }

        private static String unquote(String value) {
            return value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"") ? value.substring(1, value.length() - 1) : value;
        }
    }
}
