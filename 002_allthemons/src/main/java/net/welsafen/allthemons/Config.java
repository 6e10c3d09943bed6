/*
 * Defines the mod's settings with NeoForge's config builder and copies their current values into
 * public static fields that the rest of the mod reads, such as the pasture mixin's breeding and
 * Mirror Herb logic. Each setting is declared with a default and, for numbers, an allowed range
 * that the config system enforces on load. Static initialisers run from top to bottom, so every
 * entry is defined before the spec is built from the builder. The public fields are filled only by
 * the config event handler and stay null until it first runs.
 */
package net.welsafen.allthemons;

import java.util.Set;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

@EventBusSubscriber(modid = "allthemons")
public class Config
{
    /**
     * Collects entries in declaration order; it is shared by every definition below and consumed
     * once by build().
     */
    private static final ModConfigSpec.Builder BUILDER = new ModConfigSpec.Builder();

    /**
     * The pasture mixin turns this into a count of pasture checks: breedingCooldown / pasture
     * update ticks / breedable pairs, in integer division. With an update interval of 20 ticks and
     * 2 pairs, 12000 / 20 / 2 = 300 checks.
     */
    private static final ModConfigSpec.IntValue BREEDING_COOLDOWN = BUILDER.
            comment("The number of ticks between breeding/egg laying attempts in a pasture. This value is divided by the number of rbeedable pokemon pairs in the pasture. The value is affected by the pasture_block_update_ticks Cobblemon config.")
            .defineInRange("breedingCooldown", 12000, 40, Integer.MAX_VALUE);

    /**
     * The minimum of 1 keeps the divisor in the Mirror Herb chance nonzero. With a 20-tick pasture
     * interval, 20 / 24000 gives a chance of 1 in 1200 per check.
     */
    private static final ModConfigSpec.IntValue MIRROR_HERB_AVERAGE_TICKS = BUILDER.
            comment("The average number of ticks a Pokemon holding a Mirror Herb in a pasture takes to learn an egg move from another Pokemon in the same pasture. Each pasture check has a matching chance, so individual waits vary. 24000 is one Minecraft day.")
            .defineInRange("mirrorHerbAverageTicks", 24000, 1, Integer.MAX_VALUE);

    /**
     * An integer, so fractional scaling can't be expressed and 0 is the lowest value accepted.
     */
    private static final ModConfigSpec.IntValue CAPTURE_XP_MULTIPLIER = BUILDER.
            comment("A multiplier for xp gained from capturing pokemon")
            .defineInRange("captureXPMultiplier", 20, 0, Integer.MAX_VALUE);

    private static final ModConfigSpec.IntValue EGG_INCUBATION_TIME = BUILDER.
            comment("How long it takes for eggs to hatch. This value is multiplied by the egg level.")
            .defineInRange("eggIncubationTime", 6000, 1, Integer.MAX_VALUE);

    private static final ModConfigSpec.BooleanValue REPLACE_ANIMAL_SPAWN = BUILDER.
            comment("Replace vanilla animal spawns with mons for maximum immersional damage")
            .define("replaceAnimalSpawn", true);

    private static final ModConfigSpec.BooleanValue SHOW_DEX_COUNTER = BUILDER.
            comment("Shows the number of pokemon in a players pokedex next to their name in chat")
            .define("showDexCounterInChat", true);

    private static final ModConfigSpec.BooleanValue SPECIAL_SPAWN_NOTIFICATION = BUILDER.
            comment("Show a chat message to the player when a special pokemon spawns nearby.")
            .define("spawnNotifications", true);

    /**
     * Capped at 512 blocks; 0 keeps notifications to the attributed player only.
     */
    private static final ModConfigSpec.IntValue SPAWN_NOTIFICATION_RADIUS = BUILDER.
            comment("Also show special spawn notifications to every player within this many blocks of the pokemon. At 0 only the player the spawn was attributed to is notified, which when players are close together is usually only one of them.")
            .defineInRange("spawnNotificationRadius", 0, 0, 512);

