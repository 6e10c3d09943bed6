/*
 * Holds the server-wide settings for Ultra Beast wormhole events and their reward drops as one
 * static instance, which is read from and rewritten to config/ultra_wormholes.json under the
 * server directory. load parses the file with Gson, backfills null collections, and clamps or
 * resets out-of-range numbers. It then runs the held-item, nature, EV and reward sanitizers, which
 * rebuild the per-species maps under lowercase species ids, and save writes the normalized result
 * back. When no file exists, a default instance is written instead, and a read or parse failure
 * leaves in-memory defaults. Other code reads values through get(), and getRewardProfile fills in
 * a default profile at lookup time for a known species that the map lacks.
 */
package ultra.wormholes.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

import ultra.wormholes.UltraWormholes;

public class UltraWormholesConfig {

    /**
     * Pretty printing keeps the rewritten file readable by hand. The same instance parses the file
     * and turns the list and map fields into JSON trees in save.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    /**
     * Canonical EV stat keys. Their order decides which stats keep their points when
     * sanitizeEvSpread trims a spread to the 510 total, because earlier stats are filled first.
     */
    private static final List<String> EV_STAT_ORDER = Arrays.asList(
        "hp",
        "attack",
        "defence",
        "special_attack",
        "special_defence",
        "speed"
    );

    /**
     * Starts as a default instance so get() returns usable values before load runs. load replaces
     * this reference rather than changing the object, so a caller holding an older reference keeps
     * seeing the old values.
     */
    private static UltraWormholesConfig instance = new UltraWormholesConfig();

    /**
     * One reward line: an item id and an inclusive count range. Gson fills it through the no-arg
     * constructor, and the default builders use the three-argument one.
     */
    public static class GuaranteedRewardEntry {
        public String itemId;
        public int minCount;
        public int maxCount;

        public GuaranteedRewardEntry() {
        }

        public GuaranteedRewardEntry(String itemId, int minCount, int maxCount) {
            this.itemId = itemId;
            this.minCount = minCount;
            this.maxCount = maxCount;
        }

        /**
         * Repairs the entry in place. A null or blank id falls back to stone, the minimum is
         * raised to 1, and the maximum is lifted to the minimum, so min 0 and max -3 become 1 and
         * 1.
         */
        public void sanitize() {
            if (itemId == null || itemId.isBlank()) {
                itemId = "minecraft:stone";
            }
            if (minCount < 1) {
                minCount = 1;
            }
            if (maxCount < minCount) {
                maxCount = minCount;
            }
        }
    }

    /**
     * Adds a drop probability to a reward line, kept as a fraction from 0 to 1 rather than a
     * percent.
     */
    public static class ChanceRewardEntry extends GuaranteedRewardEntry {
        public float chance;

        public ChanceRewardEntry() {
            super();
        }

        public ChanceRewardEntry(String itemId, int minCount, int maxCount, float chance) {
            super(itemId, minCount, maxCount);
            this.chance = chance;
        }

        @Override
        public void sanitize() {
            // The base repairs run first, so a chance entry also gets a valid id and count range.
            super.sanitize();
            // Clamps chance into 0..1, so 1.5 becomes 1.0 and -0.2 becomes 0.0.
            if (chance < 0.0F) {
                chance = 0.0F;
            }
            if (chance > 1.0F) {
                chance = 1.0F;
            }
        }
    }

    /**
     * Per-species drop table made of rewards that are always given and rewards rolled by chance.
     */
    public static class RewardProfile {
        public List<GuaranteedRewardEntry> guaranteedRewards = new ArrayList<>();
        public List<ChanceRewardEntry> chanceRewards = new ArrayList<>();

        /**
         * A list that the file set to null is replaced with new entries copied from the matching
         * default profile, so the stored profile does not share entry objects with the defaults. A
         * list that is present keeps its entries, and each one is repaired in place.
         */
        public void sanitize(RewardProfile defaults) {
            if (guaranteedRewards == null) {
                guaranteedRewards = copyGuaranteed(defaults.guaranteedRewards);
            } else {
                guaranteedRewards.forEach(GuaranteedRewardEntry::sanitize);
            }
            if (chanceRewards == null) {
                chanceRewards = copyChance(defaults.chanceRewards);
            } else {
                chanceRewards.forEach(ChanceRewardEntry::sanitize);
            }
        }
    }

