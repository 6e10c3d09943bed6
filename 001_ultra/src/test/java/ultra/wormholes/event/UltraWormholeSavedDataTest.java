/*
 * Round-trips UltraWormholeSavedData through NBT without a running server. capture copies the
 * event and the boss state, save writes them to a CompoundTag, and the static load rebuilds a
 * fresh object from that tag, so every field read back must have passed through both sides. A
 * second case checks that clear after capture leaves only the inactive flag, and that load then
 * reports no event and a zero position.
 */
package ultra.wormholes.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.Test;

import ultra.wormholes.battle.UltraBossInstance;

class UltraWormholeSavedDataTest {

    @Test
    void activeEventAndBossStateSurviveSaveAndLoad() {
        // The third argument is read back by getExpiresAtMs, so it is a time in milliseconds.
        WormholeEvent event = new WormholeEvent(new BlockPos(10, 64, -5), Level.NETHER, 123456789L);
        UUID beast = UUID.randomUUID();
        event.setBeastPokemonUUID(beast);
        UUID first = UUID.randomUUID(), second = UUID.randomUUID();
        CompoundTag snapshot = new CompoundTag();
        snapshot.putString("Species", "cobblemon:kartana");
        // Arguments in the order they are read back: display name, species id, NBT snapshot, base
        // entity HP 150, pool maximum 6000, current 4200.5, a null boss entity UUID, and the two
        // contributors.
        UltraBossInstance instance = new UltraBossInstance("Kartana", "kartana", snapshot, 150f, 6000f, 4200.5f, null, Set.of(first, second));

        UltraWormholeSavedData data = new UltraWormholeSavedData();
        data.capture(event, instance);
        // capture marks the data dirty, which is what makes the world's data storage write it out.
        assertTrue(data.isDirty());
        CompoundTag saved = data.save(new CompoundTag(), RegistryAccess.EMPTY);
        // A malformed contributor entry is dropped without failing the load.
        saved.getList("contributors", Tag.TAG_STRING).add(StringTag.valueOf("not-a-uuid"));
        UltraWormholeSavedData loaded = UltraWormholeSavedData.load(saved, RegistryAccess.EMPTY);

        assertTrue(loaded.hasActiveEvent());
        assertEquals(new BlockPos(10, 64, -5), loaded.getPos());
        assertEquals(Level.NETHER, loaded.getDimension());
        assertEquals(123456789L, loaded.getExpiresAtMs());
        assertEquals(beast, loaded.getBeastPokemonUUID());
        // A null boss entity UUID given to capture is still null after the round trip.
        assertNull(loaded.getBossEntityUUID());
        assertEquals("Kartana", loaded.getBossName());
        assertEquals("kartana", loaded.getSpeciesId());
        assertEquals(snapshot, loaded.getBossSnapshot());
        assertEquals(150f, loaded.getBaseEntityHp());
        assertEquals(6000f, loaded.getMaxHealth());
        assertEquals(4200.5f, loaded.getCurrentHealth());
        assertEquals(Set.of(first, second), loaded.getContributingPlayers());
        instance.forceClose();
    }

    @Test
    void clearedDataSavesOnlyTheInactiveFlag() {
        UltraWormholeSavedData data = new UltraWormholeSavedData();
        // capture accepts a null boss instance when only the event is recorded.
        data.capture(new WormholeEvent(new BlockPos(1, 2, 3), Level.OVERWORLD, 600), null);
        data.clear();

        CompoundTag saved = data.save(new CompoundTag(), RegistryAccess.EMPTY);
        UltraWormholeSavedData loaded = UltraWormholeSavedData.load(saved, RegistryAccess.EMPTY);

        // After clear, save writes only the active flag, with no position, dimension or boss keys.
        assertEquals(Set.of("active"), saved.getAllKeys());
        assertFalse(loaded.hasActiveEvent());
        // With no position key in the tag, load reports BlockPos.ZERO.
        assertEquals(BlockPos.ZERO, loaded.getPos());
    }
}
