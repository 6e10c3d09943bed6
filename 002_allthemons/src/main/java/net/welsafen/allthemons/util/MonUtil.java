/*
 * Helpers around Cobblemon Pokemon for a Minecraft mod: spawning and display entities,
 * ability-slot encoding, feature tokens for offspring, breeding checks, token rewards and fixed
 * name tables. Most data moves as text: getProperties joins species, level, nature, moves, IVs,
 * feature and aspect tokens, ability and ball into one string for PokemonProperties.parse. The
 * token methods build the features list that feeds it, and mergeFeatureTokens and
 * applyFormDefaults adjust that list in place. An ability is read with abilitySlot or
 * inheritedAbilitySlot and later restored with applyAbilitySlot, which resolves the slot against
 * whatever form the target Pokemon has at that moment. The only shared state is the constant sets
 * below, read by isInheritable and choiceFeatureTokens.
 */
package net.welsafen.allthemons.util;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.Evolution;
import com.cobblemon.mod.common.api.pokemon.feature.ChoiceSpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatureProvider;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeatures;
import com.cobblemon.mod.common.api.pokemon.feature.StringSpeciesFeature;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.MobSpawnType;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.jetbrains.annotations.Nullable;

/**
 * Static-only helper class; nothing is stored per instance, and each lookup-table method builds a
 * new map on every call, so callers may change the result without affecting later calls.
 */
public class MonUtil {
    /** The slot value that indicates the hidden ability. */
    public static final int HIDDEN_ABILITY_SLOT = -1;

    /** Choice species features that are never inherited by offspring. */
    public static final Set<String> NON_INHERITED_CHOICE_FEATURES = Set.of(
            "appliance",
            "vivillon_wings",
            "poodle_trim",
            "tea_authenticity",
            "matcha_authenticity",
            "cocoon_species",
            "face_spots",
            "face_spots2",
            "left_ear_spots",
            "right_ear_spots",
            "special_spots",
            "blazing_mode",
            "blossom_form",
            "disguise_form",
            "forecast_form",
            "hunger_mode",
            "missile_form",
            "penguin_head",
            "schooling_form",
            "stance_forme",
            "dolphin_form",
            "meteor_shield",
            "battle_bond",
            "mega_evolution",
            "dynamax_form",
            "color",
            "cosmetic_item",
            "metals",
            "tree",
            "mooshtank",
            "league_cap",
            "gilded_chest",
            "netherite_coating",
            "region_bias",
            "bull_breed"
    );

    /** Choice values that are not inheritable even under an inheritable feature. */
    public static final Map<String, Set<String>> RESTRICTED_INHERITED_CHOICES = Map.of(
            "wolf_form", Set.of("dusk")
    );

    /**
     * Choice species features that regional inheritance still passes on despite being in
     * {@link #NON_INHERITED_CHOICE_FEATURES}.
     */
    public static final Set<String> REGIONAL_CHOICE_FEATURES = Set.of(
            "bull_breed"
    );

    /**
     * The string is the species path within the "cobblemon" namespace, so "pikachu" becomes
     * cobblemon:pikachu. No breaker is passed, so the later shiny boost returns at once.
     */
    public static PokemonEntity spawnPokemon(ServerLevel level, BlockPos pos, String resourceLocationString, int pokemonLevel){
        return MonUtil.spawnPokemon(level, pos, ResourceLocation.fromNamespaceAndPath("cobblemon", resourceLocationString), pokemonLevel, null, null, null, null);
    }

    /**
     * Same as the overload above, but passes the breaker so the spawned Pokemon gets the extra
     * shiny roll.
     */
    public static PokemonEntity spawnPokemon(ServerLevel level, BlockPos pos, String resourceLocationString, int pokemonLevel, @Nullable ServerPlayer breaker){
        return MonUtil.spawnPokemon(level, pos, ResourceLocation.fromNamespaceAndPath("cobblemon", resourceLocationString), pokemonLevel, null, null, null, breaker);
    }

    /**
     * Builds properties with no features, aspects, ability or ball, then uses the properties-based
     * overload to place the entity.
     */
    public static PokemonEntity spawnPokemon(ServerLevel level, BlockPos pos, ResourceLocation resourceLocation, int pokemonLevel, @Nullable String nature, @Nullable List<MoveTemplate> moves, @Nullable Map<String, Integer> ivs, @Nullable ServerPlayer breaker){
        PokemonProperties properties = getProperties(resourceLocation, pokemonLevel, nature, moves, ivs, null, null);
        return spawnPokemon(level, pos, properties, breaker);
    }

