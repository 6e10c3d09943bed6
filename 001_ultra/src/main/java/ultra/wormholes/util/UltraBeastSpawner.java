/*
 * Creates, restores, finds and removes the boss Pokémon used by wormhole events. spawn picks a
 * species from the configured pool and builds the Pokémon from a property string with level,
 * shininess and nature. It makes it uncatchable, maxes its IVs and applies per-species EVs, moves
 * and held item from config. It then wraps it in a persistent, named, invulnerable, glowing entity
 * on a red scoreboard team. Boss status is recorded twice, as a flag in the Pokémon's persistent
 * data and as an entity tag. isPersistedBoss accepts either one. spawnFromSnapshot rebuilds a boss
 * from saved NBT and reapplies the same markers.
 */
package ultra.wormholes.util;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stat;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.cobblemon.mod.common.pokemon.properties.UncatchableProperty;

import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.scores.PlayerTeam;

import org.jetbrains.annotations.Nullable;

import ultra.wormholes.UltraWormholes;
import ultra.wormholes.config.UltraWormholesConfig;

public class UltraBeastSpawner {

	/**
	 * This key is stored in the Pokémon's persistent data, so it travels with the Pokémon's own
	 * saved data.
	 */
	public static final String BOSS_PERSISTENT_FLAG = "ultra_wormholes_boss";
	/**
	 * This tag is set on the entity, separately from the Pokémon flag above.
	 */
	public static final String BOSS_ENTITY_TAG = "ultra_wormholes_boss_entity";

	private static final Random RANDOM = new Random();
	/**
	 * All bosses share this one team, which is created on first use and reused afterwards.
	 */
	private static final String GLOW_TEAM = "ultra_wormhole_boss_glow";

	/**
	 * These defaults apply until spawn runs. The name and species id are updated before the
	 * Pokémon is built, so they follow the picked species even when spawn later returns null.
	 */
	private static String lastSpawnedName = "Ultra Beast";
	private static String lastSpawnedSpeciesId = "nihilego";
	private static boolean lastSpawnedShiny = false;

	@Nullable
	public static PokemonEntity spawn(ServerLevel level, BlockPos spawnPos) {
		UltraWormholesConfig cfg = UltraWormholesConfig.get();
		List<String> pool = cfg.ultraBeastPool;
		if (pool == null || pool.isEmpty()) {
			UltraWormholes.LOGGER.error("Ultra Beast pool is empty — cannot spawn.");
			return null;
		}

		// Each pool entry is equally likely to be picked.
		String species = pool.get(RANDOM.nextInt(pool.size()));
		// Only the first letter is upper-cased, so "nihilego" becomes "Nihilego".
		lastSpawnedName = capitalize(species);
		lastSpawnedSpeciesId = species.toLowerCase();

		try {
			// nextFloat returns a value in [0, 1). A shinyChance of 0 never gives a shiny, 1
			// always does, and 0.01 gives about one in a hundred.
			boolean isShiny = RANDOM.nextFloat() < cfg.shinyChance;
			lastSpawnedShiny = isShiny;
			// Builds a string such as "species=nihilego level=70 shiny=true nature=timid". It is
			// split on spaces and "=" below.
			String propsString = "species=" + species
					+ " level=" + cfg.bossLevel
					+ (isShiny ? " shiny=true" : "");
			String configuredNature = getConfiguredNature(species, cfg);
			if (configuredNature != null && !configuredNature.isBlank()) {
				propsString += " nature=" + configuredNature;
			}

			PokemonProperties props = PokemonProperties.Companion.parse(propsString, " ", "=");
			Pokemon pokemon = props.create();

			UncatchableProperty.INSTANCE.uncatchable().apply(pokemon);

			// Every permanent stat gets the maximum IV of 31.
			for (Stat stat : Stats.Companion.getPERMANENT()) {
				pokemon.getIvs().set(stat, 31);
			}

			applyEvs(species, pokemon, cfg);
			applyMoves(species, pokemon, cfg);
			applyHeldItem(species, pokemon, cfg);
			markBossPokemon(pokemon);

			pokemon.setScaleModifier(resolveScale(species, cfg.bossScale));

			// Health is filled only after level, IVs, EVs and scale are all set, so it matches the
			// final maximum.
			pokemon.setCurrentHealth(pokemon.getMaxHealth());

			PokemonEntity entity = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
			// Adding 0.5 on X and Z centers the entity in the block, while Y stays at the block's
			// floor.
			entity.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
			entity.setPersistenceRequired();
			entity.setCustomName(Component.literal(lastSpawnedName));
			entity.setCustomNameVisible(true);
			markBossEntity(entity);

			// The entity is made invulnerable before it enters the world, so it can never be
			// damaged while unprotected.
			entity.setInvulnerable(true);
			level.addFreshEntity(entity);

			// Glowing lasts Integer.MAX_VALUE ticks at amplifier 0, is not ambient, and has its
			// particles hidden.
			entity.addEffect(new MobEffectInstance(
					MobEffects.GLOWING, Integer.MAX_VALUE, 0, false, false));
			applyRedGlowTeam(level.getServer(), entity);

			UltraWormholes.LOGGER.info("Spawned {}{} (level {}) at {}",
					isShiny ? "Shiny " : "", lastSpawnedName, cfg.bossLevel, spawnPos);
			return entity;

		} catch (Exception e) {
			UltraWormholes.LOGGER.error("Failed to spawn Ultra Beast '{}': {}", species, e.getMessage(), e);
			return null;
		}
	}

