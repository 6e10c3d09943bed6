/*
 * Keeps one boss's hit points in a single pool that several Cobblemon battles draw from at once,
 * along with static registries that other code queries by battle, entity or player id. The
 * constructor registers the boss entity, makes it invulnerable and persistent, and flags it as
 * no-drop. addBattle links each new battle and its player to the instance and pushes the shared
 * health into that battle. syncHealth subtracts damage under the instance lock, sends the new
 * value to every linked battle, and calls endBoss when the pool reaches zero. endBoss ends all
 * battles, unlinks players, then clears the instance's no-drop ids and the finished battle ids
 * after a delay.
 */
package ultra.wormholes.battle;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.dispatch.DispatchResultKt;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleHealthChangePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import ultra.wormholes.UltraWormholes;
import ultra.wormholes.event.WormholeEventManager;
import ultra.wormholes.util.IUltraBossAccessor;

/**
 * Represents a persistent Ultra Boss with a single shared HP pool that is distributed across
 * one or more simultaneous Cobblemon battles.
 */
public class UltraBossInstance {

	/** How long to wait after the boss ends before its finished battle ids are forgotten. */
	private static final long BOSS_BATTLE_CLEANUP_DELAY_MS = 10_000;
	/** How long after the boss ends its tracked Pokemon and entities stay flagged as no-drop. */
	private static final long NO_DROP_CLEAR_DELAY_MS = 10_000;
	/** A short window where the player is still treated as fighting a boss after leaving a boss battle. */
	private static final long PLAYER_BOSS_CONTEXT_GRACE_MS = 10_000;

	/** Delays at which the startup battle state is re-applied after a battle is added. */
	private static final long[] STARTUP_STATE_DELAYS_MS = {100L, 300L, 750L};

	/** Delayed passes that clear the boss entity's battle id; the zero entry is covered by the immediate pass. */
	private static final long[] BATTLE_ID_CLEAR_DELAYS_MS = {0L, 50L, 200L, 750L};

	/**
	 * Keyed by instanceId. An entry is added by the constructor and removed once endBoss runs.
	 */
	private static final Map<UUID, UltraBossInstance> ACTIVE_INSTANCES = new ConcurrentHashMap<>();
	/**
	 * Maps a battle id to the boss it damages. The entry is dropped as soon as the battle or the
	 * boss ends, so getForBattle then returns null.
	 */
	private static final Map<UUID, UltraBossInstance> BATTLE_TO_INSTANCE = new ConcurrentHashMap<>();
	private static final Map<UUID, UltraBossInstance> ENTITY_TO_INSTANCE = new ConcurrentHashMap<>();
	/**
	 * Battle id to the player fighting it. markContribution and disconnect handling read this map.
	 */
	private static final Map<UUID, UUID> BATTLE_TO_PLAYER = new ConcurrentHashMap<>();
	/**
	 * Outlives BATTLE_TO_INSTANCE. onPlayerBattleEnd leaves ids here, endBoss removes them only
	 * after its delay, and cleanupBattle or a disconnect removes them at once.
	 */
	private static final Set<UUID> BOSS_BATTLE_IDS = ConcurrentHashMap.newKeySet();
	private static final Set<UUID> ACTIVE_BOSS_ENTITY_IDS = ConcurrentHashMap.newKeySet();
	/**
	 * Global union of every instance's noDropIds. It holds both Pokemon uuids and entity uuids.
	 */
	private static final Set<UUID> NO_DROP_IDS = ConcurrentHashMap.newKeySet();
	private static final Set<UUID> PLAYERS_IN_BOSS_BATTLE = ConcurrentHashMap.newKeySet();
	/**
	 * Player id to an expiry time in epoch milliseconds, set when the player leaves a boss battle.
	 */
	private static final Map<UUID, Long> RECENT_BOSS_BATTLE_PLAYERS = new ConcurrentHashMap<>();

	private final UUID instanceId;
	private final String bossName;
	private final String speciesId;
	private final CompoundTag bossSnapshot;
	private final float baseEntityHp;
	/**
	 * Kept at least 1 by the constructor, so health ratios never divide by zero.
	 */
	private float maxHealth;
	/**
	 * Kept within 0..maxHealth. After construction it changes only inside the synchronized
	 * syncHealth.
	 */
	private float currentHealth;
	/**
	 * Volatile so that tasks run by the delayed executors see the end of the boss without taking
	 * the lock.
	 */
	private volatile boolean finished = false;