    /**
     * Passes a null breaker, so no extra shiny roll happens.
     */
    public static PokemonEntity spawnPokemon(ServerLevel level, BlockPos pos, PokemonProperties properties){
        return spawnPokemon(level, pos, properties, null);
    }
    /**
     * Spawns a Pokemon built from {@code properties} at {@code blockPos} and applies the
     * shiny boost for {@code breaker}. Returns {@code null} if the entity couldn't be added.
     */
    public static PokemonEntity spawnPokemon(ServerLevel level, BlockPos blockPos, PokemonProperties properties, @Nullable ServerPlayer breaker){
        // The entity is built from the properties in this level but is not yet in the world.
        PokemonEntity pokemonEntity = properties.createEntity(level);

        // Uses the block's integer corner coordinates as given, not the block centre, and keeps
        // the entity's current yaw and pitch.
        pokemonEntity.moveTo(blockPos.getX(), blockPos.getY(), blockPos.getZ(), pokemonEntity.getYRot(), pokemonEntity.getXRot());

        // Spawn finalisation runs before the entity is added, using the local difficulty at the
        // target block and the spawn-egg spawn type.
        pokemonEntity.finalizeSpawn(level, level.getCurrentDifficultyAt(blockPos), MobSpawnType.SPAWN_EGG, null);

        // The shiny roll happens only after the level accepts the entity; if adding fails, the
        // caller gets null and no roll is made.
        if(level.addFreshEntity(pokemonEntity)){
            applyPikaStarShinyBoost(level, pokemonEntity, breaker);
            return pokemonEntity;
        }
        return null;
    }

    /**
     * Builds a {@link PokemonEntity} that exists only for client-side display: its
     * {@link Pokemon} is a client shell and the entity is not added to a level.
     */
    public static PokemonEntity createDisplayPokemon(Level level, PokemonProperties properties) {
        final Pokemon pokemon = new Pokemon();
        // The client flag is set before apply and initialize, so both run on a Pokemon already
        // marked client-side.
        pokemon.setClient$common(true);
        properties.apply(pokemon);
        // Runs after apply, so initialisation works from the species and values the properties
        // just set.
        pokemon.initialize();
        return new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
    }