    public boolean broadcastOnOpen = true;
    /**
     * Probability in 0..1. load clamps anything outside that range, so 2.0 becomes 1.0.
     */
    public float shinyChance = 0.002F;
    /**
     * Event spacing in seconds. On load, a minimum below 1 is reset to 3600.
     */
    public int minEventIntervalSeconds = 3600;
    public int maxEventIntervalSeconds = 5400;
    /**
     * On load, a duration below 1 is reset to 600 seconds.
     */
    public int eventDurationSeconds = 600;
    public int spawnRadiusMinBlocks = 20;
    public int spawnRadiusMaxBlocks = 60;
    public int bossLevel = 70;
    public float bossScale = 3.0F;
    /**
     * On load, values below 1 are reset to 40.
     */
    public float bossHpMultiplier = 40.0F;

    /**
     * Held in a mutable ArrayList. If the file sets the pool to null, load turns it into an empty
     * list, not this default list.
     */
    public List<String> ultraBeastPool = new ArrayList<>(Arrays.asList(
        "nihilego", "buzzwole", "pheromosa", "xurkitree", "celesteela",
        "kartana", "guzzlord", "stakataka", "blacephalon", "poipole", "naganadel"
    ));

    /**
     * Per-species maps keyed by lowercase species id. load rebuilds each map so every default
     * species has an entry, and extra species from the file are kept.
     */
    public Map<String, List<String>> ultraBeastMovesets = defaultMovesets();
    public Map<String, String> ultraBeastHeldItems = defaultHeldItems();
    public Map<String, String> ultraBeastNatures = defaultNatures();
    public Map<String, Map<String, Integer>> ultraBeastEvs = defaultEvs();

    /**
     * On load, values below 1 are reset to 30 seconds.
     */
    public int rewardPromptTimeoutSeconds = 30;
    /**
     * On load, only negative values are reset to 10, so zero is accepted.
     */
    public int postDefeatCloseDelaySeconds = 10;
    /**
     * Reward tables per species. getRewardProfile also adds a missing default species when it is
     * looked up.
     */
    public Map<String, RewardProfile> ultraBeastRewards = defaultRewardProfiles();

    public static UltraWormholesConfig get() {
        return instance;
    }

    /**
     * Needs a running server, because the path comes from server.getServerDirectory(). An existing
     * file is read, repaired and always rewritten, so any field absent from the file is written
     * with its current value.
     */
    public static void load(MinecraftServer server) {
        Path configDir = server.getServerDirectory().resolve("config");
        Path configFile = configDir.resolve("ultra_wormholes.json");

        try {
            // Creates the config directory on first run. Without it, the writer opened in save
            // would have nowhere to create the file.
            Files.createDirectories(configDir);
            if (Files.exists(configFile)) {
                try (Reader reader = Files.newBufferedReader(configFile)) {
                    // Gson returns null for an empty file, which the next check turns into
                    // defaults.
                    instance = GSON.fromJson(reader, UltraWormholesConfig.class);
                    if (instance == null) {
                        instance = new UltraWormholesConfig();
                    }

                    // Backfill fields missing from the loaded file.
                    if (instance.ultraBeastMovesets == null) {
                        instance.ultraBeastMovesets = defaultMovesets();
                    }
                    if (instance.ultraBeastHeldItems == null) {
                        instance.ultraBeastHeldItems = defaultHeldItems();
                    }
                    if (instance.ultraBeastNatures == null) {
                        instance.ultraBeastNatures = defaultNatures();
                    }
                    if (instance.ultraBeastEvs == null) {
                        instance.ultraBeastEvs = defaultEvs();
                    }
                    if (instance.ultraBeastPool == null) {
                        instance.ultraBeastPool = new ArrayList<>();
                    }
                    // Clamps into range instead of resetting to the default, so 1.5 becomes 1.0.
                    instance.shinyChance = Math.max(0.0F, Math.min(1.0F, instance.shinyChance));
                    if (instance.rewardPromptTimeoutSeconds < 1) {
                        instance.rewardPromptTimeoutSeconds = 30;
                    }
                    if (instance.postDefeatCloseDelaySeconds < 0) {
                        instance.postDefeatCloseDelaySeconds = 10;
                    }
                    if (instance.minEventIntervalSeconds < 1) {
                        instance.minEventIntervalSeconds = 3600;
                    }
                    if (instance.eventDurationSeconds < 1) {
                        instance.eventDurationSeconds = 600;
                    }
                    // A stored multiplier of exactly 20 is replaced with the current default.
                    if (instance.bossHpMultiplier == 20.0F) {
                        instance.bossHpMultiplier = 40.0F;
                    }
                    // Runs after the exact-20 check, so values below 1 also end up at 40.
                    if (instance.bossHpMultiplier < 1.0F) {
                        instance.bossHpMultiplier = 40.0F;
                    }
                    // The four sanitizers each read the map on instance and then replace it, so
                    // they must run after instance holds the loaded object.
                    sanitizeHeldItems();
                    sanitizeNatures();
                    sanitizeEvSpreads();
                    sanitizeRewardProfiles();
                }
                // Writes the repaired values back, so the file on disk matches what the server
                // uses.
                save(configFile);
                UltraWormholes.LOGGER.info("Ultra Wormholes config loaded from {}", configFile);
            } else {
                instance = new UltraWormholesConfig();
                save(configFile);
                UltraWormholes.LOGGER.info("Ultra Wormholes config created at {}", configFile);
            }
        } catch (IOException | RuntimeException e) {
            // On an IOException or a malformed file no file is written, and the server runs on
            // in-memory defaults.
            UltraWormholes.LOGGER.error("Failed to load Ultra Wormholes config, using defaults", e);
            instance = new UltraWormholesConfig();
        }
    }

