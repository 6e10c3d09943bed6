/*
 * Loads UltraWormholesConfig against a server rooted in a temporary directory, then parses the
 * config/ultra_wormholes.json file that the load writes back. Both the in-memory settings from
 * get() and the rewritten file are checked. One test starts with no file and expects defaults; the
 * other starts from a file with out-of-range numbers, odd keys, over-budget EVs and broken reward
 * entries, and expects each value to be clamped, filled in or normalized, with the corrected
 * values also written back to disk.
 */
package ultra.wormholes.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UltraWormholesConfigTest {
    @TempDir
    Path dir;

    private JsonObject loadAndReadBack() throws Exception {
        // load must run first; it both fills the object returned by get() and writes the file that
        // is read on the next line.
        UltraWormholesConfig.load(new MinecraftServer(dir));
        return JsonParser.parseString(Files.readString(dir.resolve("config/ultra_wormholes.json"))).getAsJsonObject();
    }

    @Test
    void missingFileIsCreatedWithDefaults() throws Exception {
        JsonObject written = loadAndReadBack();

        assertEquals(600, written.get("eventDurationSeconds").getAsInt());
        // The default pool written out has 11 species.
        assertEquals(11, written.getAsJsonArray("ultraBeastPool").size());
        assertEquals("timid", written.getAsJsonObject("ultraBeastNatures").get("nihilego").getAsString());
        assertEquals(40.0f, UltraWormholesConfig.get().bossHpMultiplier);
    }

    @Test
    void outOfRangeValuesMissingSpeciesAndOverBudgetEvsAreSanitizedAndRewritten() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        Files.writeString(dir.resolve("config/ultra_wormholes.json"), """
                {"shinyChance": 5.0, "rewardPromptTimeoutSeconds": 0, "postDefeatCloseDelaySeconds": -3,
                 "minEventIntervalSeconds": 0, "eventDurationSeconds": 0, "bossHpMultiplier": 20.0,
                 "ultraBeastNatures": {"nihilego": " Modest ", " Custom ": "Calm"},
                 "ultraBeastEvs": {"nihilego": {"hp": 252, "atk": 252, "def": 300, "spe": 40, "bogus": 4}},
                 "ultraBeastRewards": {"nihilego": {"guaranteedRewards": [{"itemId": "", "minCount": 5, "maxCount": 2}],
                                                    "chanceRewards": [{"itemId": "minecraft:diamond", "minCount": 0, "maxCount": 0, "chance": 1.5}]}}}
                """);

        JsonObject written = loadAndReadBack();
        UltraWormholesConfig cfg = UltraWormholesConfig.get();

        // A chance of 5.0 is clamped to the top of its 0 to 1 range.
        assertEquals(1.0f, cfg.shinyChance);
        // Zero or negative values do not survive: 0, -3, 0 and 0 come back as 30, 10, 3600 and
        // 600.
        assertEquals(30, cfg.rewardPromptTimeoutSeconds);
        assertEquals(10, cfg.postDefeatCloseDelaySeconds);
        assertEquals(3600, cfg.minEventIntervalSeconds);
        assertEquals(600, cfg.eventDurationSeconds);
        // A multiplier of 20.0 in the file still comes back as 40.
        assertEquals(40.0f, cfg.bossHpMultiplier);
        // A missing species comes back with its default; an extra key is trimmed and lowercased.
        assertEquals("modest", cfg.ultraBeastNatures.get("nihilego"));
        assertEquals("jolly", cfg.ultraBeastNatures.get("kartana"));
        assertEquals("calm", cfg.ultraBeastNatures.get("custom"));
        // Aliases resolve, 300 is clamped to 252, and the 510 budget cuts the later stats in order.
        assertEquals(Map.of("hp", 252, "attack", 252, "defence", 6), cfg.ultraBeastEvs.get("nihilego"));
        // Stakataka is not in the file, so its whole spread comes from the defaults.
        assertEquals(Map.of("hp", 252, "defence", 252, "special_defence", 6), cfg.ultraBeastEvs.get("stakataka"));
        UltraWormholesConfig.GuaranteedRewardEntry gem = cfg.getRewardProfile("nihilego").guaranteedRewards.getFirst();
        // An empty item id is replaced with minecraft:stone, and maxCount 2, being below minCount
        // 5, is raised to 5.
        assertEquals("minecraft:stone", gem.itemId);
        assertEquals(5, gem.maxCount);
        // The lookup uses "Nihilego" while the key is "nihilego", so getRewardProfile matches
        // species ids regardless of case.
        UltraWormholesConfig.ChanceRewardEntry diamond = cfg.getRewardProfile("Nihilego").chanceRewards.getFirst();
        // A chance of 1.5 is clamped to 1.0, and a minCount of 0 is raised to 1.
        assertEquals(1.0f, diamond.chance);
        assertEquals(1, diamond.minCount);
        assertTrue(cfg.ultraBeastRewards.containsKey("kartana"));

        // The file on disk is rewritten with the corrected values, not left as it was given.
        assertEquals(1.0f, written.get("shinyChance").getAsFloat());
        assertEquals(6, written.getAsJsonObject("ultraBeastEvs").getAsJsonObject("nihilego").get("defence").getAsInt());
        assertEquals("jolly", written.getAsJsonObject("ultraBeastNatures").get("kartana").getAsString());
    }
}