    /**
     * Gives a non-shiny Pokemon one extra shiny roll tied to the breaking player. It returns
     * without effect if any argument is null or the Pokemon is already shiny. Otherwise it posts
     * the shiny-chance event seeded with the configured rate.
     */
    public static void applyPikaStarShinyBoost(ServerLevel level, PokemonEntity pokemonEntity, @Nullable ServerPlayer breaker) {
        if (level == null || pokemonEntity == null || breaker == null) return;

        var pokemon = pokemonEntity.getPokemon();

        // Already shiny? Do nothing.
        if (pokemon.getShiny()) return;

        // Base rate from config
        float baseChance = Cobblemon.INSTANCE.getConfig().getShinyRate();

        // The event carries the configured base rate and the Pokemon; the callback below reads the
        // final value for this player from it.
        var shinyChanceCalculationEvent = new ShinyChanceCalculationEvent(baseChance, pokemon);

        CobblemonEvents.SHINY_CHANCE_CALCULATION.post(shinyChanceCalculationEvent, given -> {

            // The value is treated as a one-in-N rate: a result of 4 gives nextFloat() < 0.25, a
            // 25% chance. A result of 0 or less skips the roll entirely.
            float multiplier = given.calculate(breaker);

            if (multiplier > 0) {
                if (level.random.nextFloat() < (1.0f / multiplier)) {
                    pokemon.setShiny(true);
                }

            }

            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
    }

    @Nullable
    public static ServerPlayer nearestServerPlayer(ServerLevel level, double x, double y, double z) {
        // Searches with non-combat targeting and no source entity. The result is null when no
        // player is found or the nearest one is not a ServerPlayer.
        var nearest = level.getNearestPlayer(TargetingConditions.forNonCombat(), null, x, y, z);
        return nearest instanceof ServerPlayer serverPlayer ? serverPlayer : null;
    }

    /**
     * Convenience form with no ability and no caught ball; both parts are then left out of the
     * property string.
     */
    public static PokemonProperties getProperties(ResourceLocation resourceLocation, int level, @Nullable String nature,
                                                  @Nullable List<MoveTemplate> moves, @Nullable Map<String, Integer> ivs,
                                                  @Nullable List<String> features, @Nullable List<String> aspects) {
        return getProperties(resourceLocation, level, nature, moves, ivs, features, aspects, null, null);
    }

    /**
     * Builds a {@link PokemonProperties} from a species id, plus optional nature, moves,
     * IVs, feature and aspect tokens, ability name and caught ball.
     */
    public static PokemonProperties getProperties(ResourceLocation resourceLocation, int level, @Nullable String nature,
                                                  @Nullable List<MoveTemplate> moves, @Nullable Map<String, Integer> ivs,
                                                  @Nullable List<String> features, @Nullable List<String> aspects,
                                                  @Nullable String chosenAbilityName, @Nullable String caughtBallName) {
        // Move names are comma-joined inside one quoted value, for example moves="tackle,growl". A
        // null list contributes an empty string.
        String movesList = (moves!= null) ? "moves=\"" + moves.stream().map(MoveTemplate::getName).collect(java.util.stream.Collectors.joining(",")) + "\"" : "";
        // Each map key gets the suffix "_iv", so an entry hp=31 becomes hp_iv=31. Entries are
        // space-separated, and their order follows the map's iteration order.
        String ivString = (ivs != null) ? ivs.entrySet().stream().map(e -> e.getKey() + "_iv=" + e.getValue()).collect(java.util.stream.Collectors.joining(" ")) : "";
        StringBuilder featureString = new StringBuilder();
        // Features and then aspects are copied as raw tokens, each followed by a space. Feature
        // tokens such as "bagworm_cloak=plant" therefore pass through unchanged.
        if(features != null) for(String feature : features) featureString.append(feature).append(" ");
        if(aspects != null) for(String aspect : aspects) featureString.append(aspect).append(" ");
        // A null or empty name adds nothing. The ball part below follows the same rule.
        String abilityPart = (chosenAbilityName != null && !chosenAbilityName.isEmpty()) ? " ability=" + chosenAbilityName : "";
        String ballPart = (caughtBallName != null && !caughtBallName.isEmpty()) ? " caught_ball=" + caughtBallName : "";
        // Species 'cobblemon:pikachu', level 10, no other inputs, traced:
        // species="cobblemon:pikachu"  level=10 followed by trailing spaces. Nature is quoted only
        // when present, and the IV, ability and ball parts come after the moves.
        return PokemonProperties.Companion.parse("species=\"" + resourceLocation + "\" " + featureString + " level=" + level + (nature != null ? " nature=\"" + nature + "\" " : " ") + movesList + " " + ivString + abilityPart + ballPart);
    }

    /**
     * Encodes which ability {@code pokemon} carries as a slot index into its form's
     * non-hidden abilities (in template order), or {@link #HIDDEN_ABILITY_SLOT} when it
     * carries the hidden ability. Returns {@code null} when the ability is missing or
     * can't be matched to one of the form's abilities.
     */
    @Nullable
    public static Integer abilitySlot(Pokemon pokemon) {
        Ability ability = pokemon.getAbility();
        if (ability == null) return null;
        // Counts only non-hidden abilities, so a hidden ability listed between them does not shift
        // the indices. For abilities [A, hidden H, B], A gives 0, B gives 1 and H gives the hidden
        // slot.
        int commonIndex = 0;
        for (PotentialAbility potential : pokemon.getForm().getAbilities()) {
            // Matches by template equality, not by name.
            boolean matches = potential.getTemplate().equals(ability.getTemplate());
            if (potential instanceof HiddenAbility) {
                // Only a match against a hidden entry yields the hidden-slot value; an unmatched
                // hidden entry is passed over.
                if (matches) return HIDDEN_ABILITY_SLOT;
            } else {
                if (matches) return commonIndex;
                commonIndex++;
            }
        }
        // No entry matched, for example after the form changed to one without this ability.
        return null;
    }

    /**
     * Resolves a stored ability {@code slot} against {@code pokemon}'s current form and
     * applies the matching ability template. A missing hidden ability or an out-of-range
     * slot falls back to the first non-hidden ability; does nothing when {@code slot} is
     * {@code null} or no ability can be chosen.
     */
    public static void applyAbilitySlot(Pokemon pokemon, @Nullable Integer slot) {
        if (slot == null) return;
        List<PotentialAbility> common = new ArrayList<>();
        PotentialAbility hidden = null;
        for (PotentialAbility potential : pokemon.getForm().getAbilities()) {
            if (potential instanceof HiddenAbility) {
                // If a form lists more than one hidden ability, only the first is kept.
                if (hidden == null) hidden = potential;
            } else {
                common.add(potential);
            }
        }
        PotentialAbility chosen;
        if (slot == HIDDEN_ABILITY_SLOT) {
            // A hidden slot on a form without a hidden ability falls back to the first non-hidden
            // one, or to nothing if the form has none.
            chosen = hidden != null ? hidden : (common.isEmpty() ? null : common.getFirst());
        } else if (slot < common.size()) {
            chosen = common.get(slot);
        } else {
            // A slot beyond the non-hidden list is not treated as an error. For example, slot 2 on
            // a form with two regular abilities gets slot 0's ability.
            chosen = common.isEmpty() ? null : common.getFirst();
        }
        if (chosen != null) {
            // The ability is set by parsing and applying a one-token property string built from
            // the template name.
            PokemonProperties.Companion.parse("ability=" + chosen.getTemplate().getName()).apply(pokemon);
        }
    }

    /**
     * Serializes the Flag species features active on {@code form} into
     * {@code key=true} feature tokens suitable for {@link #getProperties}.
     */
    public static List<String> formFlagTokens(FormData form, Species species) {
        // Each result token is "key=true" for use as a feature token.
        List<String> tokens = new ArrayList<>();
        List<String> aspects = form.getAspects();
        for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.getFeaturesFor(species)) {
            if (provider instanceof FlagSpeciesFeatureProvider flag) {
                // Takes the first key of this flag provider that appears among the form's aspects.
                // The break keeps the output to at most one token per provider.
                for (String key : flag.getKeys()) {
                    if (aspects.contains(key)) {
                        tokens.add(key + "=true");
                        break;
                    }
                }
            }
        }
        return tokens;
    }

    /**
     * Serializes the inheritable Choice species features of {@code form} into
     * {@code key=value} feature tokens suitable for {@link #getProperties}, matching a
     * choice to its aspect via the provider's aspect format.
     */
    public static List<String> formChoiceTokens(FormData form, Species species) {
        List<String> tokens = new ArrayList<>();
        List<String> aspects = form.getAspects();
        for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.getFeaturesFor(species)) {
            if (provider instanceof ChoiceSpeciesFeatureProvider choice) {
                // Only the provider's first key names the token, whatever other keys it has.
                String key = choice.getKeys().getFirst();
                // Without an aspect format, the aspect is the choice value itself. For example,
                // value "sandy" is matched against aspect "sandy".
                String format = choice.getAspectFormat() != null ? choice.getAspectFormat() : "{{choice}}";
                for (String value : choice.getChoices()) {
                    if (aspects.contains(format.replace("{{choice}}", value))) {
                        // A matched but non-inheritable value still ends the search for this
                        // provider, so no later choice is tried.
                        if (isInheritable(key, value)) tokens.add(key + "=" + value);
                        break;
                    }
                }
            }
        }
        return tokens;
    }