    /**
     * Builds the JSON by hand from instance, so the key order in the file is fixed. It overwrites
     * the whole file. A write failure is logged and not rethrown, so load still logs its success
     * message.
     */
    private static void save(Path configFile) {
        try (Writer writer = Files.newBufferedWriter(configFile)) {
            JsonObject obj = new JsonObject();
            obj.addProperty("broadcastOnOpen", instance.broadcastOnOpen);
            obj.addProperty("shinyChance", instance.shinyChance);
            obj.addProperty("minEventIntervalSeconds", instance.minEventIntervalSeconds);
            obj.addProperty("maxEventIntervalSeconds", instance.maxEventIntervalSeconds);
            obj.addProperty("eventDurationSeconds", instance.eventDurationSeconds);
            obj.addProperty("spawnRadiusMinBlocks", instance.spawnRadiusMinBlocks);
            obj.addProperty("spawnRadiusMaxBlocks", instance.spawnRadiusMaxBlocks);
            obj.addProperty("bossLevel", instance.bossLevel);
            obj.addProperty("bossScale", instance.bossScale);
            obj.addProperty("bossHpMultiplier", instance.bossHpMultiplier);
            obj.add("ultraBeastPool", GSON.toJsonTree(instance.ultraBeastPool));
            obj.add("ultraBeastMovesets", GSON.toJsonTree(instance.ultraBeastMovesets));
            obj.add("ultraBeastHeldItems", GSON.toJsonTree(instance.ultraBeastHeldItems));
            obj.add("ultraBeastNatures", GSON.toJsonTree(instance.ultraBeastNatures));
            obj.add("ultraBeastEvs", GSON.toJsonTree(instance.ultraBeastEvs));
            obj.addProperty("rewardPromptTimeoutSeconds", instance.rewardPromptTimeoutSeconds);
            obj.addProperty("postDefeatCloseDelaySeconds", instance.postDefeatCloseDelaySeconds);
            obj.add("ultraBeastRewards", GSON.toJsonTree(instance.ultraBeastRewards));
            GSON.toJson(obj, writer);
        } catch (IOException e) {
            UltraWormholes.LOGGER.error("Failed to save Ultra Wormholes config", e);
        }
    }

    /**
     * Lowercases the id without trimming it, so "Kartana" finds "kartana". If the map lacks the
     * species but the defaults have it, the default profile is stored and returned, so later
     * lookups hit the map directly. Null, blank and unknown ids return null.
     */
    public RewardProfile getRewardProfile(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return null;
        }

        // Guards against a null map on an instance that never went through sanitizeRewardProfiles.
        if (ultraBeastRewards == null) {
            ultraBeastRewards = defaultRewardProfiles();
        }

