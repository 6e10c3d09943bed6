// Stand-in for Cobblemon's Pokemon (not the real class): one Pokémon's data, its stats from the game's formulas, and NBT.
package com.cobblemon.mod.common.pokemon;

import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HeldItemEvent;
import com.cobblemon.mod.common.api.events.pokemon.PokemonFaintedEvent;
import com.cobblemon.mod.common.api.moves.MoveSet;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.Natures;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokeball.PokeBall;

import com.cobblemon.mod.common.api.abilities.Ability;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;
import com.cobblemon.mod.common.api.moves.BenchedMoves;
import com.cobblemon.mod.common.api.pokemon.feature.SpeciesFeature;
import com.cobblemon.mod.common.pokemon.abilities.HiddenAbility;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class Pokemon {
    public static final Companion Companion = new Companion();
    private static final Random RANDOM = new Random();

    private UUID uuid = UUID.randomUUID();
    private Species species = PokemonSpecies.getSpecies().iterator().next();
    private int level = 1;
    private int currentHealth = -1;
    private boolean shiny;
    private Nature nature = Natures.getRandomNature();
    private Gender gender;
    private final IVs ivs = new IVs();
    private final EVs evs = new EVs();
    private final MoveSet moveSet = new MoveSet();
    private ItemStack heldItem = ItemStack.EMPTY;
    private float scaleModifier = 1f;
    private CompoundTag persistentData = new CompoundTag();
    private PokeBall caughtBall = PokeBalls.getPokeBall();
    private UUID ownerUUID;
    private String originalTrainerName;
    private PokemonEntity entity;
    private Ability ability;
    private final List<SpeciesFeature> features = new ArrayList<>();
    private final BenchedMoves benchedMoves = new BenchedMoves();
    private boolean client;

    public Pokemon() {
        for (Stat stat : Stats.Companion.getPERMANENT()) ivs.set(stat, RANDOM.nextInt(32));
    }

    public UUID getUuid() { return uuid; }
    public Species getSpecies() { return species; }
    public void setSpecies(Species species) { this.species = species; }
    public int getLevel() { return level; }
    /**
     * Caps at a fixed 100 here, where Cobblemon caps at the configured maximum level.
     */
    public void setLevel(int level) { this.level = Math.max(1, Math.min(100, level)); }
    public boolean getShiny() { return shiny; }
    public void setShiny(boolean shiny) { this.shiny = shiny; }
    public Nature getNature() { return nature; }
    public void setNature(Nature nature) { this.nature = nature; }
    public IVs getIvs() { return ivs; }
    public EVs getEvs() { return evs; }
    public void setIV(Stat stat, int value) { ivs.set(stat, value); }
    public void setEV(Stat stat, int value) { evs.set(stat, value); }
    public MoveSet getMoveSet() { return moveSet; }
    public float getScaleModifier() { return scaleModifier; }
    public void setScaleModifier(float scale) { this.scaleModifier = scale; }
    public CompoundTag getPersistentData() { return persistentData; }
    public PokeBall getCaughtBall() { return caughtBall; }
    public void setCaughtBall(PokeBall ball) { this.caughtBall = ball; }
    public UUID getOwnerUUID() { return ownerUUID; }
    public void setOwnerUUID(UUID owner) { this.ownerUUID = owner; }

    public Gender getGender() {
        if (gender == null) {
            float male = species.getMaleRatio();
            gender = male < 0 ? Gender.GENDERLESS : RANDOM.nextFloat() < male ? Gender.MALE : Gender.FEMALE;
        }
        return gender;
    }

    public void setGender(Gender gender) { this.gender = gender; }

    public String getOriginalTrainerName() { return originalTrainerName; }
    public void setOriginalTrainerName(String name) { this.originalTrainerName = name; }
    public BenchedMoves getBenchedMoves() { return benchedMoves; }
    public List<SpeciesFeature> getFeatures() { return features; }
    public boolean isPlayerOwned() { return ownerUUID != null; }
    public boolean isLegendary() { return hasLabels("legendary"); }
    public boolean isMythical() { return hasLabels("mythical"); }
    public boolean isUltraBeast() { return hasLabels("ultra_beast"); }
    public void setClient$common(boolean client) { this.client = client; }

    /** Sets a feature, replacing one of the same name. */
    public void setFeature(SpeciesFeature feature) {
        features.removeIf(f -> f.getName().equals(feature.getName()));
        features.add(feature);
    }

    /** The aspects its features give it. */
    public Set<String> getAspects() {
        Set<String> aspects = new LinkedHashSet<>();
        for (SpeciesFeature feature : features) if (feature.aspect() != null) aspects.add(feature.aspect());
        return aspects;
    }

    /** The species form whose aspects it has, the most specific one, or the standard form. */
    public FormData getForm() {
        FormData best = species.getStandardForm();
        for (FormData form : species.getForms()) {
            if (getAspects().containsAll(form.getAspects()) && form.getAspects().size() > best.getAspects().size()) best = form;
        }
        return best;
    }

    /** Its ability, by default the first regular ability of its form. */
    public Ability getAbility() {
        if (ability == null) {
            for (PotentialAbility potential : getForm().getAbilities()) {
                if (!(potential instanceof HiddenAbility)) return ability = potential.getTemplate().create();
            }
        }
        return ability;
    }

    public void setAbility(Ability ability) { this.ability = ability; }

    public ServerPlayer getOwnerPlayer() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        return ownerUUID == null || server == null ? null : server.getPlayerList().getPlayer(ownerUUID);
    }

    public void removeHeldItem() { heldItem = ItemStack.EMPTY; }

    /** Ready for use: full health. */
    public void initialize() { currentHealth = -1; }

    public boolean hasLabels(String... labels) {
        for (String label : labels) if (!species.getLabels().contains(label)) return false;
        return true;
    }

    /** HP = floor((2 * base + IV + floor(EV / 4)) * level / 100) + level + 10. */
    public int getMaxHealth() {
        int base = species.getBaseStats().get(Stats.HP);
        return (2 * base + ivs.get(Stats.HP) + evs.get(Stats.HP) / 4) * level / 100 + level + 10;
    }

    public int getCurrentHealth() { return currentHealth < 0 ? getMaxHealth() : currentHealth; }

    public void setCurrentHealth(int health) {
        boolean wasAlive = getCurrentHealth() > 0;
        currentHealth = Math.max(0, Math.min(getMaxHealth(), health));
        if (wasAlive && currentHealth == 0) {
            CobblemonEvents.POKEMON_FAINTED.post(new PokemonFaintedEvent[]{new PokemonFaintedEvent(this)}, e -> kotlin.Unit.INSTANCE);
        }
    }

    public boolean isFainted() { return getCurrentHealth() <= 0; }

    public ItemStack heldItem() { return heldItem; }
    public ItemStack getHeldItem$common() { return heldItem; }

    /** Gives the Pokémon a stack and returns the one it held, unless a listener cancels the swap. */
    public ItemStack swapHeldItem(ItemStack stack, boolean decrement, boolean playSound) {
        HeldItemEvent.Pre event = new HeldItemEvent.Pre(this, stack, heldItem);
        CobblemonEvents.HELD_ITEM_PRE.post(new HeldItemEvent.Pre[]{event}, e -> kotlin.Unit.INSTANCE);
        if (event.isCanceled()) return stack;
        ItemStack returning = heldItem;
        heldItem = stack.copy();
        if (!heldItem.isEmpty()) heldItem.setCount(1);
        if (decrement) stack.shrink(1);
        return returning;
    }

    public PokemonEntity getEntity() { return entity != null && !entity.isRemoved() ? entity : null; }
    public void setEntity(PokemonEntity entity) { this.entity = entity; }

    /**
     * Always the plain species name here: showTitle is ignored and there are no nicknames, unlike
     * Cobblemon.
     */
    public MutableComponent getDisplayName(boolean showTitle) { return Component.literal(species.getName()); }

    /**
     * Writes only these fields, so ability, features, trainer name and benched moves are lost on
     * reload here, unlike in Cobblemon.
     */
    public CompoundTag saveToNBT(HolderLookup.Provider registries, CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putString("Species", species.getResourceIdentifier().toString());
        tag.putInt("Level", level);
        tag.putInt("Health", getCurrentHealth());
        tag.putBoolean("Shiny", shiny);
        tag.putString("Nature", nature.getName().toString());
        tag.putString("Gender", getGender().name());
        tag.put("IVs", ivs.save());
        tag.put("EVs", evs.save());
        ListTag moves = new ListTag();
        moveSet.forEach(move -> moves.add(StringTag.valueOf(move.getName())));
        tag.put("MoveSet", moves);
        tag.put("HeldItem", heldItem.save(registries));
        tag.putFloat("ScaleModifier", scaleModifier);
        tag.put("PersistentData", persistentData.copy());
        tag.putString("CaughtBall", caughtBall.getName().toString());
        if (ownerUUID != null) tag.putUUID("Owner", ownerUUID);
        return tag;
    }

    public static final class Companion {
        public Pokemon loadFromNBT(HolderLookup.Provider registries, CompoundTag tag) {
            Pokemon pokemon = new Pokemon();
            if (tag.hasUUID("UUID")) pokemon.uuid = tag.getUUID("UUID");
            Species species = PokemonSpecies.getByIdentifier(ResourceLocation.parse(tag.contains("Species") ? tag.getString("Species") : "cobblemon:pikachu"));
            if (species != null) pokemon.species = species;
            if (tag.contains("Level")) pokemon.level = tag.getInt("Level");
            pokemon.shiny = tag.getBoolean("Shiny");
            if (tag.contains("Nature")) pokemon.nature = Natures.getNature(tag.getString("Nature"));
            if (tag.contains("Gender")) pokemon.gender = Gender.valueOf(tag.getString("Gender"));
            pokemon.ivs.load(tag.getCompound("IVs"));
            pokemon.evs.load(tag.getCompound("EVs"));
            ListTag moves = tag.getList("MoveSet", Tag.TAG_STRING);
            for (int i = 0; i < moves.size(); i++) {
                MoveTemplate template = Moves.getByName(moves.getString(i));
                if (template != null) pokemon.moveSet.add(template.create());
            }
            pokemon.heldItem = ItemStack.parseOptional(registries, tag.getCompound("HeldItem"));
            if (tag.contains("ScaleModifier")) pokemon.scaleModifier = tag.getFloat("ScaleModifier");
            pokemon.persistentData = tag.getCompound("PersistentData").copy();
            if (tag.contains("CaughtBall")) pokemon.caughtBall = PokeBalls.getPokeBall(ResourceLocation.parse(tag.getString("CaughtBall")));
            if (tag.hasUUID("Owner")) pokemon.ownerUUID = tag.getUUID("Owner");
            if (tag.contains("Health")) pokemon.currentHealth = tag.getInt("Health");
            return pokemon;
        }
    }
}