    /**
     * The FormData of {@code previous} that evolves into {@code nextForm} of species
     * {@code next}, determined from the evolution's result aspects.
     */
    @Nullable
    public static FormData formEvolvingInto(Species previous, Species next, FormData nextForm) {
        // The standard form plus every listed form of the previous species are the sources whose
        // evolutions are checked.
        List<FormData> candidates = new ArrayList<>();
        candidates.add(previous.getStandardForm());
        candidates.addAll(previous.getForms());
        // Only the path of the target species is compared, so the namespace is ignored.
        String nextName = next.getResourceIdentifier().getPath();
        FormData best = null;
        int bestScore = -1;
        for (FormData candidate : candidates) {
            for (Evolution evolution : candidate.getEvolutions()) {
                PokemonProperties result = evolution.getResult();
                String resultSpecies = result.getSpecies();
                if (resultSpecies == null) continue;
                int colon = resultSpecies.indexOf(':');
                // Drops any namespace prefix from the result species. The comparison below also
                // ignores case, so "cobblemon:Raichu" matches "raichu".
                String resultName = colon < 0 ? resultSpecies : resultSpecies.substring(colon + 1);
                if (!resultName.equalsIgnoreCase(nextName)) continue;
                // Prefer the evolution whose result aspects are most specific and are
                // all present on the evolved form.
                List<String> required = resultAspects(result);
                // The strict greater-than keeps the first candidate on ties. Traced: an evolution
                // with no required aspects scores 0, and one requiring "alolan" scores 1; if the
                // evolved form has the alolan aspect, the second wins. Null means no evolution of
                // the previous species leads to the next one.
                if (nextForm.getAspects().containsAll(required) && required.size() > bestScore) {
                    best = candidate;
                    bestScore = required.size();
                }
            }
        }
        return best;
    }

    /** The FormData aspect tokens a Pokemon result requires, parsed from its original string. */
    private static List<String> resultAspects(PokemonProperties result) {
        List<String> aspects = new ArrayList<>();
        String original = result.getOriginalString();
        if (original == null) return aspects;
        // The first token is skipped because it is taken to be the species. The remaining
        // space-separated tokens are lowercased before they are read.
        String[] tokens = original.trim().split(" ");
        for (int i = 1; i < tokens.length; i++) {
            String token = tokens[i].trim().toLowerCase(Locale.ROOT);
            if (token.isEmpty()) continue;
            int split = token.indexOf('=');
            if (split < 0) {
                // A bare token without '=' is kept as an aspect exactly as written.
                aspects.add(token);
                continue;
            }
            String key = token.substring(0, split);
            String value = token.substring(split + 1);
            SpeciesFeatureProvider<?> provider = SpeciesFeatures.getFeature(key);
            // A flag feature counts only when its value is "true"; any other value adds nothing.
            if (provider instanceof FlagSpeciesFeatureProvider && value.equals("true")) {
                aspects.add(key);
            } else if (provider instanceof ChoiceSpeciesFeatureProvider choice) {
                String format = choice.getAspectFormat() != null ? choice.getAspectFormat() : "{{choice}}";
                // A choice feature is turned into its aspect through the provider's format. A key
                // that names neither a flag nor a choice feature is dropped.
                aspects.add(format.replace("{{choice}}", value));
            }
        }
        return aspects;
    }

