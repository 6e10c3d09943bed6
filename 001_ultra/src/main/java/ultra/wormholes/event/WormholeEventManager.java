/*
 * Runs one server-wide wormhole event at a time, held in static fields: the live event, its boss
 * entity and the boss-battle tracker. A random timer on a background executor hands tryOpenEvent
 * to the server thread, which picks a player and spawns a boss near them. Players join the fight
 * through startBossBattleForPlayer; a win pays rewards and closes the event after a delay. State
 * is written to overworld saved data so the next start can rebuild a live event or remove leftover
 * bosses. Each delayed callback rechecks the running flag, the generation or object identity
 * before acting, because the state may have changed by the time it fires.
 */
package ultra.wormholes.event;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleFormat;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.BattleStartResult;
import com.cobblemon.mod.common.battles.ErroredBattleStart;
import com.cobblemon.mod.common.battles.SuccessfulBattleStart;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.raguto.wildbattleapi.impl.ai.SmartWildBattleAI;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;

import kotlin.Unit;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.levelgen.Heightmap;

import org.jetbrains.annotations.Nullable;

import ultra.wormholes.UltraWormholes;
import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.config.UltraWormholesConfig;
import ultra.wormholes.network.UltraBossEntitySyncPayload;
import ultra.wormholes.network.WormholeVisualPayload;
import ultra.wormholes.showdown.ShowdownRegistrar;
import ultra.wormholes.util.UltraBeastSpawner;
import ultra.wormholes.util.UltraWormholeRewardService;
import ultra.wormholes.util.WormholeAnnouncer;

/**
 * Central orchestrator for the Ultra Wormhole world event.
 *
 * Lifecycle:
 *  1. Server starts → scheduleNext() sets a delayed future.
 *  2. tryOpenEvent() picks a player, spawns the Ultra Beast, creates an UltraBossInstance.
 *  3. Players start boss battles via startBossBattleForPlayer().
 *  4. Boss defeated → rewardContributors() → closeEvent() after a configurable delay.
 *  5. Timeout or force → closeEvent() despawns entity, removes sky effect → scheduleNext().
 *
 * schedulerRunning + schedulerGeneration prevent stale callbacks
 * from creating a second event when the scheduler is restarted.
 */
public class WormholeEventManager {

    /**
     * One shared generator supplies the interval length, the chosen player and the spawn angle and
     * distance.
     */
    private static final Random RANDOM = new Random();

    /**
     * Non-null only between onServerStarting and onServerStopping. Most methods return early while
     * it is null, and delayed callbacks compare against it to notice a stop or restart.
     */
    @Nullable private static MinecraftServer server;
    /**
     * closeEvent marks the event closed before clearing this field, and getActive also hides a
     * closed instance, so callers read the live event through getActive.
     */
    @Nullable private static WormholeEvent activeEvent;
    /**
     * Set only when the spawn in openEvent or restorePersistedEvent produced an entity, so an
     * event can be live with no boss entity.
     */
    @Nullable private static PokemonEntity activeBossEntity;
    /**
     * Null whenever activeBossEntity was never set, and cleared together with it in closeEvent.
     */
    @Nullable private static UltraBossInstance activeBossInstance;

    /** Guards the scheduler — set false on shutdown, true on startup. */
    private static volatile boolean schedulerRunning = false;
    /** Incremented on every reload and every new timer so stale CompletableFuture callbacks self-cancel. */
    private static volatile long schedulerGeneration = 0;

    // ── Callbacks ─────────────────────────────────────────────────────────────

    @Nullable private static BiConsumer<MinecraftServer, Boolean> skyEffectBroadcaster;
    /**
     * The payload carries the dimension and a point 25 blocks above the event position; closeEvent
     * sends the same point with false.
     */
    @Nullable private static BiConsumer<MinecraftServer, WormholeVisualPayload> visualEffectBroadcaster;
    /**
     * The boss entity's UUID is sent with true when the boss spawns and with false when the event
     * closes.
     */
    @Nullable private static BiConsumer<MinecraftServer, UltraBossEntitySyncPayload> bossEntitySyncBroadcaster;

