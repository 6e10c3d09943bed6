/*
 * Keeps the state of one wormhole event in world save data so it can be restored after a restart.
 * capture copies the event's position, dimension and expiry, plus the boss fight state from an
 * optional UltraBossInstance, and marks the data dirty; clear resets every field to its defaults.
 * save and load mirror each other over one NBT compound: when the event is inactive, only the
 * "active" flag is written, and load returns the defaults. Getters hand out copies of the snapshot
 * tag and the contributor set, so callers cannot change the stored values through them.
 */
package ultra.wormholes.event;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.saveddata.SavedData;

import org.jetbrains.annotations.Nullable;

import ultra.wormholes.battle.UltraBossInstance;

public class UltraWormholeSavedData extends SavedData {
    public static final String DATA_ID = "cobblemon_ultra_wormholes_event";
    /**
     * new builds an empty, inactive instance when nothing is saved yet; load rebuilds one from an
     * existing compound.
     */
    public static final Factory<UltraWormholeSavedData> FACTORY =
            new Factory<>(UltraWormholeSavedData::new, UltraWormholeSavedData::load, DataFixTypes.LEVEL);

    private boolean active;
    private BlockPos pos = BlockPos.ZERO;
    private ResourceKey<Level> dimension = Level.OVERWORLD;
    private long expiresAtMs;
    private @Nullable UUID bossEntityUUID;
    private @Nullable UUID beastPokemonUUID;
    private String bossName = "";
    private String speciesId = "";
    private CompoundTag bossSnapshot = new CompoundTag();
    private float baseEntityHp;
    private float maxHealth;
    private float currentHealth;
    private final Set<UUID> contributingPlayers = new LinkedHashSet<>();

    public static UltraWormholeSavedData load(final CompoundTag tag, final HolderLookup.Provider registries) {
        final UltraWormholeSavedData data = new UltraWormholeSavedData();
        data.active = tag.getBoolean("active");
        // save writes no other keys while inactive, so the defaults set by the constructor stand.
        if (!data.active) {
            return data;
        }

        data.pos = new BlockPos(tag.getInt("x"), tag.getInt("y"), tag.getInt("z"));
        data.dimension = ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(tag.getString("dimension")));
        data.expiresAtMs = tag.getLong("expiresAtMs");

        // save writes the two UUIDs only when they are non-null, so a missing key leaves the field
        // null.
        if (tag.hasUUID("bossEntityUUID")) {
            data.bossEntityUUID = tag.getUUID("bossEntityUUID");
        }
        if (tag.hasUUID("beastPokemonUUID")) {
            data.beastPokemonUUID = tag.getUUID("beastPokemonUUID");
        }

        data.bossName = tag.getString("bossName");
        data.speciesId = tag.getString("speciesId");
        // A value of any other type leaves the snapshot empty.
        if (tag.contains("bossSnapshot", Tag.TAG_COMPOUND)) {
            // Copying keeps the stored snapshot separate from the tag that was passed to load.
            data.bossSnapshot = tag.getCompound("bossSnapshot").copy();
        }

        // A missing float key reads as 0.
        data.baseEntityHp = tag.getFloat("baseEntityHp");
        data.maxHealth = tag.getFloat("maxHealth");
        data.currentHealth = tag.getFloat("currentHealth");

        // A list holding another element type reads as empty.
        final ListTag contributors = tag.getList("contributors", Tag.TAG_STRING);
        for (int i = 0; i < contributors.size(); i++) {
            try {
                // A malformed entry is dropped and the rest still load; the set also drops
                // duplicates and keeps the order in which save wrote them.
                data.contributingPlayers.add(UUID.fromString(contributors.getString(i)));
            } catch (final IllegalArgumentException ignored) {
                // Invalid UUID in save data; ignore
            }
        }