    /**
     * The choice-feature tokens {@code donor} carries that are also choice features of
     * {@code offspring}'s species, honoring exclusions and restricted choice values.
     */
    public static List<String> inheritedChoiceFeatureTokens(Pokemon donor, Species offspring) {
        // Normal breeding mode: each value must pass isInheritable.
        return choiceFeatureTokens(donor, offspring, false);
    }

    /**
     * The choice-feature tokens {@code parent} carries whose feature is in
     * {@link #REGIONAL_CHOICE_FEATURES} and is also a choice feature of
     * {@code offspring}'s species, even though they're normally non-inherited.
     */
    public static List<String> regionalChoiceFeatureTokens(Pokemon parent, Species offspring) {
        // Regional mode: only features in REGIONAL_CHOICE_FEATURES pass, and isInheritable is not
        // consulted, so bull_breed can be passed on here even though normal mode excludes it.
        return choiceFeatureTokens(parent, offspring, true);
    }

    private static List<String> choiceFeatureTokens(Pokemon parent, Species offspring, boolean regional) {
        Set<String> offspringKeys = new HashSet<>();
        // Gathers every key of every choice provider of the offspring species. A parent feature is
        // copied only when the offspring species also supports that key.
        for (SpeciesFeatureProvider<?> provider : SpeciesFeatures.getFeaturesFor(offspring)) {
            if (provider instanceof ChoiceSpeciesFeatureProvider choice) offspringKeys.addAll(choice.getKeys());
        }
        List<String> tokens = new ArrayList<>();
        for (SpeciesFeature feature : parent.getFeatures()) {
            // Only string-valued features are treated as choices; flag and other feature kinds are
            // skipped.
            if (!(feature instanceof StringSpeciesFeature choice)) continue;
            if (!offspringKeys.contains(choice.getName())) continue;
            boolean inherit = regional
                    ? REGIONAL_CHOICE_FEATURES.contains(choice.getName())
                    : isInheritable(choice.getName(), choice.getValue());
            // The token is "name=value", in the same form that getProperties and
            // mergeFeatureTokens expect.
            if (inherit) tokens.add(choice.getName() + "=" + choice.getValue());
        }
        return tokens;
    }

    /**
     * Adds feature defaults for offspring species that need one: Burmy gets the plant
     * cloak unless a cloak is already set. Mutates {@code features} in place.
     */
    public static void applyFormDefaults(Species offspring, List<String> features) {
        // The species is matched by exact path "burmy". Any existing token starting with
        // "bagworm_cloak=" counts as a cloak already being set.
        if (offspring.getResourceIdentifier().getPath().equals("burmy")
                && features.stream().noneMatch(f -> f.startsWith("bagworm_cloak="))) {
            features.add("bagworm_cloak=plant");
        }
    }

    /**
     * Picks the ability slot an offspring inherits from {@code donor}: a hidden ability is
     * kept 60% of the time and a regular slot 80% of the time, otherwise another slot is
     * chosen; an unknown slot picks 0 or 1 uniformly. Returns an index into non-hidden
     * abilities, or {@link #HIDDEN_ABILITY_SLOT}.
     */
    public static int inheritedAbilitySlot(Pokemon donor, RandomSource rand) {
        // The donor's current ability encoded as a slot, or null if it cannot be matched to the
        // donor's form.
        Integer slot = abilitySlot(donor);
        if (slot == null) return rand.nextInt(2);
        if (slot == HIDDEN_ABILITY_SLOT) {
            // The hidden ability is kept with a 0.60 chance; otherwise slot 0 or 1 is picked
            // uniformly.
            return rand.nextFloat() < 0.60f ? HIDDEN_ABILITY_SLOT : rand.nextInt(2);
        }
        // A regular slot is kept with a 0.80 chance. Otherwise slot 0 becomes 1, slot 1 becomes 0,
        // and any higher slot becomes 0. A returned slot the offspring's form lacks falls back to
        // its first ability in applyAbilitySlot.
        return rand.nextFloat() < 0.80f ? slot : (slot <= 1 ? 1 - slot : 0);
    }

    /**
     * Merges {@code inherited} feature tokens into {@code features}, never letting an
     * inherited key override one {@code features} already carries. Mutates
     * {@code features} in place.
     */
    public static void mergeFeatureTokens(List<String> features, List<String> inherited) {
        for (String token : inherited) {
            int split = token.indexOf('=');
            // A token without '=' is treated as a bare key.
            String key = split < 0 ? token : token.substring(0, split);
            // Counts as taken if the list holds the bare key or any "key=" token. Example:
            // features ["bagworm_cloak=plant"] blocks inherited "bagworm_cloak=sandy". Because
            // added tokens join features, a second inherited token with the same key is also
            // skipped.
            boolean taken = features.stream().anyMatch(f -> f.equals(key) || f.startsWith(key + "="));
            if (!taken) features.add(token);
        }
    }