	/**
	 * Only Guzzlord is shrunk, to a third of the boss scale with a floor of 1. For example,
	 * bossScale 3.0 gives 0.99, raised to 1.0, and 6.0 gives 1.98. Every other species keeps
	 * bossScale.
	 */
	private static float resolveScale(String species, float bossScale) {
		if ("guzzlord".equalsIgnoreCase(species)) {
			return Math.max(1F, bossScale * 0.33F);
		}
		return bossScale;
	}

	/**
	 * Runs only when config has a non-empty EV map for the lower-cased species. All EVs are zeroed
	 * first, so stats left out of the map end at 0. Unknown keys and null or non-positive values
	 * are skipped. For example, {"speed":252,"attack":-4} gives speed 252 and attack 0.
	 */
	private static void applyEvs(String species, Pokemon pokemon, UltraWormholesConfig cfg) {
		if (cfg.ultraBeastEvs == null) {
			return;
		}

		Map<String, Integer> evs = cfg.ultraBeastEvs.get(species.toLowerCase());
		if (evs == null || evs.isEmpty()) {
			return;
		}

		for (Stat stat : Stats.Companion.getPERMANENT()) {
			pokemon.getEvs().set(stat, 0);
		}

		for (Map.Entry<String, Integer> entry : evs.entrySet()) {
			Stat stat = resolveEvStat(entry.getKey());
			Integer value = entry.getValue();
			if (stat == null || value == null || value <= 0) {
				continue;
			}

			pokemon.getEvs().set(stat, value);
		}
	}

	/**
	 * A non-empty configured list replaces the whole moveset. Names are lower-cased and stripped
	 * of anything that is not a letter or digit, so "Thunder Punch" becomes "thunderpunch".
	 * Unknown names are logged and skipped, so if every name is unknown the moveset ends up empty.
	 */
	private static void applyMoves(String species, Pokemon pokemon, UltraWormholesConfig cfg) {
		if (cfg.ultraBeastMovesets == null) {
			return;
		}

		List<String> moves = cfg.ultraBeastMovesets.get(species.toLowerCase());
		if (moves == null || moves.isEmpty()) {
			return;
		}

		pokemon.getMoveSet().clear();

		for (String moveName : moves) {
			String moveId = moveName.toLowerCase().replaceAll("[^a-z0-9]", "");
			MoveTemplate template = Moves.getByName(moveId);
			if (template == null) {
				UltraWormholes.LOGGER.warn("[UltraBoss] Unknown move '{}' (id: '{}') for '{}'", moveName, moveId, species);
				continue;
			}

			pokemon.getMoveSet().add(template.create());
		}
	}