    /**
     * All three callbacks are optional; every send site checks for null, so an unset callback only
     * skips that client update.
     */
    public static void setSkyEffectBroadcaster(BiConsumer<MinecraftServer, Boolean> cb) {
        skyEffectBroadcaster = cb;
    }

    public static void setVisualEffectBroadcaster(BiConsumer<MinecraftServer, WormholeVisualPayload> cb) {
        visualEffectBroadcaster = cb;
    }

    public static void setBossEntitySyncBroadcaster(BiConsumer<MinecraftServer, UltraBossEntitySyncPayload> cb) {
        bossEntitySyncBroadcaster = cb;
    }

    // ── Server lifecycle ──────────────────────────────────────────────────────

    public static void onServerStarting(MinecraftServer srv) {
        // Static fields outlive a single server, so runtime-only boss state and the fields below
        // are reset before any restore runs.
        UltraBossInstance.resetRuntimeOnlyState();
        server                = srv;
        activeEvent           = null;
        activeBossEntity      = null;
        activeBossInstance    = null;
        schedulerRunning      = true;
        // Bumping the generation makes any timer left over from an earlier run fail its generation
        // check.
        schedulerGeneration++;
        ShowdownRegistrar.register();
        // Runs before the restore, so a boss entity still carrying a battle id is removed here and
        // restorePersistedEvent then respawns it from the snapshot.
        cleanupStaleBattlePokemon("server start");
        // If nothing was restored, both expected UUIDs are null, so every persisted boss entity
        // counts as an orphan. A successful restore instead keeps the restored boss, matched by
        // entity or Pokemon UUID, and schedules no new timer; closeEvent does that later.
        if (!restorePersistedEvent()) {
            cleanupOrphanedBossEntities(null, null);
            scheduleNext();
        } else {
            cleanupOrphanedBossEntities(getActiveBossEntityUUID(), activeEvent != null ? activeEvent.getBeastPokemonUUID() : null);
        }
    }

    public static void onServerStopping() {
        // The scheduler is stopped first, and the state is persisted while server and the fields
        // are still set, because persistActiveState does nothing once server is null.
        schedulerRunning = false;
        schedulerGeneration++; // Ensures any in-flight timers are stale
        persistActiveState();
        UltraBossInstance.resetRuntimeOnlyState();
        activeEvent           = null;
        activeBossEntity      = null;
        activeBossInstance    = null;
        server                = null;
    }

    /** Restarts the scheduler on config reload without touching an active event. */
    public static void onConfigReload() {
        // The bump makes the pending timer stale. While an event is live no new chain starts here,
        // because closeEvent calls scheduleNext when that event ends.
        if (!schedulerRunning || server == null) return;
        schedulerGeneration++;
        // Only start a new scheduler cycle if no event is currently live
        if (activeEvent == null || activeEvent.isClosed()) {
            scheduleNext();
        }
    }

    public static void onPlayerDisconnect(ServerPlayer player) {
        if (player == null) {
            return;
        }

        // Disconnect handling is passed on to the boss tracker by player UUID.
        UltraBossInstance.handlePlayerDisconnect(player.getUUID());
    }

    // ── Scheduling ────────────────────────────────────────────────────────────

    private static void scheduleNext() {
        // Does nothing between stop and the next start, so a close during shutdown does not start
        // a timer.
        if (!schedulerRunning || server == null) return;

        // Each new timer supersedes any pending one, so a skip or close never adds a second chain.
        final long generation = ++schedulerGeneration;
        UltraWormholesConfig cfg = UltraWormholesConfig.get();
        // The delay is drawn from [min, max). For example, with min 600 and max 1800 it is 600 +
        // nextInt(1200), between 600 and 1799 seconds. If max is not above min, nextInt(1) returns
        // 0 and the delay is exactly min.
        int delay = cfg.minEventIntervalSeconds
                + RANDOM.nextInt(Math.max(1, cfg.maxEventIntervalSeconds - cfg.minEventIntervalSeconds));

        UltraWormholes.LOGGER.info("Next Ultra Wormhole event scheduled in {} seconds.", delay);

        // The delayed task runs on a common-pool thread, so it checks the generation and then
        // hands tryOpenEvent to the server thread. An exception from that hand-off is dropped,
        // which ends this timer chain.
        CompletableFuture.delayedExecutor(delay, TimeUnit.SECONDS).execute(() -> {
            if (!schedulerRunning || server == null || generation != schedulerGeneration) return;
            try {
                server.execute(WormholeEventManager::tryOpenEvent);
            } catch (Exception ignored) {}
        });
    }