    private static final ModConfigSpec.BooleanValue CAMPFIRE_POTS_CAPABILITY = BUILDER.
            comment("Expose Campfire Pots and Stove Pots inventory capabilities.")
            .define("potsCapabilities", true);

    /**
     * Bounded to 0.1 through 10.0, so the timer can shrink to a tenth or grow tenfold but never
     * reach zero.
     */
    private static final ModConfigSpec.DoubleValue DEOXYS_CATCH_TIMER_MODIFIER = BUILDER.
            comment("Multiplier applied to the distance-based catch timer for the deoxys crystal minigame. Default 1.0 yields 2s for short teleports and 5s for long ones; raise to give the player more time, lower to make it harder.")
            .defineInRange("deoxysCatchTimerModifier", 1.0, 0.1, 10.0);

    private static final ModConfigSpec.IntValue PIKA_POWER_FE_PER_LEVEL = BUILDER.
            comment("Forge Energy produced per tick by each Pokemon on a Pika Power block, multiplied by its level. At the default of 100, eight level 100 Pikachu generate 80,000 FE/t.")
            .defineInRange("pikaPowerFePerLevel", 100, 0, 1_000_000);

    private static final ModConfigSpec.IntValue PIKA_POWER_CAPACITY = BUILDER.
            comment("How much Forge Energy a Pika Power block can hold.")
            .defineInRange("pikaPowerCapacity", 100_000_000, 1_000, Integer.MAX_VALUE);

    private static final ModConfigSpec.IntValue PIKA_POWER_MAX_EXTRACT = BUILDER.
            comment("Maximum Forge Energy per tick that can be drawn from the bottom of a Pika Power block.")
            .defineInRange("pikaPowerMaxExtract", 2_000_000, 1, Integer.MAX_VALUE);

    /**
     * Built after the last definition; an entry defined after this line would not be part of the
     * spec.
     */
    static final ModConfigSpec SPEC = BUILDER.build();

    public static Set<ResourceKey<Level>> dimensions;
    /**
     * Boxed types with no initialiser: they hold null until onLoad runs, and unboxing one before
     * that throws a NullPointerException.
     */
    public static Integer breedingCooldown;
    public static Integer mirrorHerbAverageTicks;
    public static Boolean replaceAnimalSpawn;
    public static Boolean showDexCounterInChat;
    public static Integer captureXPMultiplier;
    public static Integer eggIncubationTime;
    public static Boolean spawnNotifications;
    public static Integer spawnNotificationRadius;
    public static Boolean potsCapabilities;
    public static Double deoxysCatchTimerModifier;
    public static Integer pikaPowerFePerLevel;
    public static Integer pikaPowerCapacity;
    public static Integer pikaPowerMaxExtract;

    /**
     * ModConfigEvent is the common parent of the load and reload events, so this runs on both and
     * edits to the file reach the static fields. Each get() returns the current value, already
     * range-checked by the spec.
     */
    @SubscribeEvent
    static void onLoad(final ModConfigEvent event)
    {
        breedingCooldown = BREEDING_COOLDOWN.get();
        mirrorHerbAverageTicks = MIRROR_HERB_AVERAGE_TICKS.get();
        replaceAnimalSpawn = REPLACE_ANIMAL_SPAWN.get();
        showDexCounterInChat = SHOW_DEX_COUNTER.get();
        captureXPMultiplier = CAPTURE_XP_MULTIPLIER.get();
        eggIncubationTime = EGG_INCUBATION_TIME.get();
        spawnNotifications = SPECIAL_SPAWN_NOTIFICATION.get();
        spawnNotificationRadius = SPAWN_NOTIFICATION_RADIUS.get();
        potsCapabilities = CAMPFIRE_POTS_CAPABILITY.get();
        deoxysCatchTimerModifier = DEOXYS_CATCH_TIMER_MODIFIER.get();
        pikaPowerFePerLevel = PIKA_POWER_FE_PER_LEVEL.get();
        pikaPowerCapacity = PIKA_POWER_CAPACITY.get();
        pikaPowerMaxExtract = PIKA_POWER_MAX_EXTRACT.get();
    }


}
