/*
 * Stores a bred Pokémon egg as block data and hatches it. setParents picks a donor parent, walks
 * its species down to the base of its evolution line, and records moves, IVs, nature, features,
 * aspects, ability slot, ball, shiny modifier and an incubation time. tick counts that time down,
 * twice as fast when the block is lit, and on the server spawns the Pokémon from those fields and
 * then removes the block. The fields are copied by saveAdditional, loadPacketNBT,
 * collectImplicitComponents and applyImplicitComponents, so a new field must be added to all four
 * to survive reloads, client sync and item form.
 */
package net.welsafen.allthemons.common.block.entity;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.api.pokemon.evolution.PreEvolution;
import com.cobblemon.mod.common.api.pokemon.feature.FlagSpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.tags.CobblemonItemTags;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.FormData;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Nature;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.Species;
import com.mojang.authlib.GameProfile;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import kotlin.Unit;

import net.welsafen.allthemons.Config;
import net.welsafen.allthemons.common.block.PokemonEggBlock;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;
import net.welsafen.allthemons.util.MonUtil;
import net.welsafen.allthemons.util.Region;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.TagKey;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.common.util.FakePlayer;
import net.neoforged.neoforge.common.util.FakePlayerFactory;

import org.jetbrains.annotations.NotNull;

/**
 * Block entity holding the egg's inheritable data; tick is the only place that turns it into a
 * spawned Pokémon.
 */
@SuppressWarnings("ALL")
public class PokemonEggBlockEntity extends BlockEntity {

    /**
     * Fixed name-based UUID, so every egg hatches under the same fake player profile.
     */
    public static final UUID EGG_UUID = UUID.nameUUIDFromBytes("shellby".getBytes(StandardCharsets.UTF_8));
    /**
     * Base species to hatch; while null, tick never hatches, whatever eggTime reaches.
     */
    public Species species;
    /**
     * Ticks left until hatch; tick subtracts 1 per tick, or 2 when the block is LIT.
     */
    public int eggTime = -1;
    /**
     * Value from 1 to 5, set by setParents from the catch rate; it also scales incubation time and
     * is mirrored into the block state LEVEL.
     */
    public Integer eggLevel = 1;
    public List<MoveTemplate> eggMoves;
    public List<String> features;
    public List<String> aspects;
    /**
     * IVs keyed by the stat identifier's path, values 0 to 31.
     */
    public Map<String, Integer> ivs;
    public String nature;
    /**
     * Divisor applied to the configured shiny rate at hatch; setParents leaves it at 1 or raises
     * it to 6.
     */
    public int shinyModifier = 1;
    public String ability;
    public Integer abilitySlot;
    public ResourceLocation caughtBall;