    /**
     * Timeouts check the identity of the event on the server thread, not the generation. A config
     * reload therefore does not cancel them, while an event that has already closed or been
     * replaced ignores its stale timeout.
     */
    private static void scheduleTimeout(WormholeEvent event, long delayMs) {
        CompletableFuture.delayedExecutor(delayMs, TimeUnit.MILLISECONDS).execute(() -> {
            if (!schedulerRunning || server == null) return;
            server.execute(() -> {
                // Only close if this exact event is still the active one
                if (activeEvent == event && !event.isClosed()) {
                    UltraWormholes.LOGGER.info("Ultra Wormhole timed out — closing.");
                    closeEvent(CloseReason.TIMEOUT);
                }
            });
        });
    }

    private static void scheduleTimeout(WormholeEvent event) {
        // A negative remaining time becomes 0, so the timeout fires at once.
        scheduleTimeout(event, Math.max(0L, event.getRemainingMs()));
    }

    // ── Event lifecycle ───────────────────────────────────────────────────────

    public static void tryOpenEvent() {
        if (server == null) return;

        // Guard: don't double-open if event is already active
        if (activeEvent != null && !activeEvent.isClosed()) {
            UltraWormholes.LOGGER.info("Wormhole event already active, skipping spawn.");
            scheduleNext();
            return;
        }

        List<ServerPlayer> players = server.getPlayerList().getPlayers();
        // With nobody online there is no anchor position, so this cycle is skipped and another
        // timer is drawn.
        if (players.isEmpty()) {
            UltraWormholes.LOGGER.info("No players online — skipping wormhole event.");
            scheduleNext();
            return;
        }

        // The target is chosen uniformly among online players, and the event opens in that
        // player's dimension.
        ServerPlayer target = players.get(RANDOM.nextInt(players.size()));
        ServerLevel  level  = (ServerLevel) target.level();
        BlockPos     pos    = findSpawnPos(level, target.blockPosition());

        // Null means all 20 attempts in findSpawnPos failed; the cycle is skipped instead of
        // forcing a position.
        if (pos == null) {
            UltraWormholes.LOGGER.warn("Could not find valid spawn position near {} — skipping event.", target.getName().getString());
            scheduleNext();
            return;
        }

        openEvent(level, pos);
    }

    /** Force-spawns an event near the given player (10 blocks away if no spawn position is found). */
    public static void triggerNow(ServerPlayer admin) {
        // Does not cancel the pending scheduler timer. When it fires, tryOpenEvent sees this event
        // as active and only reschedules.
        if (activeEvent != null && !activeEvent.isClosed()) {
            admin.sendSystemMessage(Component.literal("An Ultra Wormhole is already active!"));
            return;
        }
        ServerLevel level = (ServerLevel) admin.level();
        BlockPos    pos   = findSpawnPos(level, admin.blockPosition());
        // The fallback keeps the admin's own y and is not checked against the heightmap.
        if (pos == null) pos = admin.blockPosition().offset(10, 0, 0);
        openEvent(level, pos);
    }