        RewardProfile profile = ultraBeastRewards.get(speciesId.toLowerCase());
        if (profile == null) {
            RewardProfile defaults = defaultRewardProfiles().get(speciesId.toLowerCase());
            if (defaults != null) {
                ultraBeastRewards.put(speciesId.toLowerCase(), defaults);
                profile = defaults;
            }
        }
        return profile;
    }

    /**
     * Four move names per species, as lowercase strings with spaces. Arrays.asList gives
     * fixed-size lists.
     */
    private static Map<String, List<String>> defaultMovesets() {
        Map<String, List<String>> m = new LinkedHashMap<>();
        m.put("nihilego", Arrays.asList("power gem", "foul play", "thunder wave", "dazzling gleam"));
        m.put("buzzwole", Arrays.asList("lunge", "hammer arm", "stone edge", "focus energy"));
        m.put("pheromosa", Arrays.asList("high jump kick", "triple axel", "torment", "poison jab"));
        m.put("xurkitree", Arrays.asList("thunderbolt", "dazzling gleam", "solar beam", "sunny day"));
        m.put("celesteela", Arrays.asList("earthquake", "acrobatics", "heavy slam", "autotomize"));
        m.put("kartana", Arrays.asList("leaf blade", "sacred sword", "psycho cut", "swords dance"));
        m.put("guzzlord", Arrays.asList("lash out", "heat crash", "heavy slam", "stockpile"));
        m.put("stakataka", Arrays.asList("gyro ball", "body press", "magnet rise", "sandstorm"));
        m.put("blacephalon", Arrays.asList("dark pulse", "solar beam", "mind blown", "calm mind"));
        m.put("poipole", Arrays.asList("toxic", "signal beam", "nasty plot", "venoshock"));
        m.put("naganadel", Arrays.asList("signal beam", "dark pulse", "nasty plot", "flamethrower"));
        return m;
    }

    /**
     * One namespaced item id per species, used as the default held item.
     */
    private static Map<String, String> defaultHeldItems() {
        Map<String, String> items = new LinkedHashMap<>();
        items.put("nihilego", "cobblemon:air_balloon");
        items.put("buzzwole", "cobblemon:zoom_lens");
        items.put("pheromosa", "cobblemon:wide_lens");
        items.put("xurkitree", "cobblemon:heat_rock");
        items.put("celesteela", "cobblemon:flying_gem");
        items.put("kartana", "cobblemon:razor_claw");
        items.put("guzzlord", "cobblemon:lagging_tail");
        items.put("stakataka", "cobblemon:iron_ball");
        items.put("blacephalon", "cobblemon:life_orb");
        items.put("poipole", "cobblemon:eviolite");
        items.put("naganadel", "cobblemon:life_orb");
        return items;
    }

    private static Map<String, String> defaultNatures() {
        Map<String, String> natures = new LinkedHashMap<>();
        natures.put("nihilego", "timid");
        natures.put("buzzwole", "adamant");
        natures.put("pheromosa", "adamant");
        natures.put("xurkitree", "timid");
        natures.put("celesteela", "jolly");
        natures.put("kartana", "jolly");
        natures.put("guzzlord", "adamant");
        natures.put("stakataka", "impish");
        natures.put("blacephalon", "timid");
        natures.put("poipole", "bold");
        natures.put("naganadel", "timid");
        return natures;
    }

    /**
     * Arguments are in EV_STAT_ORDER order: hp, attack, defence, special attack, special defence,
     * speed. Each default spread sums to exactly 510, e.g. pheromosa has 252 + 129 + 129.
     */
    private static Map<String, Map<String, Integer>> defaultEvs() {
        Map<String, Map<String, Integer>> evs = new LinkedHashMap<>();
        evs.put("nihilego", createEvSpread(0, 0, 252, 6, 0, 252));
        evs.put("buzzwole", createEvSpread(6, 252, 0, 0, 252, 0));
        evs.put("pheromosa", createEvSpread(0, 252, 129, 0, 129, 0));
        evs.put("xurkitree", createEvSpread(6, 0, 0, 252, 0, 252));
        evs.put("celesteela", createEvSpread(0, 252, 0, 0, 6, 252));
        evs.put("kartana", createEvSpread(6, 252, 0, 0, 0, 252));
        evs.put("guzzlord", createEvSpread(0, 6, 252, 0, 252, 0));
        evs.put("stakataka", createEvSpread(252, 0, 252, 0, 6, 0));
        evs.put("blacephalon", createEvSpread(6, 0, 0, 252, 0, 252));
        evs.put("poipole", createEvSpread(252, 0, 129, 0, 129, 0));
        evs.put("naganadel", createEvSpread(6, 0, 0, 252, 0, 252));
        return evs;
    }

    /**
     * Builds the map in canonical stat order and leaves out zero stats, so nihilego's spread has
     * only three keys: defence, special_attack and speed.
     */
    private static Map<String, Integer> createEvSpread(
        int hp,
        int attack,
        int defence,
        int specialAttack,
        int specialDefence,
        int speed
    ) {
        Map<String, Integer> spread = new LinkedHashMap<>();
        putEvIfPositive(spread, "hp", hp);
        putEvIfPositive(spread, "attack", attack);
        putEvIfPositive(spread, "defence", defence);
        putEvIfPositive(spread, "special_attack", specialAttack);
        putEvIfPositive(spread, "special_defence", specialDefence);
        putEvIfPositive(spread, "speed", speed);
        return spread;
    }

    /**
     * Zero and negative values are skipped, so a stored spread never lists a stat at 0.
     */
    private static void putEvIfPositive(Map<String, Integer> spread, String stat, int value) {
        if (value > 0) {
            spread.put(stat, value);
        }
    }

    /**
     * Rebuilds the map in two passes. The first pass walks the default species in default order
     * and takes the file's value when the key matches exactly, otherwise the default. The second
     * pass appends the file's other species under trimmed lowercase ids, skipping ids that are
     * already present.
     */
    private static void sanitizeHeldItems() {
        Map<String, String> defaults = defaultHeldItems();
        Map<String, String> existing = instance.ultraBeastHeldItems == null ? new LinkedHashMap<>() : instance.ultraBeastHeldItems;
        Map<String, String> sanitized = new LinkedHashMap<>();

        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            String speciesId = entry.getKey();
            // Uses containsKey, so a species present in the file with a null value keeps null
            // here, and that null becomes an empty string below instead of falling back to the
            // default.
            String value = existing.containsKey(speciesId) ? existing.get(speciesId) : entry.getValue();
            sanitized.put(speciesId, sanitizeHeldItemValue(value));
        }

        // A key that differs from a default only by case or spaces collides here and is skipped.
        // For example, "Nihilego" normalizes to "nihilego", which the first pass already filled
        // with the default item.
        for (Map.Entry<String, String> entry : existing.entrySet()) {
            String speciesId = normalizeSpeciesId(entry.getKey());
            if (speciesId == null || sanitized.containsKey(speciesId)) {
                continue;
            }
            sanitized.put(speciesId, sanitizeHeldItemValue(entry.getValue()));
        }
        instance.ultraBeastHeldItems = sanitized;
    }

    /**
     * Uses the same two-pass rebuild as the held items, but natures are also lowercased, so "Timid
     * " becomes "timid".
     */
    private static void sanitizeNatures() {
        Map<String, String> defaults = defaultNatures();
        Map<String, String> existing = instance.ultraBeastNatures == null ? new LinkedHashMap<>() : instance.ultraBeastNatures;
        Map<String, String> sanitized = new LinkedHashMap<>();

        for (Map.Entry<String, String> entry : defaults.entrySet()) {
            String speciesId = entry.getKey();
            String value = existing.containsKey(speciesId) ? existing.get(speciesId) : entry.getValue();
            sanitized.put(speciesId, sanitizeNatureValue(value));
        }

        for (Map.Entry<String, String> entry : existing.entrySet()) {
            String speciesId = normalizeSpeciesId(entry.getKey());
            if (speciesId == null || sanitized.containsKey(speciesId)) {
                continue;
            }
            sanitized.put(speciesId, sanitizeNatureValue(entry.getValue()));
        }
        instance.ultraBeastNatures = sanitized;
    }

    /**
     * Uses the same two-pass rebuild, and every spread, whether from the defaults or the file,
     * passes through sanitizeEvSpread.
     */
    private static void sanitizeEvSpreads() {
        Map<String, Map<String, Integer>> defaults = defaultEvs();
        Map<String, Map<String, Integer>> existing = instance.ultraBeastEvs == null ? new LinkedHashMap<>() : instance.ultraBeastEvs;
        Map<String, Map<String, Integer>> sanitized = new LinkedHashMap<>();

        for (Map.Entry<String, Map<String, Integer>> entry : defaults.entrySet()) {
            String speciesId = entry.getKey();
            // A species present in the file with a null spread gets an empty map, because
            // sanitizeEvSpread treats null as no stats.
            Map<String, Integer> spread = existing.containsKey(speciesId) ? existing.get(speciesId) : entry.getValue();
            sanitized.put(speciesId, sanitizeEvSpread(speciesId, spread));
        }

        for (Map.Entry<String, Map<String, Integer>> entry : existing.entrySet()) {
            String speciesId = normalizeSpeciesId(entry.getKey());
            if (speciesId == null || sanitized.containsKey(speciesId)) {
                continue;
            }
            sanitized.put(speciesId, sanitizeEvSpread(speciesId, entry.getValue()));
        }
        instance.ultraBeastEvs = sanitized;
    }

    /**
     * Works in two stages. It first normalizes each stat key and clamps each value into 0..252. It
     * then walks the stats in canonical order, spending a budget of 510 in total and logging every
     * stat whose value had to be cut.
     */
    private static Map<String, Integer> sanitizeEvSpread(String speciesId, Map<String, Integer> source) {
        Map<String, Integer> byStat = new LinkedHashMap<>();
        if (source != null) {
            for (Map.Entry<String, Integer> entry : source.entrySet()) {
                // Aliases collapse to one key, so if a spread lists both "atk" and "attack",
                // whichever is iterated later overwrites the other.
                String statKey = normalizeEvStatKey(entry.getKey());
                if (statKey == null) {
                    UltraWormholes.LOGGER.warn(
                        "Ignoring unknown EV stat '{}' for Ultra Beast '{}'",
                        entry.getKey(),
                        speciesId
                    );
                    continue;
                }
                // A null value counts as 0. Here 300 becomes 252 and -5 becomes 0, with no warning
                // at this stage.
                int clamped = Math.max(0, Math.min(252, entry.getValue() == null ? 0 : entry.getValue()));
                byStat.put(statKey, clamped);
            }
        }

        int total = 0;
        Map<String, Integer> sanitized = new LinkedHashMap<>();
        for (String statKey : EV_STAT_ORDER) {
            int value = byStat.getOrDefault(statKey, 0);
            // For hp 252, attack 252 and defence 252, the total is 504 after two stats, so defence
            // is allowed only 6 and the cut is logged.
            int allowed = Math.min(value, 510 - total);
            // A stat whose allowed value is 0 is not stored, so the result holds only positive
            // entries.
            if (allowed > 0) {
                sanitized.put(statKey, allowed);
                total += allowed;
            }
            if (allowed != value) {
                UltraWormholes.LOGGER.warn(
                    "Clamped EVs for Ultra Beast '{}' stat '{}' from {} to {} to respect Cobblemon limits",
                    speciesId,
                    statKey,
                    value,
                    allowed
                );
            }
        }
        return sanitized;
    }

    /**
     * Returns null for null or blank ids so the rebuild loops skip them.
     */
    private static String normalizeSpeciesId(String speciesId) {
        if (speciesId == null || speciesId.isBlank()) {
            return null;
        }
        return speciesId.trim().toLowerCase();
    }

    /**
     * Null becomes an empty string. Other values are only trimmed, and their case is kept.
     */
    private static String sanitizeHeldItemValue(String value) {
        if (value == null) {
            return "";
        }
        return value.trim();
    }

    private static String sanitizeNatureValue(String value) {
        if (value == null) {
            return "";
        }
        return value.trim().toLowerCase();
    }

    /**
     * Maps trimmed, lowercased aliases to canonical keys, so "SpA" becomes "special_attack". "spd"
     * maps to special_defence, not speed, and speed is reached through "spe".
     */
    private static String normalizeEvStatKey(String key) {
        if (key == null || key.isBlank()) {
            return null;
        }
        String normalized = key.trim().toLowerCase();
        switch (normalized) {
            case "hp":
                return "hp";
            case "attack":
            case "atk":
                return "attack";
            case "defence":
            case "defense":
            case "def":
                return "defence";
            case "special_attack":
            case "specialattack":
            case "sp_attack":
            case "spa":
            case "spatk":
                return "special_attack";
            case "special_defence":
            case "special_defense":
            case "specialdefence":
            case "specialdefense":
            case "sp_defence":
            case "sp_defense":
            case "spd":
            case "spdef":
                return "special_defence";
            case "speed":
            case "spe":
                return "speed";
            default:
                return null;
        }
    }

    /**
     * Adds a default profile for each default species missing from the loaded map, and repairs
     * existing ones against their defaults. Keys are looked up exactly, and profiles for species
     * outside the defaults are left as loaded.
     */
    private static void sanitizeRewardProfiles() {
        Map<String, RewardProfile> defaults = defaultRewardProfiles();
        if (instance.ultraBeastRewards == null) {
            // The map comes fresh from defaultRewardProfiles, so it shares no objects with other
            // callers.
            instance.ultraBeastRewards = defaults;
            return;
        }

        for (Map.Entry<String, RewardProfile> entry : defaults.entrySet()) {
            RewardProfile existing = instance.ultraBeastRewards.get(entry.getKey());
            if (existing == null) {
                instance.ultraBeastRewards.put(entry.getKey(), entry.getValue());
            } else {
                existing.sanitize(entry.getValue());
            }
        }
    }

    /**
     * Every species gets the same profile shape, differing only in the primary gem.
     */
    private static Map<String, RewardProfile> defaultRewardProfiles() {
        Map<String, RewardProfile> rewards = new LinkedHashMap<>();
        rewards.put("nihilego", createRewardProfile("cobblemon:rock_gem"));
        rewards.put("buzzwole", createRewardProfile("cobblemon:bug_gem"));
        rewards.put("pheromosa", createRewardProfile("cobblemon:bug_gem"));
        rewards.put("xurkitree", createRewardProfile("cobblemon:electric_gem"));
        rewards.put("celesteela", createRewardProfile("cobblemon:steel_gem"));
        rewards.put("kartana", createRewardProfile("cobblemon:grass_gem"));
        rewards.put("guzzlord", createRewardProfile("cobblemon:dark_gem"));
        rewards.put("stakataka", createRewardProfile("cobblemon:rock_gem"));
        rewards.put("blacephalon", createRewardProfile("cobblemon:fire_gem"));
        rewards.put("poipole", createRewardProfile("cobblemon:poison_gem"));
        rewards.put("naganadel", createRewardProfile("cobblemon:poison_gem"));
        return rewards;
    }

    /**
     * Guaranteed rewards are the given gem once and 2 to 4 large exp candies. Chance rolls are 12%
     * for 1 to 2 echo shards, 20% for 2 to 4 diamonds and 50% for 12 to 16 gold ingots.
     */
    private static RewardProfile createRewardProfile(String primaryGemItemId) {
        RewardProfile profile = new RewardProfile();
        profile.guaranteedRewards.add(new GuaranteedRewardEntry(primaryGemItemId, 1, 1));
        profile.guaranteedRewards.add(new GuaranteedRewardEntry("cobblemon:exp_candy_l", 2, 4));
        profile.chanceRewards.add(new ChanceRewardEntry("minecraft:echo_shard", 1, 2, 0.12F));
        profile.chanceRewards.add(new ChanceRewardEntry("minecraft:diamond", 2, 4, 0.20F));
        profile.chanceRewards.add(new ChanceRewardEntry("minecraft:gold_ingot", 12, 16, 0.50F));
        return profile;
    }

    /**
     * Copies entry by entry, so a repaired profile owns its own entry objects. The source list
     * must not be null.
     */
    private static List<GuaranteedRewardEntry> copyGuaranteed(List<GuaranteedRewardEntry> source) {
        List<GuaranteedRewardEntry> copy = new ArrayList<>();
        for (GuaranteedRewardEntry entry : source) {
            copy.add(new GuaranteedRewardEntry(entry.itemId, entry.minCount, entry.maxCount));
        }
        return copy;
    }

    /**
     * Same entry-by-entry copy for chance rewards, carrying the chance value along with the id and
     * counts.
     */
    private static List<ChanceRewardEntry> copyChance(List<ChanceRewardEntry> source) {
        List<ChanceRewardEntry> copy = new ArrayList<>();
        for (ChanceRewardEntry entry : source) {
            copy.add(new ChanceRewardEntry(entry.itemId, entry.minCount, entry.maxCount, entry.chance));
        }
        return copy;
    }
}
