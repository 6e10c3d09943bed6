/*
 * Boots StandInServer with a temporary root directory and checks three things: that the mod loads,
 * that its egg item and block entity type are registered, and how values from the common config
 * file are applied. A second test starts and stops the server, then inspects which registered
 * items the creative tab lists.
 */
package net.welsafen.allthemons;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.fml.ModList;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class AllTheMonsTest {
    /**
     * JUnit gives each test a fresh empty directory as the server's root, so config written in one
     * test never reaches another.
     */
    @TempDir
    Path dir;

    @Test
    void modStartsWithItsContentAndConfigFieldsHoldTheLoadedValues() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The file mixes valid values with one out of range (mirrorHerbAverageTicks = 0) and one
        // malformed ("lots" where a number is expected). It leaves eggIncubationTime out entirely.
        Files.writeString(dir.resolve("config/allthemons-common.toml"), """
                breedingCooldown = 500
                mirrorHerbAverageTicks = 0
                replaceAnimalSpawn = false
                deoxysCatchTimerModifier = 2.5
                pikaPowerFePerLevel = lots
                """);

        // Stopping straight away is enough, since every check only needs loading to have finished.
        StandInServer server = StandInServer.start(dir);
        server.stop();

        assertTrue(ModList.get().isLoaded("allthemons"));
        assertTrue(BuiltInRegistries.ITEM.containsKey(ResourceLocation.fromNamespaceAndPath("allthemons", "pokemon_egg")));
        assertTrue(BuiltInRegistries.BLOCK_ENTITY_TYPE.containsKey(ResourceLocation.fromNamespaceAndPath("allthemons", "pokemon_egg")));
        assertEquals(500, Config.breedingCooldown);
        assertFalse(Config.replaceAnimalSpawn);
        assertEquals(2.5, Config.deoxysCatchTimerModifier);
        // Out of range and malformed values fall back to their defaults, and the file is written back corrected.
        assertEquals(24000, Config.mirrorHerbAverageTicks);
        assertEquals(100, Config.pikaPowerFePerLevel);
        // eggIncubationTime is not in the file, so it keeps its default of 6000.
        assertEquals(6000, Config.eggIncubationTime);
        assertTrue(Files.readString(dir.resolve("config/allthemons-common.toml")).contains("mirrorHerbAverageTicks = 24000"));
    }

    @Test
    void creativeTabHoldsTheItemsButTheHiddenOnes() {
        StandInServer.start(dir).stop();

        // Collects the registry path of each displayed item, for example "pokemon_egg" for the
        // egg.
        List<String> shown = AllTheMonsRegistrator.TAB.get().getDisplayItems().stream()
                .map(ItemStack::getItem).map(item -> BuiltInRegistries.ITEM.getKey(item).getPath()).toList();

        assertTrue(shown.containsAll(List.of("pokemon_egg", "pokemon_egg_incubator", "token", "valuable_token", "pikastar", "pikastar_chunk", "atm_badge_box")));
        // The sequenced-assembly stage and the pika power base block item are both registered, yet
        // both are left out of the tab.
        assertFalse(shown.contains("unfinished_soul_mechanism_0"));
        assertFalse(shown.contains("pika_power_base"));
        // Exactly one egg is listed, so the egg item is not added twice.
        assertEquals(1, shown.stream().filter("pokemon_egg"::equals).count());
    }
}