    /**
     * Whether an individual choice value may be passed to offspring.
     */
    private static boolean isInheritable(String key, String value) {
        // Exclusion wins over everything. For a key in RESTRICTED_INHERITED_CHOICES the listed
        // values are held back: wolf_form=dusk is not inheritable and any other wolf_form value
        // is. Keys in neither set always pass.
        if (NON_INHERITED_CHOICE_FEATURES.contains(key)) return false;
        Set<String> restricted = RESTRICTED_INHERITED_CHOICES.get(key);
        return restricted == null || !restricted.contains(value);
    }

    public static boolean arePokemonBreedable(Pokemon parent1, Pokemon parent2){
        // The label check runs for both parents before anything else, so a Ditto partner does not
        // lift it.
        if(hasDisallowedLabel(parent1) || hasDisallowedLabel(parent2)) return false;

        boolean parent1DittoCheck = parent1.getSpecies().getEggGroups().contains(EggGroup.DITTO);
        // A Ditto-group Pokemon in the first position can never breed, even with a second Ditto.
        if(parent1DittoCheck) return false;
        boolean parent2DittoCheck = parent2.getSpecies().getEggGroups().contains(EggGroup.DITTO);

        // A Ditto second parent skips the shared-group requirement; otherwise the two must share a
        // non-Ditto egg group.
        if(!(hasSharedEggGroup(parent1, parent2) || parent2DittoCheck)) return false;

        // Without a Ditto second parent, the first parent must not be male, neither may be
        // genderless, and the genders must differ. With the three genders, that leaves a female
        // first parent and a male second parent. Example: a female and a male in the same Field
        // group give true.
        if(parent1.getGender().equals(Gender.MALE) && !parent2DittoCheck) return false;
        if((parent2.getGender().equals(Gender.GENDERLESS) && !parent2DittoCheck) || (parent1.getGender().equals(Gender.GENDERLESS) && !parent2DittoCheck)) return false;
        if(parent1.getGender().equals(parent2.getGender()) && !parent2DittoCheck) return false;

        return true;
    }

    private static boolean hasDisallowedLabel(Pokemon pokemon){
        // Only this full species id is exempt; every other species is checked against all five
        // labels.
        if(pokemon.getSpecies().getResourceIdentifier().toString().equals("cobblemon:manaphy")){
            return false; // manaphy is exempt from the label check
        }
        return pokemon.hasLabels("baby") || pokemon.hasLabels("mythical") || pokemon.hasLabels("ultra_beast") || pokemon.hasLabels("paradox") || pokemon.hasLabels("legendary");
    }

    private static boolean hasSharedEggGroup(Pokemon parent1, Pokemon  parent2){
        // Either parent being in the Undiscovered group rules out a shared group at once.
        if (parent1.getSpecies().getEggGroups().contains(EggGroup.UNDISCOVERED) ||
                parent2.getSpecies().getEggGroups().contains(EggGroup.UNDISCOVERED))
            return false;

        for(EggGroup eggGroup: parent1.getSpecies().getEggGroups()){
            // Ditto is never counted as a shared group, even when both species list it.
            if(parent2.getSpecies().getEggGroups().contains(eggGroup) && !eggGroup.equals(EggGroup.DITTO)) return true;
        }
        return false;
    }

    public static boolean isBirdPokemon(Pokemon pokemon){
        // The list is rebuilt on every call, and membership is matched against the species display
        // name with exact case.
        List<String> BIRBS = new ArrayList<String>(){
            {
                add("Pidgey");
                add("Pidgeotto");
                add("Pidgeot");
                add("Spearow");
                add("Fearow");
                add("Doduo");
                add("Dodrio");
                add("Natu");
                add("Archen");
                add("Archeops");
                add("Ducklett");
                add("Swanna");
                add("Rookidee");
                add("Wattrel");
                add("Kilowattrel");
                add("Bombirdier");
                add("Pidove");
                add("Tranquill");
                add("Unfezant");
                add("Taillow");
                add("Swellow");
                add("Wingull");
                add("Pelipper");
                add("Fletchling");
                add("Fletchinder");
                add("Talonflame");
                add("Rowlet");
                add("Dartrix");
                add("Decidueye");
                add("Pikipek");
                add("Trumbeak");
                add("Toucannon");
                add("Rookidee");
                add("Corvisquire");
                add("Corviknight");
                add("Quaxly");
                add("Quaxwell");
                add("Quaquaval");
                add("Squawkabilly");
                add("Torchic");
                add("Combusken");
            }
        };

        return BIRBS.contains(pokemon.getSpecies().getName());
    }