	private final PokemonEntity bossEntity;
	private final Map<UUID, PokemonBattle> battles = new ConcurrentHashMap<>();
	private final Set<UUID> contributingPlayers = ConcurrentHashMap.newKeySet();
	/**
	 * Battle ids whose startup volatile has already been written, so it is sent once per battle.
	 */
	private final Set<UUID> startupStateAppliedBattleIds = ConcurrentHashMap.newKeySet();

	/**
	 * Ids flagged by this instance only, so endBoss clears just its own entries from NO_DROP_IDS.
	 */
	private final Set<UUID> noDropIds = ConcurrentHashMap.newKeySet();
	/**
	 * Called once from endBoss with playersWon.
	 */
	private Consumer<Boolean> onEnd;

	public UltraBossInstance(
		String bossName,
		String speciesId,
		CompoundTag bossSnapshot,
		float baseEntityHp,
		float hpMultiplier,
		PokemonEntity bossEntity
	) {
		// Example: base 100 with multiplier 3 gives max and current 300; a multiplier of 0.5 is
		// raised to 1, giving 100. The boss starts with no contributors.
		this(
			bossName,
			speciesId,
			bossSnapshot,
			baseEntityHp,
			baseEntityHp * Math.max(1f, hpMultiplier),
			baseEntityHp * Math.max(1f, hpMultiplier),
			bossEntity,
			Set.of()
		);
	}

	public UltraBossInstance(
		String bossName,
		String speciesId,
		CompoundTag bossSnapshot,
		float baseEntityHp,
		float maxHealth,
		float currentHealth,
		PokemonEntity bossEntity,
		Set<UUID> contributors
	) {
		this.instanceId = UUID.randomUUID();
		this.bossName = bossName;
		this.speciesId = speciesId;
		// CompoundTag.copy is a deep copy, so later changes to the caller's tag do not reach the
		// snapshot.
		this.bossSnapshot = bossSnapshot == null ? new CompoundTag() : bossSnapshot.copy();
		this.baseEntityHp = baseEntityHp;
		this.maxHealth = Math.max(1f, maxHealth);
		// Example: maxHealth 0 becomes 1; with max 100, a current value of 150 becomes 100 and -5
		// becomes 0.
		this.currentHealth = Math.max(0f, Math.min(this.maxHealth, currentHealth));
		this.bossEntity = bossEntity;

		if (contributors != null) this.contributingPlayers.addAll(contributors);

		// With no live entity, the instance is registered only in ACTIVE_INSTANCES and cannot be
		// found by entity id.
		if (bossEntity != null && !bossEntity.isRemoved()) {
			ACTIVE_BOSS_ENTITY_IDS.add(bossEntity.getUUID());
			ENTITY_TO_INSTANCE.put(bossEntity.getUUID(), this);
			if (bossEntity instanceof IUltraBossAccessor accessor) {
				// Stores the instance id on the entity so isUltraBossEntity can recognise it
				// without ACTIVE_BOSS_ENTITY_IDS.
				accessor.ultraWormholes$setBossInstanceId(instanceId);
			}
			markNoDropId(bossEntity.getUUID());
			if (bossEntity.getPokemon() != null) markNoDropId(bossEntity.getPokemon().getUuid());
			bossEntity.setInvulnerable(true);
			bossEntity.setPersistenceRequired();
			// Clears the entity's battle id now and again after 50, 200 and 750 ms.
			scheduleBattleIdClearPasses();
		}

		ACTIVE_INSTANCES.put(instanceId, this);
	}

	public void setOnEnd(Consumer<Boolean> callback) {
		this.onEnd = callback;
	}

	public void addBattle(UUID battleId, PokemonBattle battle, UUID playerUUID) {
		BATTLE_TO_INSTANCE.put(battleId, this);
		if (playerUUID != null) BATTLE_TO_PLAYER.put(battleId, playerUUID);
		battles.put(battleId, battle);
		BOSS_BATTLE_IDS.add(battleId);
		if (playerUUID != null) {
			PLAYERS_IN_BOSS_BATTLE.add(playerUUID);
			// The player now counts through PLAYERS_IN_BOSS_BATTLE, so any leftover grace entry is
			// dropped.
			RECENT_BOSS_BATTLE_PLAYERS.remove(playerUUID);
		}
		// Joining a battle can give the boss entity a battle id, so the clearing passes run again
		// here.
		scheduleBattleIdClearPasses();
		markBattlePokemonNoDrops(battle);
		scheduleStartupBattleState(battle);
	}