    private static void openEvent(ServerLevel level, BlockPos pos) {
        UltraWormholesConfig cfg   = UltraWormholesConfig.get();
        WormholeEvent        event = new WormholeEvent(pos, level.dimension(), cfg.eventDurationSeconds);
        // Published before the spawn, so getActive already returns this event while the boss and
        // effects are being set up.
        activeEvent = event;

        // The 25-block offset matches closeEvent and getActiveVisualPayload, so open and close
        // payloads name the same point.
        BlockPos skyPos = new BlockPos(pos.getX(), pos.getY() + 25, pos.getZ());

        // If the spawn returns null, the event still opens with its sky effect, announcement and
        // timeout but has no boss, and closeEvent then finds nothing to despawn.
        PokemonEntity entity = UltraBeastSpawner.spawn(level, pos.above());
        if (entity != null) {
            UUID beastUUID = entity.getPokemon().getUuid();
            event.setBeastPokemonUUID(beastUUID);
            activeBossEntity = entity;

            // The base HP and an NBT snapshot are read from the freshly spawned Pokemon before any
            // battle changes it.
            float baseHp      = entity.getPokemon().getMaxHealth();
            CompoundTag rewardSnapshot = entity.getPokemon().saveToNBT(level.registryAccess(), new CompoundTag());
            // The name and species come from the spawner's last-spawn state, so they must be read
            // straight after the spawn above.
            UltraBossInstance instance = new UltraBossInstance(
                    UltraBeastSpawner.getLastSpawnedName(),
                    UltraBeastSpawner.getLastSpawnedSpeciesId(),
                    rewardSnapshot,
                    baseHp,
                    cfg.bossHpMultiplier,
                    entity
            );
            // The end callback is attached before the instance is published, so a battle started
            // afterwards always reaches it.
            attachBossEndCallback(instance);

            activeBossInstance = instance;
            if (bossEntitySyncBroadcaster != null && server != null) {
                bossEntitySyncBroadcaster.accept(server, new UltraBossEntitySyncPayload(entity.getUUID(), true));
            }
        }

        if (cfg.broadcastOnOpen && server != null) {
            WormholeAnnouncer.broadcastOpen(server, pos,
                    UltraBeastSpawner.getLastSpawnedName(),
                    UltraBeastSpawner.wasLastSpawnedShiny());
        }

        if (skyEffectBroadcaster != null && server != null) {
            skyEffectBroadcaster.accept(server, true);
        }
        if (visualEffectBroadcaster != null && server != null) {
            visualEffectBroadcaster.accept(server, new WormholeVisualPayload(true, level.dimension().location(), skyPos));
        }

        // The timeout is scheduled and state persisted only after every field is set, so the saved
        // data includes the boss instance.
        spawnOpeningEffects(level, pos, cfg.eventDurationSeconds);
        scheduleTimeout(event);
        persistActiveState();

        UltraWormholes.LOGGER.info("Ultra Wormhole opened at {} in {} (duration: {}s)", pos, level.dimension().location(), cfg.eventDurationSeconds);
    }

    public static void closeEvent(CloseReason reason) {
        // A second call, for example a timeout racing a post-defeat close, returns here without
        // effects.
        if (activeEvent == null || activeEvent.isClosed()) return;

        // Marking the event closed first makes getActive return null during the cleanup below and
        // makes any pending timeout for this event ignore it.
        activeEvent.markClosed();

        // The instance and entity UUID are kept in locals and the fields cleared, so the cleanup
        // works on the captured values while the fields already show no boss.
        UltraBossInstance instance = activeBossInstance;
        UUID activeBossEntityUUID = activeBossEntity != null ? activeBossEntity.getUUID() : null;
        activeBossEntity   = null;
        activeBossInstance = null;

        if (server != null) {
            if (activeBossEntityUUID != null && bossEntitySyncBroadcaster != null) {
                bossEntitySyncBroadcaster.accept(server, new UltraBossEntitySyncPayload(activeBossEntityUUID, false));
            }
            // An unfinished fight is force-closed; a finished one only has its entity discarded.
            // With no instance at all, the boss is despawned by Pokemon UUID unless the close came
            // from a battle ending.
            if (instance != null && !instance.isFinished()) {
                instance.forceClose();
            } else {
                if (instance != null) {
                    instance.discardBossEntity();
                } else if (reason != CloseReason.BATTLE_ENDED) {
                    UUID beastPokemonUUID = activeEvent.getBeastPokemonUUID();
                    if (beastPokemonUUID != null) {
                        UltraBeastSpawner.despawnByPokemonUUID(server, beastPokemonUUID);
                    }
                }
            }

            // Close announcements use the same broadcastOnOpen flag as open announcements.
            if (cfg().broadcastOnOpen) {
                WormholeAnnouncer.broadcastClose(server, reason);
            }
            if (skyEffectBroadcaster != null) {
                skyEffectBroadcaster.accept(server, false);
            }
            if (visualEffectBroadcaster != null) {
                BlockPos skyPos = activeEvent.getPos().above(25);
                visualEffectBroadcaster.accept(server, new WormholeVisualPayload(false, activeEvent.getDimension().location(), skyPos));
            }
        }

        UltraWormholes.LOGGER.info("Ultra Wormhole closed (reason: {}).", reason);
        // The field is cleared before persisting, so persistActiveState finds no active event and
        // clears the saved data. The next timer is drawn afterwards.
        activeEvent = null;
        persistActiveState();
        scheduleNext();
    }