	/**
	 * Looks up the configured item id in the item registry. A blank, unparseable or unregistered
	 * id leaves the held item unchanged, and the last two cases log a warning.
	 */
	private static void applyHeldItem(String species, Pokemon pokemon, UltraWormholesConfig cfg) {
		if (cfg.ultraBeastHeldItems == null) {
			return;
		}

		String itemId = cfg.ultraBeastHeldItems.get(species.toLowerCase());
		if (itemId == null || itemId.isBlank()) {
			return;
		}

		ResourceLocation resourceLocation = ResourceLocation.tryParse(itemId);
		if (resourceLocation == null) {
			UltraWormholes.LOGGER.warn("[UltraBoss] Invalid held item '{}' for '{}'", itemId, species);
			return;
		}

		Item item = BuiltInRegistries.ITEM.getOptional(resourceLocation).orElse(null);
		if (item == null) {
			UltraWormholes.LOGGER.warn("[UltraBoss] Unknown held item '{}' for '{}'", itemId, species);
			return;
		}

		pokemon.swapHeldItem(new ItemStack(item), false, false);
	}

	/**
	 * Returns the trimmed nature for the lower-cased species, or null when none is set or it is
	 * blank. In that case spawn adds no nature property.
	 */
	@Nullable
	private static String getConfiguredNature(String species, UltraWormholesConfig cfg) {
		if (cfg.ultraBeastNatures == null) {
			return null;
		}

		String nature = cfg.ultraBeastNatures.get(species.toLowerCase());
		if (nature == null || nature.isBlank()) {
			return null;
		}

		return nature.trim();
	}

	/**
	 * Keys match exactly and are case-sensitive, using the "defence" spelling. Any other key gives
	 * null, and applyEvs then skips it.
	 */
	@Nullable
	private static Stat resolveEvStat(String key) {
		if (key == null) {
			return null;
		}

		return switch (key) {
			case "hp" -> Stats.HP;
			case "attack" -> Stats.ATTACK;
			case "defence" -> Stats.DEFENCE;
			case "special_attack" -> Stats.SPECIAL_ATTACK;
			case "special_defence" -> Stats.SPECIAL_DEFENCE;
			case "speed" -> Stats.SPEED;
			default -> null;
		};
	}

	// ── Visual helpers ────────────────────────────────────────────────────────

	private static void applyRedGlowTeam(MinecraftServer server, PokemonEntity entity) {
		// Without a server the team step is skipped. The glowing outline takes the team's red
		// color. Scoreboard errors only log a warning, so the spawn still succeeds.
		if (server == null) {
			return;
		}

		try {
			ServerScoreboard scoreboard = server.getScoreboard();
			PlayerTeam team = scoreboard.getPlayerTeam(GLOW_TEAM);
			if (team == null) {
				team = scoreboard.addPlayerTeam(GLOW_TEAM);
				team.setColor(ChatFormatting.RED);
			}

			scoreboard.addPlayerToTeam(entity.getScoreboardName(), team);
		} catch (Exception e) {
			UltraWormholes.LOGGER.warn("[UltraBoss] Failed to apply glow team: {}", e.getMessage());
		}
	}

	/**
	 * Reapplies the boss flag, the entity tag, invulnerability, persistence, the visible name,
	 * glowing and the red team to an existing entity. It does not set the name text or make the
	 * Pokémon uncatchable. A null server skips only the team step.
	 */
	public static void restoreBossPresentation(MinecraftServer server, PokemonEntity entity) {
		if (entity == null) {
			return;
		}

		markBossPokemon(entity.getPokemon());
		markBossEntity(entity);
		entity.setInvulnerable(true);
		entity.setPersistenceRequired();
		entity.setCustomNameVisible(true);
		entity.addEffect(new MobEffectInstance(
				MobEffects.GLOWING, Integer.MAX_VALUE, 0, false, false));
		applyRedGlowTeam(server, entity);
	}

	// ── Respawn from snapshot ─────────────────────────────────────────────────