	/**
	 * Applies the boss startup volatile (once per battle) and resyncs the shared health bar.
	 */
	public void applyStartupBattleState(PokemonBattle battle) {
		if (battle == null || battle.getBattleId() == null || finished) return;
		applyStartupVolatile(battle);
		resyncBattleHealth(battle);
	}

	private void applyStartupVolatile(PokemonBattle battle) {
		if (battle == null || battle.getBattleId() == null || finished) return;

		UUID battleId = battle.getBattleId();
		// Set.add returns false for an id already present, so the repeated startup passes write
		// the volatile only once.
		if (!startupStateAppliedBattleIds.add(battleId)) return;

		try {
			// Adds the 'ultrabossbattle' volatile to the first Pokemon of the second side, which
			// sendHealthPacket also treats as the boss. Errors inside the script are caught by the
			// script itself.
			battle.writeShowdownAction(">eval try { battle.sides[1].pokemon[0].addVolatile('ultrabossbattle'); } catch(e) {}");
		} catch (Exception e) {
			// Forgets the id so that a later startup pass can retry.
			startupStateAppliedBattleIds.remove(battleId);
			UltraWormholes.LOGGER.warn("[UltraBossStartup] Failed to apply ultrabossbattle state for battle {}: {}", battleId, e.getMessage());
		}
	}

	/**
	 * Public health resync entry point used by dispatched battle actions.
	 * Sends the shared boss health to the given battle.
	 */
	public void resyncBattleHealth(PokemonBattle battle) {
		if (battle == null || battle.getBattleId() == null || finished) return;
		sendHealthPacket(battle);
	}

	public void resyncAllBattleHealth() {
		if (finished) return;
		for (PokemonBattle battle : battles.values()) {
			resyncBattleHealth(battle);
		}
	}

	private void scheduleStartupBattleState(PokemonBattle battle) {
		if (battle == null) return;

		// Sends health at once, then queues three passes at 100, 300 and 750 ms. Once the volatile
		// has been applied, later passes only resync health.
		resyncBattleHealth(battle);

		for (long delayMs : STARTUP_STATE_DELAYS_MS) {
			CompletableFuture.delayedExecutor(delayMs, TimeUnit.MILLISECONDS).execute(() -> {
				// Skips the pass if the boss has ended or the battle was detached in the meantime.
				if (finished || !battles.containsKey(battle.getBattleId())) return;
				try {
					// Runs on the battle's own dispatch queue and returns GO so the queue moves on
					// straight away.
					battle.dispatch(() -> {
						applyStartupBattleState(battle);
						return DispatchResultKt.getGO();
					});
				} catch (Exception e) {
					UltraWormholes.LOGGER.warn("[UltraBossStartup] Failed to schedule startup state for battle {}: {}",
						battle.getBattleId(), e.getMessage());
				}
			});
		}
	}

	/**
	 * Flags the party before the mapping is removed. The battle id stays in BOSS_BATTLE_IDS and
	 * startupStateAppliedBattleIds, and the player enters the 10-second grace window.
	 */
	public void onPlayerBattleEnd(UUID battleId, UUID playerUUID, boolean playerWon) {
		markParticipantPartyNoDrops(playerUUID);
		battles.remove(battleId);
		BATTLE_TO_INSTANCE.remove(battleId);
		BATTLE_TO_PLAYER.remove(battleId);
		if (playerUUID != null) {
			PLAYERS_IN_BOSS_BATTLE.remove(playerUUID);
			markRecentBossBattlePlayer(playerUUID);
		}
	}