    /**
     * Each guard below returns silently, except for an empty team, which is the only case reported
     * to the player.
     */
    public static void startBossBattleForPlayer(ServerPlayer player, @Nullable UUID selectedPokemonId) {
        if (server == null) return;

        WormholeEvent event = getActive();
        if (event == null) return;

        UltraBossInstance instance = activeBossInstance;
        if (instance == null || instance.isFinished()) return;

        PokemonEntity boss = activeBossEntity;
        if (boss == null || boss.isRemoved()) return;

        // A player already in any battle, or already recorded in a boss battle, cannot start a
        // second one.
        if (BattleRegistry.getBattleByParticipatingPlayer(player) != null) {
            return;
        }

        if (UltraBossInstance.isPlayerInBossBattle(player.getUUID())) {
            return;
        }

        PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
        // The party's battle team, built around the selected Pokemon if one was given, is filtered
        // of fainted members and copied into a mutable list.
        List<BattlePokemon> battleTeam = new ArrayList<>(party.toBattleTeam(false, false, selectedPokemonId)
                .stream()
                .filter(pokemon -> !pokemon.getEffectedPokemon().isFainted())
                .toList());

        if (battleTeam.isEmpty()) {
            player.sendSystemMessage(Component.literal("You have no usable Pokemon!"));
            return;
        }

        // If any team member's world entity is busy, the battle is not started.
        if (battleTeam.stream().anyMatch(p -> p.getEntity() != null && p.getEntity().isBusy())) {
            return;
        }

        PlayerBattleActor playerActor = new PlayerBattleActor(player.getUUID(), battleTeam);
        playerActor.setBattleTheme(boss.getBattleTheme());

        Pokemon wildPokemon = boss.getPokemon();
        // The boss Pokemon is passed as both the original and the affected Pokemon, so the battle
        // acts on the boss object itself. The after-battle operation does nothing and returns
        // Kotlin's Unit.
        BattlePokemon wildBattlePokemon = new BattlePokemon(wildPokemon, wildPokemon, p -> Unit.INSTANCE);
        // The wild side flees only beyond five times the default flee distance and uses the BOSS
        // strategy profile.
        PokemonBattleActor wildActor = new PokemonBattleActor(
                wildPokemon.getUuid(),
                wildBattlePokemon,
                Cobblemon.config.getDefaultFleeDistance() * 5.0f,
                new SmartWildBattleAI(SmartWildBattleAI.StrategyProfile.BOSS)
        );

        // startBattle is looked up by its parameter types. The receiver is null for a static
        // method and the INSTANCE object otherwise, so the call works either way.
        try {
            Method startBattleMethod = BattleRegistry.class.getMethod(
                    "startBattle",
                    BattleFormat.class,
                    BattleSide.class,
                    BattleSide.class,
                    boolean.class
            );
            Object receiver = Modifier.isStatic(startBattleMethod.getModifiers()) ? null : BattleRegistry.INSTANCE;
            BattleStartResult result = (BattleStartResult) startBattleMethod.invoke(
                    receiver,
                    BattleFormat.Companion.getGEN_9_SINGLES(),
                    new BattleSide(new BattleActor[]{playerActor}),
                    new BattleSide(new BattleActor[]{wildActor}),
                    true
            );

            // Any battle id set on the shared boss entity is cleared. Otherwise the entity stays
            // tied to this one battle, and cleanupStaleBattlePokemon would remove it at the next
            // start. The instance records the battle and the player.
            if (result instanceof SuccessfulBattleStart success) {
                UUID battleId = success.getBattle().getBattleId();
                if (boss.getBattleId() != null) {
                    boss.setBattleId(null);
                }
                instance.addBattle(battleId, success.getBattle(), player.getUUID());
            } else if (!(result instanceof ErroredBattleStart)) {
                UltraWormholes.LOGGER.error("[UltraBoss] Failed to start boss battle for {}", player.getName().getString());
            }
        } catch (Exception e) {
            UltraWormholes.LOGGER.error("[UltraBoss] Exception starting boss battle for {}", player.getName().getString(), e);
        }
    }