    public static int calculateTokenGain(Pokemon[] pokemons){

        int tokens = 0;

        for(Pokemon pokemon: pokemons){
            // The total is the sum of the per-Pokemon gains; an empty array gives 0.
            tokens+=calculateTokenGain(pokemon);
        }

        return tokens;
    }
    public static int calculateTokenGain(Pokemon pokemon){
        // Base is one token per five full levels, so below level 5 the result is 0 whatever the
        // multipliers.
        int tokens = pokemon.getLevel()/5;

        Species species = pokemon.getSpecies();
        int evoCount = 0;
        // Counts pre-evolution steps and stops at the first pre-evolution labelled baby, which is
        // therefore not counted.
        while(species.getPreEvolution() != null && !species.getPreEvolution().getSpecies().getLabels().contains("baby")){
            species = species.getPreEvolution().getSpecies();
            ++evoCount;
        }
        // Zero steps leave the base unchanged. Traced: level 36 gives 7 tokens, and two counted
        // steps multiply by 20, giving 140.
        if(evoCount > 0) tokens*=(10*evoCount);

        // Shiny multiplies by 20 (140 becomes 2800), and legendary, mythical or ultra beast
        // multiplies by 20 again (56000). The two factors stack.
        if(pokemon.getShiny()) tokens*=20;

        if(pokemon.isLegendary() || pokemon.isMythical() || pokemon.isUltraBeast()) tokens *=20;

        return tokens;
    }

    public static List<ItemStack> getTokenStacks(int tokens){
        // Every 9 tokens become one valuable token, and the remainder stays as regular tokens.
        // Example: 23 gives 2 valuable and 5 regular. At exactly 9 the regular stack has count 0.
        if(tokens >= 9){
            return List.of(new ItemStack(AllTheMonsRegistrator.VALUABLE_TOKEN_ITEM.get(), tokens/9), new ItemStack(AllTheMonsRegistrator.TOKEN_ITEM.get(), tokens-(tokens/9*9)));
        }else{
            // Below 9, only regular tokens are returned, and an input of 0 gives a stack of count
            // 0.
            return List.of(new ItemStack(AllTheMonsRegistrator.TOKEN_ITEM.get(), tokens));
        }
    }

    public static List<ItemStack> convertEmeraldToTokens(int amount){
        // Each emerald is worth 8 tokens; from 9 tokens up, the valuable-token stack comes first
        // and the regular tokens left over follow it.
        int tokens = amount*4*2;
        // Example: 3 emeralds give 24 tokens, returned as 2 valuable and 6 regular.
        return getTokenStacks(tokens);
    }

    public static boolean shouldNotify(Pokemon pokemon){
        // True for shiny or any of four labels. Unlike the breeding label check, the baby label is
        // not included.
        return  pokemon.getShiny() ||
                pokemon.hasLabels("mythical") ||
                pokemon.hasLabels("ultra_beast") ||
                pokemon.hasLabels("paradox") ||
                pokemon.hasLabels("legendary");
    }

    public static Map<String, String> ancientParadoxMons(){
        // Maps a species path to a paradox species path. Donphan, volcarona and cyclizar also
        // appear in futureParadoxMons with different targets.
        Map<String, String> paradoxMons = new HashMap<String, String>(){
            {
                put("donphan", "greattusk");
                put("jigglypuff", "screamtail");
                put("amoonguss", "brutebonnet");
                put("misdreavus", "fluttermane");
                put("volcarona", "slitherwing");
                put("magneton", "sandyshocks");
                put("salamence", "roaringmoon");
                put("cyclizar", "koraidon");
                put("suicune", "walkingwake");
                put("entei", "gougingfire");
                put("raikou", "ragingbolt");
            }
        };
        return paradoxMons;
    }

    public static Map<String, String> futureParadoxMons(){
        // Also keyed by species path; gardevoir and gallade both map to the same target.
        Map<String, String> paradoxMons = new HashMap<String, String>(){
            {
                put("donphan", "irontreads");
                put("delibird", "ironbundle");
                put("hariyama", "ironhands");
                put("hydreigon", "ironjugulis");
                put("volcarona", "ironmoth");
                put("tyranitar", "ironthorns");
                put("gardevoir", "ironvaliant");
                put("gallade", "ironvaliant");
                put("cyclizar", "miraidon");
                put("virizion", "ironleaves");
                put("terrakion", "ironboulder");
                put("cobalion", "ironcrown");

            }
        };
        return paradoxMons;
    }