	/**
	 * Example: max 300, current 50, damage 80 leaves 0, sends a packet to every linked battle,
	 * then calls endBoss(true). Damage of zero or less is ignored, and sourceBattle must not be
	 * null.
	 */
	public synchronized void syncHealth(PokemonBattle sourceBattle, float damage) {
		if (finished) return;
		if (damage <= 0f) return;

		// Restores invulnerability if something cleared it, so the entity is only hurt through
		// this shared pool.
		if (bossEntity != null && !bossEntity.isRemoved() && !bossEntity.isInvulnerable()) {
			bossEntity.setInvulnerable(true);
		}

		// Credits the player linked to the source battle. If no player is linked, the damage still
		// counts but nobody is credited.
		markContribution(sourceBattle.getBattleId());
		currentHealth = Math.max(0f, currentHealth - damage);
		// Health changed, so the persisted wormhole state is marked for saving.
		WormholeEventManager.markPersistentStateDirty();

		for (PokemonBattle battle : battles.values()) {
			sendHealthPacket(battle);
		}

		if (currentHealth <= 0f) {
			endBoss(true, sourceBattle.getBattleId());
		}
	}

	private void sendHealthPacket(PokemonBattle battle) {
		try {
			// Nothing is sent while the boss side has no active Pokemon.
			var active = battle.getSide2().getActivePokemon();
			if (active.isEmpty()) return;

			String pnx = active.getFirst().getPNX();
			BattleActor actor = battle.getActorAndActiveSlotFromPNX(pnx).getFirst();

			// Two views of the same health: publicPkt carries HP scaled to baseEntityHp and
			// attackerPkt the fraction. Example: base 100, max 300, current 150 gives 50 and 0.5.
			// sendSidedUpdate decides which side gets which packet.
			BattleHealthChangePacket publicPkt = new BattleHealthChangePacket(pnx, getDisplayedEntityHealth(), null);
			float ratio = maxHealth > 0 ? currentHealth / maxHealth : 0f;
			BattleHealthChangePacket attackerPkt = new BattleHealthChangePacket(pnx, ratio, null);

			battle.sendSidedUpdate(actor, publicPkt, attackerPkt, false);
		} catch (Exception e) {
			UltraWormholes.LOGGER.error("[UltraBossInstance] Error sending health packet", e);
		}
	}

	/**
	 * The finished flag and the lock make a second call a no-op. Parties are flagged first because
	 * markRemainingParticipantPartiesNoDrops reads battles and BATTLE_TO_PLAYER before both are
	 * cleared.
	 */
	private synchronized void endBoss(boolean playersWon, UUID sourceBattleId) {
		if (finished) return;
		finished = true;
		ACTIVE_INSTANCES.remove(instanceId);
		markRemainingParticipantPartiesNoDrops();

		for (Map.Entry<UUID, PokemonBattle> entry : battles.entrySet()) {
			UUID battleId = entry.getKey();
			// The player is read before the mapping is removed, so the grace entry can still be
			// written.
			UUID playerUUID = BATTLE_TO_PLAYER.get(battleId);
			BATTLE_TO_INSTANCE.remove(battleId);
			BATTLE_TO_PLAYER.remove(battleId);
			if (playerUUID != null) {
				PLAYERS_IN_BOSS_BATTLE.remove(playerUUID);
				markRecentBossBattlePlayer(playerUUID);
			}
			try {
				// A failure to end one battle is logged, and the loop still ends the rest.
				entry.getValue().end();
			} catch (Exception e) {
				UltraWormholes.LOGGER.error("[UltraBossInstance] Error ending battle {}", battleId, e);
			}
		}

		battles.clear();

		// After a win the entity is frozen and left in the world, still mapped, though finished
		// makes it unchallengeable. After a loss it is discarded.
		if (playersWon) prepareBossEntityForCleanup();
		else discardBossEntity();

		// Copies every boss battle id no longer mapped to a live instance, including ids left by
		// other instances.
		Set<UUID> battleIdsToClear = new HashSet<>(BOSS_BATTLE_IDS);
		battleIdsToClear.removeAll(BATTLE_TO_INSTANCE.keySet());
		Set<UUID> noDropIdsToClear = new HashSet<>(this.noDropIds);
		this.noDropIds.clear();

		// One task after the longer of the two delays, 10 seconds, removes both sets from the
		// global registries.
		CompletableFuture.delayedExecutor(Math.max(BOSS_BATTLE_CLEANUP_DELAY_MS, NO_DROP_CLEAR_DELAY_MS), TimeUnit.MILLISECONDS).execute(() -> {
			for (UUID id : battleIdsToClear) BOSS_BATTLE_IDS.remove(id);
			for (UUID id : noDropIdsToClear) NO_DROP_IDS.remove(id);
		});

		UltraWormholes.LOGGER.info("[UltraBossInstance] {} ended. Players won: {}", bossName, playersWon);

		// Runs after all state is torn down. Exceptions are logged so they cannot escape endBoss.
		if (onEnd != null) {
			try {
				onEnd.accept(playersWon);
			} catch (Exception e) {
				UltraWormholes.LOGGER.error("[UltraBossInstance] Error in onEnd callback", e);
			}
		}
	}