    private static void spawnOpeningEffects(ServerLevel level, BlockPos pos, int eventDurationSeconds) {
        double x = pos.getX() + 0.5;
        double y = pos.getY();
        double z = pos.getZ() + 0.5;

        // The lightning bolt is visual only, so it marks the spot without causing damage or fire.
        LightningBolt bolt = EntityType.LIGHTNING_BOLT.create(level);
        if (bolt != null) {
            bolt.moveTo(x, y, z);
            bolt.setVisualOnly(true);
            level.addFreshEntity(bolt);
        }

        // The sound plays at volume 5 and pitch 0.5 and is heard by every player in range.
        level.playSound(null, x, y, z, SoundEvents.PORTAL_TRAVEL, SoundSource.AMBIENT, 5.0f, 0.5f);
    }

    // ── Position finder ───────────────────────────────────────────────────────

    @Nullable
    private static BlockPos findSpawnPos(ServerLevel level, BlockPos origin) {
        UltraWormholesConfig cfg    = UltraWormholesConfig.get();
        int                  minR   = cfg.spawnRadiusMinBlocks;
        int                  maxR   = cfg.spawnRadiusMaxBlocks;

        // Each try picks a random direction and a distance in [minR, maxR). For example, with min
        // 32 and max 64, dist is 32 to 63, and an angle of π/4 with dist 40 gives dx = dz = (int)
        // 28.28 = 28.
        for (int attempt = 0; attempt < 20; attempt++) {
            double angle  = RANDOM.nextDouble() * 2 * Math.PI;
            int    dist   = minR + RANDOM.nextInt(Math.max(1, maxR - minR));
            int    dx     = (int)(Math.cos(angle) * dist);
            int    dz     = (int)(Math.sin(angle) * dist);
            int    x      = origin.getX() + dx;
            int    z      = origin.getZ() + dz;
            // The surface height at that column, ignoring leaves. A column with no blocks reports
            // the minimum build height, which the check below rejects.
            int    y      = level.getHeight(
                    Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                    x, z);

            if (y > level.getMinBuildHeight()) {
                return new BlockPos(x, y, z);
            }
        }
        return null;
    }

    // ── Accessors ─────────────────────────────────────────────────────────────

    @Nullable public static WormholeEvent getActive() {
        // A closed event that is still referenced counts as none.
        return (activeEvent != null && !activeEvent.isClosed()) ? activeEvent : null;
    }

    public static boolean hasActiveEvent() {
        return getActive() != null;
    }

    /**
     * Builds the same open payload that openEvent sent, for the current event.
     */
    @Nullable public static WormholeVisualPayload getActiveVisualPayload() {
        WormholeEvent active = getActive();
        if (active == null) {
            return null;
        }
        return new WormholeVisualPayload(true, active.getDimension().location(), active.getPos().above(25));
    }

    @Nullable public static UltraBossInstance getActiveBossInstance() {
        return activeBossInstance;
    }

    @Nullable public static UUID getActiveBossEntityUUID() {
        // A removed entity is reported as absent, so onServerStarting never protects a dead
        // entity's UUID.
        return activeBossEntity != null && !activeBossEntity.isRemoved() ? activeBossEntity.getUUID() : null;
    }

    /**
     * Public hook so other code can save state changes to the active event.
     */
    public static void markPersistentStateDirty() {
        persistActiveState();
    }

    private static UltraWormholesConfig cfg() {
        return UltraWormholesConfig.get();
    }

    /**
     * Only a win acts. A loss leaves the event open until its timeout.
     */
    private static void attachBossEndCallback(UltraBossInstance instance) {
        instance.setOnEnd(won -> {
            if (won && server != null) {
                MinecraftServer currentServer = server;
                WormholeEvent wonEvent = activeEvent;
                // Rewards are paid at once; only the close waits for the configured delay, clamped
                // to at least zero.
                UltraWormholeRewardService.rewardContributors(currentServer, instance);
                int delaySeconds = Math.max(0, UltraWormholesConfig.get().postDefeatCloseDelaySeconds);
                CompletableFuture.delayedExecutor(delaySeconds, TimeUnit.SECONDS).execute(() -> {
                    // This checks server identity rather than the scheduler generation. After a
                    // stop or restart in the meantime, server is null or a different instance and
                    // the close is dropped. So is it once another event has replaced the won one.
                    if (server != currentServer) {
                        return;
                    }
                    currentServer.execute(() -> {
                        if (activeEvent == wonEvent) closeEvent(CloseReason.BATTLE_ENDED);
                    });
                });
            }
        });
    }