	@Nullable
	public static PokemonEntity spawnFromSnapshot(ServerLevel level, BlockPos spawnPos, CompoundTag snapshot) {
		// Returns null for a missing level or a null or empty snapshot. The snapshot is copied
		// before loading, so the caller's tag is left unchanged. This path does not update the
		// last-spawned name, species or shiny fields.
		if (level == null || snapshot == null || snapshot.isEmpty()) {
			return null;
		}

		try {
			Pokemon pokemon = Pokemon.Companion.loadFromNBT(level.registryAccess(), snapshot.copy());
			UncatchableProperty.INSTANCE.uncatchable().apply(pokemon);
			markBossPokemon(pokemon);

			PokemonEntity entity = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
			entity.setPos(spawnPos.getX() + 0.5, spawnPos.getY(), spawnPos.getZ() + 0.5);
			entity.setPersistenceRequired();
			// The name comes from the restored Pokémon, not from lastSpawnedName, so it matches
			// the saved boss.
			entity.setCustomName(pokemon.getDisplayName(false));
			entity.setCustomNameVisible(true);
			markBossEntity(entity);
			entity.setInvulnerable(true);
			level.addFreshEntity(entity);

			// Repeats several of the settings above and adds glowing and the red glow team, which
			// this method does not set otherwise.
			restoreBossPresentation(level.getServer(), entity);
			return entity;
		} catch (Exception e) {
			UltraWormholes.LOGGER.error("Failed to respawn Ultra Beast from saved snapshot", e);
			return null;
		}
	}

	// ── Despawn helpers ───────────────────────────────────────────────────────

	public static void despawnByPokemonUUID(MinecraftServer server, UUID pokemonUUID) {
		// Scans every entity in every level and discards the first PokemonEntity whose Pokémon
		// UUID matches, then stops. The boss flag is not checked, and if nothing matches, nothing
		// happens.
		for (ServerLevel level : server.getAllLevels()) {
			for (Entity entity : level.getAllEntities()) {
				if (entity instanceof PokemonEntity pe
						&& pe.getPokemon().getUuid().equals(pokemonUUID)) {
					pe.discard();
					UltraWormholes.LOGGER.info("Despawned Ultra Beast (timeout/manual close).");
					return;
				}
			}
		}
	}

	// ── Accessors for last spawned boss ──────────────────────────────────────

	public static String getLastSpawnedName() {
		// Reflects the most recent spawn call, or the defaults if there has been none.
		return lastSpawnedName;
	}

	public static String getLastSpawnedSpeciesId() {
		return lastSpawnedSpeciesId;
	}

	public static boolean wasLastSpawnedShiny() {
		return lastSpawnedShiny;
	}

	// ── Persistence helpers ───────────────────────────────────────────────────

	public static boolean isPersistedBoss(PokemonEntity entity) {
		// Either marker is enough. A Pokémon without the flag reads as false, because a missing
		// NBT boolean reads as false.
		if (entity == null) {
			return false;
		}
		if (entity.getTags().contains(BOSS_ENTITY_TAG)) {
			return true;
		}
		return entity.getPokemon() != null
				&& entity.getPokemon().getPersistentData().getBoolean(BOSS_PERSISTENT_FLAG);
	}

	/**
	 * Works on serialized Pokémon NBT. It does nothing when the tag is null or the
	 * "PersistentData" compound is missing or empty; otherwise it removes the boss flag and stores
	 * the compound back under the same key.
	 */
	public static void stripBossFlag(CompoundTag pokemonNbt) {
		if (pokemonNbt == null) {
			return;
		}
		CompoundTag persistentData = pokemonNbt.getCompound("PersistentData");
		if (persistentData.isEmpty()) {
			return;
		}
		persistentData.remove(BOSS_PERSISTENT_FLAG);
		pokemonNbt.put("PersistentData", persistentData);
	}

	/**
	 * Clears only the Pokémon flag. An entity that still carries BOSS_ENTITY_TAG is still reported
	 * as a boss by isPersistedBoss.
	 */
	public static void clearBossPokemonTag(Pokemon pokemon) {
		if (pokemon == null) {
			return;
		}
		pokemon.getPersistentData().remove(BOSS_PERSISTENT_FLAG);
	}

	private static void markBossPokemon(Pokemon pokemon) {
		if (pokemon == null) {
			return;
		}
		pokemon.getPersistentData().putBoolean(BOSS_PERSISTENT_FLAG, true);
	}

	private static void markBossEntity(PokemonEntity entity) {
		if (entity == null) {
			return;
		}
		entity.addTag(BOSS_ENTITY_TAG);
	}

	/**
	 * Upper-cases only the first character. A null or empty string is returned unchanged.
	 */
	private static String capitalize(String s) {
		if (s == null || s.isEmpty()) {
			return s;
		}
		return Character.toUpperCase(s.charAt(0)) + s.substring(1);
	}
}