	public synchronized void forceClose() {
		// Counts as a loss, so the boss entity is discarded.
		if (!finished) endBoss(false, null);
	}

	public synchronized void completeFromBattleWin(UUID sourceBattleId) {
		if (!finished) endBoss(true, sourceBattleId);
	}

	/**
	 * Stops AI and movement. If any step throws, it falls back to discarding the entity.
	 */
	private void prepareBossEntityForCleanup() {
		if (bossEntity == null || bossEntity.isRemoved()) return;
		try {
			bossEntity.setInvulnerable(true);
			bossEntity.setPersistenceRequired();
			bossEntity.setNoAi(true);
			bossEntity.setDeltaMovement(0, 0, 0);
		} catch (Exception e) {
			UltraWormholes.LOGGER.warn("[UltraBossInstance] Failed to freeze boss entity for cleanup", e);
			discardBossEntity();
		}
	}

	/**
	 * Unregisters the entity by id and clears the instance id stored on it before removing it from
	 * the world.
	 */
	public synchronized void discardBossEntity() {
		if (bossEntity == null) return;
		ACTIVE_BOSS_ENTITY_IDS.remove(bossEntity.getUUID());
		ENTITY_TO_INSTANCE.remove(bossEntity.getUUID());
		if (bossEntity instanceof IUltraBossAccessor accessor) accessor.ultraWormholes$setBossInstanceId(null);
		if (!bossEntity.isRemoved()) bossEntity.discard();
	}

	public static void cleanupAll() {
		// Iterates over a copy while each forceClose removes its own entry. Delayed cleanup tasks
		// already queued still run later against the emptied sets.
		for (UltraBossInstance instance : new ArrayList<>(ACTIVE_INSTANCES.values())) {
			instance.forceClose();
		}
		ACTIVE_INSTANCES.clear();
		BATTLE_TO_INSTANCE.clear();
		ENTITY_TO_INSTANCE.clear();
		BATTLE_TO_PLAYER.clear();
		BOSS_BATTLE_IDS.clear();
		ACTIVE_BOSS_ENTITY_IDS.clear();
		NO_DROP_IDS.clear();
		PLAYERS_IN_BOSS_BATTLE.clear();
		RECENT_BOSS_BATTLE_PLAYERS.clear();
	}

	/**
	 * Clears only in-memory runtime caches.
	 * Unlike cleanupAll(), this does NOT destruct active instances or modify running battles/entities.
	 */
	public static void resetRuntimeOnlyState() {
		// Instances that are still running stay alive but can no longer be found through the
		// static lookups.
		ACTIVE_INSTANCES.clear();
		BATTLE_TO_INSTANCE.clear();
		ENTITY_TO_INSTANCE.clear();
		BATTLE_TO_PLAYER.clear();
		BOSS_BATTLE_IDS.clear();
		ACTIVE_BOSS_ENTITY_IDS.clear();
		NO_DROP_IDS.clear();
		PLAYERS_IN_BOSS_BATTLE.clear();
		RECENT_BOSS_BATTLE_PLAYERS.clear();
	}

	/**
	 * Leaves the battle in its instance's battles map and in BATTLE_TO_PLAYER.
	 */
	public static void cleanupBattle(UUID battleId) {
		BOSS_BATTLE_IDS.remove(battleId);
		BATTLE_TO_INSTANCE.remove(battleId);
	}

	public static UltraBossInstance getForBattle(UUID battleId) { return BATTLE_TO_INSTANCE.get(battleId); }
	public static boolean isBossBattle(UUID battleId) { return BOSS_BATTLE_IDS.contains(battleId); }
	public static boolean isActiveBossEntity(UUID entityId) { return entityId != null && ACTIVE_BOSS_ENTITY_IDS.contains(entityId); }

	public static boolean isUltraBossEntity(PokemonEntity entity) {
		if (entity == null) return false;
		// The flag on the entity is checked first; the id set covers entities without it.
		if (entity instanceof IUltraBossAccessor accessor && accessor.ultraWormholes$isBossEntity()) return true;
		return isActiveBossEntity(entity.getUUID());
	}