    /**
     * Returns true only when a live, unexpired event with a boss entity was rebuilt. Every false
     * return after data is found also clears the saved data.
     */
    private static boolean restorePersistedEvent() {
        if (server == null) {
            return false;
        }

        UltraWormholeSavedData data = getSavedData();
        if (!data.hasActiveEvent()) {
            return false;
        }

        UUID beastPokemonUUID = data.getBeastPokemonUUID();
        UUID bossEntityUUID = data.getBossEntityUUID();
        // Without either UUID the boss cannot be matched, so the saved record is dropped.
        if (beastPokemonUUID == null && bossEntityUUID == null) {
            data.clear();
            return false;
        }

        // The event is rebuilt from the saved position, dimension and expiry value, and isExpired
        // and getRemainingMs below use that value.
        WormholeEvent restoredEvent = new WormholeEvent(data.getPos(), data.getDimension(), data.getExpiresAtMs());
        restoredEvent.setBeastPokemonUUID(beastPokemonUUID);

        // The boss is looked up first. If it is missing, a new one is spawned from the saved
        // snapshot one block above the saved position.
        PokemonEntity bossEntity = findBossEntity(server, bossEntityUUID, beastPokemonUUID);
        if (bossEntity == null) {
            ServerLevel level = server.getLevel(restoredEvent.getDimension());
            if (level != null) {
                bossEntity = UltraBeastSpawner.spawnFromSnapshot(level, restoredEvent.getPos().above(), data.getBossSnapshot());
            }
        }

        if (bossEntity == null) {
            data.clear();
            return false;
        }

        // An expired event discards the found boss. Returning false lets onServerStarting clear
        // orphans and start a new timer.
        if (restoredEvent.isExpired()) {
            bossEntity.discard();
            data.clear();
            return false;
        }

        activeEvent = restoredEvent;
        activeBossEntity = bossEntity;
        UltraBeastSpawner.restoreBossPresentation(server, bossEntity);
        // The saved base and max health are clamped to at least 1.
        activeBossInstance = new UltraBossInstance(
                data.getBossName(),
                data.getSpeciesId(),
                data.getBossSnapshot(),
                Math.max(1.0f, data.getBaseEntityHp()),
                Math.max(1.0f, data.getMaxHealth()),
                data.getCurrentHealth(),
                bossEntity,
                data.getContributingPlayers()
        );
        // Displayed health is rounded and clamped to at least 1, so a restored boss never shows as
        // fainted; 0.4 rounds to 0 and becomes 1.
        bossEntity.getPokemon().setCurrentHealth(Math.max(1, Math.round(activeBossInstance.getDisplayedEntityHealth())));
        attachBossEndCallback(activeBossInstance);

        // Only the timeout is rescheduled; the next scheduler timer is drawn when this event
        // closes.
        scheduleTimeout(restoredEvent);
        UltraWormholes.LOGGER.info("Restored active Ultra Wormhole at {} in {} with {}s remaining.",
                restoredEvent.getPos(),
                restoredEvent.getDimension().location(),
                restoredEvent.getRemainingMs() / 1000L);
        return true;
    }

    private static void persistActiveState() {
        // Skipped without a server or overworld, since getSavedData would throw.
        if (server == null || server.overworld() == null) {
            return;
        }

        UltraWormholeSavedData data = getSavedData();
        WormholeEvent active = getActive();
        if (active == null) {
            data.clear();
            return;
        }

        data.capture(active, activeBossInstance);
    }

    private static UltraWormholeSavedData getSavedData() {
        if (server == null || server.overworld() == null) {
            throw new IllegalStateException("Cannot access Ultra Wormhole saved data before the overworld is available.");
        }
        // The first call creates empty data in the overworld's storage.
        return server.overworld().getDataStorage().computeIfAbsent(
                UltraWormholeSavedData.FACTORY,
                UltraWormholeSavedData.DATA_ID
        );
    }