        return data;
    }

    /**
     * Event fields are always overwritten, but boss fields change only when instance is non-null;
     * with a null instance, the name, snapshot, health values and contributors from an earlier
     * capture stay as they were.
     */
    public void capture(final WormholeEvent event, final @Nullable UltraBossInstance instance) {
        this.active = true;
        this.pos = event.getPos();
        this.dimension = event.getDimension();
        this.expiresAtMs = event.getExpiresAtMs();
        // Null when there is no instance or the instance has no boss entity.
        this.bossEntityUUID = instance != null && instance.getBossEntity() != null
                ? instance.getBossEntity().getUUID()
                : null;
        this.beastPokemonUUID = event.getBeastPokemonUUID();

        if (instance != null) {
            this.bossName = instance.getBossName();
            this.speciesId = instance.getSpeciesId();
            this.bossSnapshot = instance.getBossSnapshot();
            this.baseEntityHp = instance.getBaseEntityHp();
            this.maxHealth = instance.getMaxHealth();
            this.currentHealth = instance.getCurrentHealth();
            // Clearing first makes the contributor set a replacement rather than a merge with
            // earlier captures.
            this.contributingPlayers.clear();
            this.contributingPlayers.addAll(instance.getContributingPlayers());
        }

        // Without setDirty the change would not be written at the next save.
        this.setDirty();
    }

    /**
     * Restores the same defaults a fresh instance has, so the next save writes only active=false.
     */
    public void clear() {
        this.active = false;
        this.pos = BlockPos.ZERO;
        this.dimension = Level.OVERWORLD;
        this.expiresAtMs = 0L;
        this.bossEntityUUID = null;
        this.beastPokemonUUID = null;
        this.bossName = "";
        this.speciesId = "";
        this.bossSnapshot = new CompoundTag();
        this.baseEntityHp = 0.0f;
        this.maxHealth = 0.0f;
        this.currentHealth = 0.0f;
        this.contributingPlayers.clear();
        this.setDirty();
    }

    public boolean hasActiveEvent() {
        return this.active;
    }

    public BlockPos getPos() {
        return this.pos;
    }

    public ResourceKey<Level> getDimension() {
        return this.dimension;
    }

    public long getExpiresAtMs() {
        return this.expiresAtMs;
    }

    public @Nullable UUID getBossEntityUUID() {
        return this.bossEntityUUID;
    }

    public @Nullable UUID getBeastPokemonUUID() {
        return this.beastPokemonUUID;
    }

    public String getBossName() {
        return this.bossName;
    }

    public String getSpeciesId() {
        return this.speciesId;
    }

    public CompoundTag getBossSnapshot() {
        // Returns a copy so callers cannot mutate the stored tag.
        return this.bossSnapshot.copy();
    }

    public float getBaseEntityHp() {
        return this.baseEntityHp;
    }

    public float getMaxHealth() {
        return this.maxHealth;
    }

    public float getCurrentHealth() {
        return this.currentHealth;
    }

    public Set<UUID> getContributingPlayers() {
        // Unmodifiable copy; its iteration order is not guaranteed to match the insertion order
        // kept internally.
        return Set.copyOf(this.contributingPlayers);
    }

    @Override
    public CompoundTag save(final CompoundTag tag, final HolderLookup.Provider registries) {
        tag.putBoolean("active", this.active);
        // load stops at the same flag, so nothing else is needed for an inactive event.
        if (!this.active) {
            return tag;
        }

        tag.putInt("x", this.pos.getX());
        tag.putInt("y", this.pos.getY());
        tag.putInt("z", this.pos.getZ());
        // Stored as the location string and turned back into a key with ResourceLocation.parse in
        // load.
        tag.putString("dimension", this.dimension.location().toString());
        tag.putLong("expiresAtMs", this.expiresAtMs);

        if (this.bossEntityUUID != null) {
            tag.putUUID("bossEntityUUID", this.bossEntityUUID);
        }
        if (this.beastPokemonUUID != null) {
            tag.putUUID("beastPokemonUUID", this.beastPokemonUUID);
        }

        tag.putString("bossName", this.bossName);
        tag.putString("speciesId", this.speciesId);
        // Written as a copy so later changes to the stored snapshot do not alter the tag handed to
        // the save.
        tag.put("bossSnapshot", this.bossSnapshot.copy());
        tag.putFloat("baseEntityHp", this.baseEntityHp);
        tag.putFloat("maxHealth", this.maxHealth);
        tag.putFloat("currentHealth", this.currentHealth);

        final ListTag contributors = new ListTag();
        for (UUID uuid : this.contributingPlayers) {
            contributors.add(StringTag.valueOf(uuid.toString()));
        }
        tag.put("contributors", contributors);
        return tag;
    }
}