	public static boolean isNoDropTracked(UUID pokemonOrEntityId) {
		return pokemonOrEntityId != null && NO_DROP_IDS.contains(pokemonOrEntityId);
	}

	public static void setBossEntityActiveState(UUID entityId, boolean active) {
		if (entityId == null) return;
		if (active) ACTIVE_BOSS_ENTITY_IDS.add(entityId);
		else ACTIVE_BOSS_ENTITY_IDS.remove(entityId);
	}

	public static UltraBossInstance getForBossEntity(UUID entityId) {
		return entityId == null ? null : ENTITY_TO_INSTANCE.get(entityId);
	}

	public static boolean isBossEntityChallengeable(UUID entityId) {
		UltraBossInstance instance = getForBossEntity(entityId);
		// Checks that the entity has a boss instance that has not yet finished.
		return instance != null && !instance.isFinished();
	}

	public static void handlePlayerDisconnect(UUID playerUUID) {
		if (playerUUID == null) return;
		PLAYERS_IN_BOSS_BATTLE.remove(playerUUID);
		markRecentBossBattlePlayer(playerUUID);

		// Iterates over a copy because handleDisconnectedBattle removes entries from
		// BATTLE_TO_PLAYER. Battles without an instance are unlinked directly.
		for (Map.Entry<UUID, UUID> entry : new HashMap<>(BATTLE_TO_PLAYER).entrySet()) {
			if (!playerUUID.equals(entry.getValue())) continue;
			UUID battleId = entry.getKey();
			UltraBossInstance instance = BATTLE_TO_INSTANCE.get(battleId);
			if (instance != null) instance.handleDisconnectedBattle(battleId, playerUUID);
			else {
				BATTLE_TO_PLAYER.remove(battleId);
				BATTLE_TO_INSTANCE.remove(battleId);
				BOSS_BATTLE_IDS.remove(battleId);
			}
		}
	}

	public static boolean isPlayerInBossBattle(UUID playerUUID) {
		return playerUUID != null && PLAYERS_IN_BOSS_BATTLE.contains(playerUUID);
	}

	public static boolean isPlayerInBossBattleContext(UUID playerUUID) {
		if (playerUUID == null) return false;
		if (PLAYERS_IN_BOSS_BATTLE.contains(playerUUID)) return true;
		Long expiresAt = RECENT_BOSS_BATTLE_PLAYERS.get(playerUUID);
		if (expiresAt == null) return false;
		long now = System.currentTimeMillis();
		// Example: a player leaving at t=1000 expires at 11000, so a query at 11001 returns false.
		// The two-argument remove keeps a newer expiry written in the meantime.
		if (expiresAt < now) {
			RECENT_BOSS_BATTLE_PLAYERS.remove(playerUUID, expiresAt);
			return false;
		}
		return true;
	}

	private static void markRecentBossBattlePlayer(UUID playerUUID) {
		if (playerUUID == null) return;
		RECENT_BOSS_BATTLE_PLAYERS.put(playerUUID, System.currentTimeMillis() + PLAYER_BOSS_CONTEXT_GRACE_MS);
	}

	private void markContribution(UUID battleId) {
		UUID playerUUID = BATTLE_TO_PLAYER.get(battleId);
		if (playerUUID != null) contributingPlayers.add(playerUUID);
	}

	/**
	 * Unlike onPlayerBattleEnd, this also drops the battle from BOSS_BATTLE_IDS and from the
	 * startup set at once, and ends the battle.
	 */
	private synchronized void handleDisconnectedBattle(UUID battleId, UUID playerUUID) {
		markParticipantPartyNoDrops(playerUUID);
		PokemonBattle battle = battles.remove(battleId);
		BATTLE_TO_INSTANCE.remove(battleId);
		BATTLE_TO_PLAYER.remove(battleId);
		BOSS_BATTLE_IDS.remove(battleId);
		startupStateAppliedBattleIds.remove(battleId);
		if (battle != null) {
			try { battle.end(); }
			catch (Exception e) { UltraWormholes.LOGGER.warn("[UltraBossInstance] Failed to end disconnected player battle {} cleanly", battleId, e); }
		}
	}