    /**
     * Only entities flagged as persisted bosses are considered. One matching either expected UUID
     * is kept; with both UUIDs null, every flagged boss is removed.
     */
    private static void cleanupOrphanedBossEntities(@Nullable UUID expectedEntityUUID, @Nullable UUID expectedPokemonUUID) {
        if (server == null) {
            return;
        }

        int removedCount = 0;
        for (ServerLevel level : server.getAllLevels()) {
            // As in cleanupStaleBattlePokemon, entities are discarded after the iteration.
            List<Entity> toRemove = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof PokemonEntity pokemonEntity) || !UltraBeastSpawner.isPersistedBoss(pokemonEntity)) {
                    continue;
                }

                boolean matchesExpectedEntity = expectedEntityUUID != null && expectedEntityUUID.equals(pokemonEntity.getUUID());
                boolean matchesExpectedPokemon = expectedPokemonUUID != null
                        && pokemonEntity.getPokemon() != null
                        && expectedPokemonUUID.equals(pokemonEntity.getPokemon().getUuid());

                if (matchesExpectedEntity || matchesExpectedPokemon) {
                    continue;
                }

                toRemove.add(pokemonEntity);
            }

            for (Entity entity : toRemove) {
                entity.discard();
                removedCount++;
            }
        }

        if (removedCount > 0) {
            UltraWormholes.LOGGER.warn("[UltraWormholes] Removed {} orphaned Ultra Wormhole boss entities during startup recovery.", removedCount);
        }
    }

    /**
     * Removes every Pokemon entity in any level that still has a battle id or is a battle clone.
     * One entity with both flags is counted in both tallies, so battleLinked plus battleClones can
     * exceed the total removed.
     */
    private static void cleanupStaleBattlePokemon(String context) {
        if (server == null) {
            return;
        }

        int removedCount = 0;
        int removedBattleIdCount = 0;
        int removedCloneCount = 0;

        for (ServerLevel level : server.getAllLevels()) {
            List<Entity> toRemove = new ArrayList<>();
            for (Entity entity : level.getAllEntities()) {
                if (!(entity instanceof PokemonEntity pokemonEntity)) {
                    continue;
                }

                boolean hasBattleId = pokemonEntity.getBattleId() != null;
                boolean isBattleClone = pokemonEntity.isBattleClone();
                if (!hasBattleId && !isBattleClone) {
                    continue;
                }

                toRemove.add(pokemonEntity);
                if (hasBattleId) {
                    removedBattleIdCount++;
                }
                if (isBattleClone) {
                    removedCloneCount++;
                }
            }

            for (Entity entity : toRemove) {
                entity.discard();
                removedCount++;
            }
        }

        if (removedCount > 0) {
            UltraWormholes.LOGGER.warn(
                    "[UltraWormholes] Removed {} stale battle-linked Pokemon entities on {} (battleLinked={}, battleClones={})",
                    removedCount,
                    context,
                    removedBattleIdCount,
                    removedCloneCount
            );
        }
    }

    /**
     * Two passes: a match by entity UUID anywhere wins over a match by Pokemon UUID. A null UUID
     * skips its pass.
     */
    @Nullable
    private static PokemonEntity findBossEntity(MinecraftServer server, @Nullable UUID entityUUID, @Nullable UUID pokemonUUID) {
        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (entityUUID != null && entity instanceof PokemonEntity pokemonEntity && entityUUID.equals(pokemonEntity.getUUID())) {
                    return pokemonEntity;
                }
            }
        }

        for (ServerLevel level : server.getAllLevels()) {
            for (Entity entity : level.getAllEntities()) {
                if (pokemonUUID != null && entity instanceof PokemonEntity pokemonEntity
                        && pokemonUUID.equals(pokemonEntity.getPokemon().getUuid())) {
                    return pokemonEntity;
                }
            }
        }

        return null;
    }

    /**
     * The reason goes to the close announcement and log. BATTLE_ENDED also prevents despawn by
     * Pokemon UUID when there is no boss instance.
     */
    public enum CloseReason { BATTLE_ENDED, TIMEOUT, MANUAL }
}