    public static ChatFormatting getTypeColor(Species species) {
        // Switches on the primary type's display name with exact case. Dark and Ground share dark
        // gray, Rock and Steel share gray, and any unlisted type gets white.
        return switch (species.getPrimaryType().getName()) {
            case "Grass" -> ChatFormatting.DARK_GREEN;
            case "Bug" -> ChatFormatting.GREEN;
            case "Water" -> ChatFormatting.DARK_BLUE;
            case "Ice" -> ChatFormatting.BLUE;
            case "Electric" -> ChatFormatting.YELLOW;
            case "Fire" -> ChatFormatting.DARK_RED;
            case "Rock", "Steel" -> ChatFormatting.GRAY;
            case "Ground" -> ChatFormatting.DARK_GRAY;
            case "Poison" -> ChatFormatting.DARK_PURPLE;
            case "Psychic", "Fairy" -> ChatFormatting.LIGHT_PURPLE;
            case "Dark" -> ChatFormatting.DARK_GRAY;
            case "Dragon" -> ChatFormatting.DARK_AQUA;
            case "Fighting" -> ChatFormatting.AQUA;
            default -> ChatFormatting.WHITE;
        };
    }
    public static Map<String, List<String>> copperMechanismBalls(){
        // Keyed by ball name. Each value is a two-string list, and the same shape is used by the
        // following mechanism maps.
        return new HashMap<>() {{
            put("poke", List.of("red", "blank"));
            put("roseate", List.of("pink", "blank"));
            put("premier", List.of("white", "blank"));
            put("heal", List.of("heal", "blank"));
            put("cherish", List.of("cherish", "cherish"));
            put("verdant", List.of("green", "blank"));
            put("slate", List.of("black", "blank"));
            put("citrine", List.of("yellow", "blank"));
            put("azure", List.of("blue", "blank"));
            put("safari", List.of("safari", "blank"));
        }};
    }
    public static Map<String, List<String>> ironMechanismBalls(){
        return new HashMap<>() {{
            put("park", List.of("park", "blank"));
            put("nest", List.of("nest", "blank"));
            put("dive", List.of("dive", "blue"));
            put("moon", List.of("moon", "blank"));
            put("level", List.of("level", "blank"));
            put("friend", List.of("friend", "blank"));
            put("sport", List.of("sport", "blank"));
            put("heavy", List.of("heavy", "blank"));
            put("great", List.of("great", "blank"));
            put("net", List.of("net", "blank"));
            put("lure", List.of("lure", "blank"));
            put("fast", List.of("fast", "blank"));
        }};    }
    public static Map<String, List<String>> brassMechanismBalls(){
        // Some entries carry a third string: either an item tag, written with a leading '#', or a
        // namespaced item id.
        return new HashMap<>() {{
            put("repeat", List.of("repeat", "blank"));
            put("luxury", List.of("luxury", "blank", "#c:nuggets/gold"));
            put("quick", List.of("quick", "quick"));
            put("dusk", List.of("dusk", "dusk"));
            put("ultra", List.of("ultra", "blank"));
            put("love", List.of("love", "blank"));
            put("timer", List.of("timer", "blank"));
        }};
    }
    public static Map<String, List<String>> sturdyMechanismBalls(){
        return new HashMap<>() {{
            // Both entries here have a third string, and the sturdy map is the only one where
            // every entry does.
            put("dream", List.of("dream", "blue", "create:polished_rose_quartz"));
            put("beast", List.of("beast", "beast", "#c:nuggets/gold"));
        }};
    }
    public static Map<String, List<String>> ancientCopperMechanismBalls(){
        return new HashMap<>() {{
            // Keys carry an "ancient_" prefix. The second value is "apricorn", "blank" or "black",
            // as in the other ancient maps.
            put("ancient_poke", List.of("coated_red", "apricorn"));
            put("ancient_roseate", List.of("coated_pink", "apricorn"));
            put("ancient_ivory", List.of("coated_white", "blank"));
            put("ancient_citrine", List.of("coated_yellow", "apricorn"));
            put("ancient_feather", List.of("ancient_feather", "apricorn"));
            put("ancient_verdant", List.of("coated_green", "apricorn"));
            put("ancient_slate", List.of("coated_black", "apricorn"));
            put("ancient_heavy", List.of("ancient_heavy", "black"));
            put("ancient_azure", List.of("coated_blue", "apricorn"));
        }};
    }
    public static Map<String, List<String>> ancientIronMechanismBalls(){
        return new HashMap<>() {{
            put("ancient_leaden", List.of("ancient_leaden", "black"));
            put("ancient_great", List.of("ancient_great", "apricorn"));
            put("ancient_wing", List.of("ancient_wing", "apricorn"));
        }};
    }
    public static Map<String, List<String>> ancientBrassMechanismBalls(){
        return new HashMap<>() {{
            put("ancient_jet", List.of("ancient_jet", "apricorn"));
            put("ancient_ultra", List.of("ancient_ultra", "blank"));
            put("ancient_gigaton", List.of("ancient_gigaton", "black"));
        }};
    }

    public static String capName(String name){
        // Splits on underscores and upper-cases only the first character of each part, leaving the
        // rest as written. Example: "great_ball" becomes "Great Ball".
        String[] parts = name.split("_");
        for(int i = 0; i < parts.length; i++){
            parts[i] = parts[i].substring(0, 1).toUpperCase() + parts[i].substring(1);
        }

        return String.join(" ", parts);
    }
}