    public PokemonEggBlockEntity(BlockPos pos, BlockState blockState) {
        super(AllTheMonsRegistrator.POKEMON_EGG_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Countdown and hatch step; the hatch branch runs only on a ServerLevel once species is set
     * and eggTime has reached zero or below.
     */
    public static void tick(Level level, BlockPos pos, BlockState state, PokemonEggBlockEntity eggBlockEntity) {
        boolean isHeated = state.getValue(BlockStateProperties.LIT);
        eggBlockEntity.eggTime -= isHeated ? 2 : 1;
        if (eggBlockEntity.species != null && eggBlockEntity.eggTime <= 0 && level instanceof ServerLevel serverLevel) {
            // Reset before hatching, so if no Pokémon spawns the egg stays in place and tries
            // again after 6000 more ticks (3000 when lit) instead of every tick.
            eggBlockEntity.eggTime = 6000;
            // The fake player is passed as the player to the hatch events and to the shiny
            // calculation.
            FakePlayer fakePlayer = FakePlayerFactory.get(serverLevel, new GameProfile(EGG_UUID, "atm_shellby"));
            PokemonProperties properties = MonUtil.getProperties(
                    eggBlockEntity.species.getResourceIdentifier(),
                    5,
                    eggBlockEntity.nature,
                    eggBlockEntity.eggMoves,
                    eggBlockEntity.ivs,
                    eggBlockEntity.features,
                    eggBlockEntity.aspects,
                    eggBlockEntity.ability,
                    eggBlockEntity.caughtBall != null ? eggBlockEntity.caughtBall.toString() : null
            );
            // Spawning happens inside the callback given to the pre-hatch event, one block above
            // the egg.
            CobblemonEvents.HATCH_EGG_PRE.post(new HatchEggEvent.Pre(properties, fakePlayer), pre -> {
                PokemonEntity spawnedPokemon = MonUtil.spawnPokemon(serverLevel, pos.above(), properties, null);
                if (spawnedPokemon != null) {
                    // Ability slot is applied to the spawned Pokémon, after spawning and not
                    // through the properties.
                    MonUtil.applyAbilitySlot(spawnedPokemon.getPokemon(), eggBlockEntity.abilitySlot);
                    // Only Pokémon not already shiny get the egg's own roll, so the roll can add
                    // shininess but never remove it.
                    if (!spawnedPokemon.getPokemon().getShiny()) {
                        // Base odds are the configured rate divided by shinyModifier; for example
                        // a rate of 4096 with modifier 6 gives about 683, so the roll below
                        // succeeds about six times as often.
                        CobblemonEvents.SHINY_CHANCE_CALCULATION.post(
                                new ShinyChanceCalculationEvent(
                                        Cobblemon.config.getShinyRate() / eggBlockEntity.shinyModifier,
                                        spawnedPokemon.getPokemon()
                                ),
                                (e) -> {
                                    // Succeeds with probability 1 over the rate the event returns
                                    // after its listeners have adjusted it for the fake player.
                                    spawnedPokemon.getPokemon().setShiny(level.random.nextFloat() < 1f / e.calculate(fakePlayer));
                                    return Unit.INSTANCE;
                                }
                        );
                    }
                    CobblemonEvents.HATCH_EGG_POST.post(new HatchEggEvent.Post(fakePlayer, spawnedPokemon.getPokemon()), post -> null);
                    // The block is removed only after a successful spawn, with no drops.
                    level.destroyBlock(pos, false);
                    // Pitch is 1.0 plus the difference of two random floats times 0.2, so it falls
                    // between 0.8 and 1.2.
                    level.playSound(
                            null,
                            pos,
                            SoundEvents.SNIFFER_EGG_CRACK,
                            SoundSource.BLOCKS,
                            1.0F,
                            (level.random.nextFloat() - level.random.nextFloat()) * 0.2F + 1.0F
                    );
                }
                return Unit.INSTANCE;
            });
        }
    }

    public static void clientTick(Level level, BlockPos pos, BlockState state, PokemonEggBlockEntity blockEntity) {
        boolean isHeated = state.getValue(BlockStateProperties.LIT);
        if (isHeated) {
        }
    }

    /**
     * Fills every inherited field from two parents and starts incubation; does nothing without a
     * level or if either parent has no species.
     */
    public void setParents(Pokemon parent1, Pokemon parent2) {
        if (level == null || parent1.getSpecies() == null || parent2.getSpecies() == null) return;
        RandomSource rand = level.getRandom();
        Pokemon donor;
        // Donor is the first female parent; with no female, the parent opposite a Ditto-group
        // partner; otherwise parent1.
        if (parent1.getGender().equals(Gender.FEMALE)) donor = parent1;
        else if (parent2.getGender().equals(Gender.FEMALE)) donor = parent2;
        else if (parent2.getSpecies().getEggGroups().contains(EggGroup.DITTO)) donor = parent1;
        else if (parent1.getSpecies().getEggGroups().contains(EggGroup.DITTO)) donor = parent2;
        else donor = parent1;
        // A Manaphy donor yields Phione in its standard form instead of Manaphy's own line.
        boolean phione = donor.getSpecies().getResourceIdentifier().toString().equals("cobblemon:manaphy");
        species = phione ? PokemonSpecies.getByIdentifier(ResourceLocation.parse("cobblemon:phione")) : donor.getSpecies();
        if (species == null) return;
        FormData form = phione ? species.getStandardForm() : donor.getForm();
        // A form-level pre-evolution takes precedence over the species-level one.
        PreEvolution preEvolution = form.getPreEvolution() != null ? form.getPreEvolution() : species.getPreEvolution();
        // Walks down until nothing precedes it; each step prefers the form from
        // MonUtil.formEvolvingInto and falls back to the pre-evolution's own form.
        while (preEvolution != null) {
            FormData newForm = MonUtil.formEvolvingInto(preEvolution.getSpecies(), species, form);
            species = preEvolution.getSpecies();
            form = newForm != null ? newForm : preEvolution.getForm();
            preEvolution = form.getPreEvolution() != null ? form.getPreEvolution() : species.getPreEvolution();
        }
        ItemStack heldItem1 = parent1.getHeldItem$common();
        ItemStack heldItem2 = parent2.getHeldItem$common();
        // Moves currently known by either parent, pooled.
        List<MoveTemplate> equippedMoves = new ArrayList<>();
        parent1.getMoveSet().forEach((move) -> equippedMoves.add(move.getTemplate()));
        parent2.getMoveSet().forEach((move) -> equippedMoves.add(move.getTemplate()));
        List<MoveTemplate> equippedEggMoves = new ArrayList<>();
        // An egg move of the base species is kept only if one of the parents knows it.
        for (MoveTemplate move : species.getMoves().getEggMoves()) {
            if (equippedMoves.contains(move)) equippedEggMoves.add(move);
        }
        // Pichu gets Volt Tackle when either parent holds a Light Ball.
        if (species.getResourceIdentifier().toString().equals("cobblemon:pichu") &&
                (heldItem1.is(CobblemonItems.LIGHT_BALL) || heldItem2.is(CobblemonItems.LIGHT_BALL)))
        {
            equippedEggMoves.add(MoveTemplate.Companion.dummy("volttackle"));
        }
        Collections.shuffle(equippedEggMoves);
        // After shuffling, at most four moves are kept, picked at random.
        if (equippedEggMoves.size() > 4) equippedEggMoves = equippedEggMoves.subList(0, 4);
        eggMoves = equippedEggMoves;
        Map<String, Integer> eggIvs = new HashMap<>();
        // Three IVs are inherited, or five if either parent holds a Destiny Knot.
        int numIvs = 3;
        if (heldItem1.is(CobblemonItems.DESTINY_KNOT) || heldItem2.is(CobblemonItems.DESTINY_KNOT)) numIvs = 5;
        List<Stat> powerItemStats = new ArrayList<>();
        List<Stat> others = new ArrayList<>();
        // Stats whose power item a parent holds go first in unshuffled order, so they are always
        // among the inherited ones; the rest follow in random order.
        for (Stat stat : Stats.Companion.getPERMANENT()) {
            if (heldItem1.is(statItems.get(stat)) || heldItem2.is(statItems.get(stat))) powerItemStats.add(stat);
            else others.add(stat);
        }
        Collections.shuffle(others);
        List<Stat> shuffled = new ArrayList<>(powerItemStats);
        shuffled.addAll(others);
        for (Stat stat : shuffled) {
            if (eggIvs.size() < numIvs) {
                eggIvs.put(stat.getIdentifier().getPath(),
                        getInheritedStat(rand, stat, heldItem1, heldItem2, parent1.getIvs().get(stat), parent2.getIvs().get(stat)));
            }
        }
        // Every stat not inherited gets a fresh random IV from 0 to 31.
        Stats.Companion.getPERMANENT().forEach((stat) -> {
            if (!eggIvs.containsKey(stat.getIdentifier().getPath())) {
                eggIvs.put(stat.getIdentifier().getPath(),
                        rand.nextInt(32));
            }
        });
        ivs = eggIvs;
        Nature nature;
        // Everstone fixes the nature to its holder's; when both hold one, a coin flip picks a
        // parent; without one the nature is random.
        if (heldItem1.is(CobblemonItems.EVERSTONE)) {
            if (heldItem2.is(CobblemonItems.EVERSTONE) && rand.nextBoolean()) nature = parent2.getNature();
            else nature = parent1.getNature();
        }
        else if (heldItem2.is(CobblemonItems.EVERSTONE)) nature = parent2.getNature();
        else nature = Natures.INSTANCE.getRandomNature();
        this.nature = nature.getName().getPath();
        // Different original trainer names give modifier 6 and equal ones 1; if parent1 has no
        // trainer name the current value stays.
        if (parent1.getOriginalTrainerName() != null) {
            shinyModifier = parent1.getOriginalTrainerName().equals(parent2.getOriginalTrainerName()) ? 1 : 6;
        }
        boolean linkCable = heldItem1.is(CobblemonItems.LINK_CABLE) || heldItem2.is(CobblemonItems.LINK_CABLE);
        // A Link Cable lifts a modifier of 1 to 6; it does not stack with a trainer mismatch.
        if (shinyModifier == 1 && linkCable) shinyModifier = 6;
        boolean regionBiased = false;
        for (String feature : species.getFeatures()) {
            if (feature.equals("region_bias")) {
                regionBiased = true;
            }
        }
        features = new ArrayList<>();
        // Parent1's enabled flag features plus form and regional tokens are copied only when
        // parent1 holds an Everstone or is female; each is written as name=true.
        if (heldItem1.is(CobblemonItems.EVERSTONE) || parent1.getGender().equals(Gender.FEMALE)) {
            for (SpeciesFeature feature : parent1.getFeatures()) {
                if (feature instanceof FlagSpeciesFeature flagFeature) {
                    if (flagFeature.getEnabled()) {
                        features.add(feature.getName() + "=true");
                    }
                }
            }
            MonUtil.mergeFeatureTokens(features, MonUtil.formFlagTokens(form, species));
            MonUtil.mergeFeatureTokens(features, MonUtil.regionalChoiceFeatureTokens(parent1, species));
        }
        // Form choice tokens and the donor's inherited choices are merged for every egg, then form
        // defaults fill what is still unset.
        MonUtil.mergeFeatureTokens(features, MonUtil.formChoiceTokens(form, species));
        MonUtil.mergeFeatureTokens(features, MonUtil.inheritedChoiceFeatureTokens(donor, species));
        MonUtil.applyFormDefaults(species, features);
        // Region-bias aspects come only from parent1 and only when the species has the region_bias
        // feature.
        this.aspects = new ArrayList<>();
        for (String aspect : parent1.getAspects()) {
            if (regionBiased) {
                // An aspect such as region-bias-x becomes region_bias=x.
                if (aspect.startsWith("region-bias-")) {
                    this.aspects.add("region_bias=" + aspect.replace("region-bias-", ""));
                    continue;
                }
                // Any other aspect that names a known region becomes region_bias with that
                // region's lower-case name.
                Region region = Region.fromName(aspect);
                if (region != Region.NONE) this.aspects.add("region_bias=" + region.name().toLowerCase(Locale.ROOT));
            }
        }
        abilitySlot = MonUtil.inheritedAbilitySlot(donor, rand);
        if (donor.getCaughtBall() != null) {
            caughtBall = donor.getCaughtBall().getName();
        }
        // Lower catch rates give higher levels: floor rounding of 1 plus (1 minus rate/255) times
        // 4, so a rate of 45 gives 1 + 3 = 4 and a rate of 255 gives 1.
        eggLevel = Mth.lerpInt(
                1f - (species.getCatchRate() / 255f),
                1, 5
        );
        // Renew egg time and update the block's level
        if (level != null) {
            // Random part below one incubation period plus one period per level; for a period of
            // 1200 at level 4 that is 4800 to 5999 ticks, halved in effect while lit.
            eggTime = level.random.nextInt(Config.eggIncubationTime) + Config.eggIncubationTime * eggLevel;
            level.setBlockAndUpdate(getBlockPos(), getBlockState().setValue(PokemonEggBlock.LEVEL, eggLevel));
        }
    }

    /**
     * Value for one inherited stat: a parent holding that stat's power item wins; if both hold it,
     * or neither does, a coin flip chooses.
     */
    private int getInheritedStat(RandomSource rand, Stat stat, ItemStack item1, ItemStack item2, int iv1, int iv2) {
        if (item1.is(statItems.get(stat))) {
            if (item2.is(statItems.get(stat)) && rand.nextBoolean()) return iv2;
            else return iv1;
        }
        else if (item2.is(statItems.get(stat))) return iv2;
        return rand.nextBoolean() ? iv1 : iv2;
    }

    /**
     * Maps each stat to the tag of the power item that forces its inheritance.
     */
    private static Map<Stat, TagKey<Item>> statItems = new HashMap<>() {{
        put(Stats.SPEED, CobblemonItemTags.POWER_ANKLET);
        put(Stats.SPECIAL_DEFENCE, CobblemonItemTags.POWER_BAND);
        put(Stats.DEFENCE, CobblemonItemTags.POWER_BELT);
        put(Stats.ATTACK, CobblemonItemTags.POWER_BRACER);
        put(Stats.SPECIAL_ATTACK, CobblemonItemTags.POWER_LENS);
        put(Stats.HP, CobblemonItemTags.POWER_WEIGHT);
    }};

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        if (species != null) nbt.putString("species", species.getResourceIdentifier().toString());
        if (eggMoves != null) {
            ListTag eggMovesTag = new ListTag();
            for (MoveTemplate move : eggMoves) {
                eggMovesTag.add(StringTag.valueOf(move.getName()));
            }
            nbt.put("moves", eggMovesTag);
        }
        if (features != null) {
            ListTag featuresTag = new ListTag();
            for (String feature : features) {
                featuresTag.add(StringTag.valueOf(feature));
            }
            nbt.put("features", featuresTag);
        }
        if (aspects != null) {
            ListTag aspectsTag = new ListTag();
            for (String aspect : aspects) {
                aspectsTag.add(StringTag.valueOf(aspect));
            }
            nbt.put("aspects", aspectsTag);
        }
        if (ivs != null) {
            ListTag ivTag = new ListTag();
            ivs.forEach((stat, value) -> {
                CompoundTag statTag = new CompoundTag();
                statTag.putString("stat", stat);
                statTag.putInt("value", value);
                ivTag.add(statTag);
            });
            nbt.put("ivs", ivTag);
        }
        if (nature != null) nbt.putString("nature", nature);
        if (ability != null) nbt.putString("ability", ability);
        if (abilitySlot != null) nbt.putInt("abilitySlot", abilitySlot);
        if (caughtBall != null) nbt.putString("caughtBall", caughtBall.toString());
        nbt.putInt("eggTime", eggTime);
        nbt.putInt("eggLevel", eggLevel);
        nbt.putInt("shinyModifier", shinyModifier);
    }

    @Override
    protected void loadAdditional(CompoundTag pTag, HolderLookup.Provider registries) {
        super.loadAdditional(pTag, registries);
        loadPacketNBT(pTag, registries);
    }

    /**
     * Shared reader for saved data and client update packets; collections are replaced only when
     * their key is present.
     */
    public void loadPacketNBT(CompoundTag nbt, HolderLookup.Provider p) {
        // An unknown identifier can leave species null, which stops the egg from hatching.
        if (nbt.contains("species")) species = PokemonSpecies.INSTANCE.getByIdentifier(ResourceLocation.parse(nbt.getString("species")));
        if (nbt.contains("moves")) {
            eggMoves = new ArrayList<>();
            // Entries of any other type are skipped by getList.
            ListTag moves = nbt.getList("moves", Tag.TAG_STRING);
            // Unknown move names become dummy moves instead of being dropped.
            moves.forEach(o -> eggMoves.add(Moves.INSTANCE.getByNameOrDummy(o.getAsString())));
        }
        if (nbt.contains("features")) {
            features = new ArrayList<>();
            ListTag featuresTag = nbt.getList("features", Tag.TAG_STRING);
            featuresTag.forEach(o -> features.add(o.getAsString()));
        }
        if (nbt.contains("aspects")) {
            aspects = new ArrayList<>();
            ListTag aspectsTag = nbt.getList("aspects", Tag.TAG_STRING);
            aspectsTag.forEach(o -> aspects.add(o.getAsString()));
        }
        if (nbt.contains("ivs")) {
            ivs = new HashMap<>();
            // The per-stat compounds written by saveAdditional.
            ListTag ivTag = nbt.getList("ivs", Tag.TAG_COMPOUND);
            ivTag.forEach(o -> ivs.put(((CompoundTag) o).getString("stat"), ((CompoundTag) o).getInt("value")));
        }
        // A missing nature is replaced by a new random one, so each load without it can yield a
        // different nature.
        nature = nbt.contains("nature") ? nbt.getString("nature") : Natures.INSTANCE.getRandomNature().getName().getPath();
        // A missing time becomes 0, so an egg with a species hatches on its next server tick.
        eggTime = nbt.contains("eggTime") ? nbt.getInt("eggTime") : 0;
        eggLevel = nbt.contains("eggLevel") ? nbt.getInt("eggLevel") : 1;
        shinyModifier = nbt.contains("shinyModifier") ? nbt.getInt("shinyModifier") : 1;
        ability = nbt.contains("ability") ? nbt.getString("ability") : null;
        abilitySlot = nbt.contains("abilitySlot") ? nbt.getInt("abilitySlot") : null;
        caughtBall = nbt.contains("caughtBall") ? ResourceLocation.parse(nbt.getString("caughtBall")) : null;
    }

    @Override
    public @NotNull CompoundTag getUpdateTag(HolderLookup.Provider p) {
        // Sends the full field data to clients when the chunk is sent.
        return this.saveWithoutMetadata(p);
    }

    @Override
    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        // Builds the update packet from getUpdateTag.
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection net, ClientboundBlockEntityDataPacket pkt, HolderLookup.Provider p) {
        super.onDataPacket(net, pkt, p);
        CompoundTag tag = pkt.getTag();
        loadPacketNBT(tag, p);
        if (level instanceof ClientLevel) {
            level.sendBlockUpdated(getBlockPos(), getBlockState(), getBlockState(), 0);
        }
    }
    @Override
    protected void applyImplicitComponents(DataComponentInput componentInput) {
        super.applyImplicitComponents(componentInput);
        ResourceLocation species = componentInput.get(PokemonDataComponents.SPECIES);
        if (species != null) {
            this.species = PokemonSpecies.INSTANCE.getByIdentifier(species);
        }

        List<MoveTemplate> eggMoves = componentInput.get(PokemonDataComponents.EGG_MOVES);
        if (eggMoves != null) {
            this.eggMoves = componentInput.getOrDefault(PokemonDataComponents.EGG_MOVES, List.of());
        }

        Map<String, Integer> ivs = componentInput.get(PokemonDataComponents.IVS);
        if (ivs != null) {
            this.ivs = componentInput.getOrDefault(PokemonDataComponents.IVS, new HashMap<>());
        }
        this.nature = componentInput.getOrDefault(PokemonDataComponents.NATURE, Natures.INSTANCE.getRandomNature().getName().getPath());
        this.eggTime = componentInput.getOrDefault(PokemonDataComponents.EGG_TIME, 0);
        this.eggLevel = componentInput.getOrDefault(PokemonDataComponents.EGG_LEVEL, 1);
        this.shinyModifier = componentInput.getOrDefault(PokemonDataComponents.SHINY_MODIFIER, 1);
        this.features = componentInput.getOrDefault(PokemonDataComponents.FEATURES, new ArrayList<>());
        this.aspects = componentInput.getOrDefault(PokemonDataComponents.ASPECTS, new ArrayList<>());
        this.ability = componentInput.get(PokemonDataComponents.ABILITY);
        this.abilitySlot = componentInput.get(PokemonDataComponents.ABILITY_SLOT);
        this.caughtBall = componentInput.get(PokemonDataComponents.CAUGHT_BALL);
    }
    @Override
    protected void collectImplicitComponents(DataComponentMap.Builder components) {
        super.collectImplicitComponents(components);
        if (species != null) components.set(PokemonDataComponents.SPECIES, species.getResourceIdentifier());
        if (eggMoves != null) components.set(PokemonDataComponents.EGG_MOVES, eggMoves);
        if (features != null) components.set(PokemonDataComponents.FEATURES, features);
        if (aspects != null) components.set(PokemonDataComponents.ASPECTS, aspects);
        if (ivs != null) components.set(PokemonDataComponents.IVS, ivs);
        components.set(PokemonDataComponents.NATURE, nature);
        components.set(PokemonDataComponents.EGG_TIME, eggTime);
        components.set(PokemonDataComponents.EGG_LEVEL, eggLevel);
        components.set(PokemonDataComponents.SHINY_MODIFIER, shinyModifier);
        if (ability != null) components.set(PokemonDataComponents.ABILITY, ability);
        if (caughtBall != null) components.set(PokemonDataComponents.CAUGHT_BALL, caughtBall);
        if (abilitySlot != null) components.set(PokemonDataComponents.ABILITY_SLOT, abilitySlot);
        if (getBlockState().getValue((BlockStateProperties.LIT))) components.set(PokemonDataComponents.HEATED, true);

    }

}