	/**
	 * Flags every Pokemon on all sides, the boss included, plus any sent-out entity.
	 */
	private void markBattlePokemonNoDrops(PokemonBattle battle) {
		if (battle == null) return;
		for (BattleActor actor : battle.getActors()) {
			for (BattlePokemon battlePokemon : actor.getPokemonList()) {
				Pokemon pokemon = battlePokemon.getEffectedPokemon();
				if (pokemon == null) continue;
				markNoDropId(pokemon.getUuid());
				if (pokemon.getEntity() != null) markNoDropId(pokemon.getEntity().getUUID());
			}
		}
	}

	private void markRemainingParticipantPartiesNoDrops() {
		Set<UUID> players = new HashSet<>();
		// A battle with no linked player adds null, which markParticipantPartyNoDrops ignores.
		for (UUID battleId : battles.keySet()) players.add(BATTLE_TO_PLAYER.get(battleId));
		for (UUID playerUUID : players) markParticipantPartyNoDrops(playerUUID);
	}

	private void markParticipantPartyNoDrops(UUID playerUUID) {
		if (playerUUID == null) return;
		MinecraftServer server = resolveServer();
		// Needs the server taken from the boss entity; offline players are skipped.
		if (server == null) return;

		ServerPlayer player = server.getPlayerList().getPlayer(playerUUID);
		if (player == null) return;

		try {
			PlayerPartyStore party = Cobblemon.INSTANCE.getStorage().getParty(player);
			for (int i = 0; i < party.size(); i++) {
				Pokemon pokemon = party.get(i);
				if (pokemon == null) continue;
				markNoDropId(pokemon.getUuid());
				if (pokemon.getEntity() != null) markNoDropId(pokemon.getEntity().getUUID());
			}
		} catch (Exception e) {
			UltraWormholes.LOGGER.warn("[UltraBossInstance] Failed to mark participant party no-drop for {}: {}", playerUUID, e.getMessage());
		}
	}

	private MinecraftServer resolveServer() {
		if (bossEntity != null && bossEntity.level() != null) {
			return bossEntity.level().getServer();
		}
		return null;
	}

	/**
	 * The first clear runs at once on the caller's thread. Each delayed clear is handed back to
	 * the server thread with server.execute and is skipped if the boss has ended or the server
	 * changed.
	 */
	private void scheduleBattleIdClearPasses() {
		clearBossEntityBattleId();
		MinecraftServer server = resolveServer();
		if (server == null) return;

		for (long delayMs : BATTLE_ID_CLEAR_DELAYS_MS) {
			// The zero delay is covered by the immediate clear above.
			if (delayMs <= 0) continue;
			CompletableFuture.delayedExecutor(delayMs, TimeUnit.MILLISECONDS).execute(() -> {
				if (finished || server != resolveServer()) return;
				server.execute(this::clearBossEntityBattleId);
			});
		}
	}

	private void clearBossEntityBattleId() {
		if (bossEntity == null || bossEntity.isRemoved()) return;
		if (bossEntity.getBattleId() != null) bossEntity.setBattleId(null);
	}

	/**
	 * Records the id both locally and globally, so endBoss can later remove exactly this
	 * instance's ids.
	 */
	private void markNoDropId(UUID id) {
		if (id == null) return;
		noDropIds.add(id);
		NO_DROP_IDS.add(id);
	}

	public boolean isFinished() { return finished; }
	public float getCurrentHealth() { return currentHealth; }
	public float getMaxHealth() { return maxHealth; }
	public float getBaseEntityHp() { return baseEntityHp; }
	public float getCurrentHealthRatio() { return maxHealth > 0 ? (currentHealth / maxHealth) : 0f; }
	public float getDisplayedEntityHealth() {
		float displayed = baseEntityHp * getCurrentHealthRatio();
		// Example: base 100 with a ratio of 0.004 gives 0.4, which is shown as 1 while the boss is
		// alive, so the bar never shows zero before the end.
		if (currentHealth > 0f && !finished) return Math.max(1f, Math.min(baseEntityHp, displayed));
		return Math.max(0f, Math.min(baseEntityHp, displayed));
	}
	public PokemonEntity getBossEntity() { return bossEntity; }
	public String getBossName() { return bossName; }
	public String getSpeciesId() { return speciesId; }
	/**
	 * Returns a copy, so callers cannot change the stored snapshot.
	 */
	public CompoundTag getBossSnapshot() { return bossSnapshot.copy(); }
	public Set<UUID> getContributingPlayers() { return Set.copyOf(contributingPlayers); }
}
