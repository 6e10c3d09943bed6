/*
 * Wires the mod's gameplay hooks at startup. init first registers a battle AI provider with the
 * wild battle API, then drop-protection handlers, then a poke-ball handler that stops captures of
 * the active boss. The AI provider compares the active wormhole event's beast UUID against each
 * Pokémon in a battle and hands back a BOSS-profile AI on a match. Registration goes through
 * reflection so that it works with several shapes of the API's registerProvider method. All three
 * drop handlers share one predicate that reads UltraBossInstance state, and each one catches and
 * logs its own exceptions so that an error stays inside the handler.
 */
package ultra.wormholes;

import com.cobblemon.mod.common.api.Priority;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.raguto.wildbattleapi.api.WildAIProvider;
import com.github.raguto.wildbattleapi.api.WildBattleAPI;
import com.github.raguto.wildbattleapi.impl.ai.SmartWildBattleAI;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

import kotlin.Unit;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.event.WormholeEventManager;

public class UltraWormholes {

    /**
     * Serves as the namespace for id(), the logger name and the prefix of the AI provider id.
     */
    public static final String MOD_ID = "cobblemon_ultra_wormholes";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    public static void init() {
        registerWildBattleAIProvider();
        registerItemDropPrevention();
        registerCobblemonEvents();

        LOGGER.info("Cobblemon Ultra Wormholes initialized.");
    }

    /**
     * For example, id("wormhole") yields cobblemon_ultra_wormholes:wormhole.
     */
    public static ResourceLocation id(String path) {
        return ResourceLocation.fromNamespaceAndPath(MOD_ID, path);
    }

    private static void registerWildBattleAIProvider() {
        // Yields null when no event is active, when the event has no beast UUID, or when no
        // Pokémon in the battle matches it.
        WildAIProvider provider = ctx -> {
            var active = WormholeEventManager.getActive();
            if (active == null || active.getBeastPokemonUUID() == null) {
                return null;
            }

            for (BattlePokemon bp : ctx.getPokemonList()) {
                // A battle entry without an effected Pokémon cannot be the beast, so it is
                // skipped.
                var pokemon = bp.getEffectedPokemon();
                if (pokemon == null) {
                    continue;
                }
                // The match uses the Pokémon's own UUID, not the UUID of its world entity.
                if (active.getBeastPokemonUUID().equals(pokemon.getUuid())) {
                    return new SmartWildBattleAI(SmartWildBattleAI.StrategyProfile.BOSS);
                }
            }

            return null;
        };

        // The provider id becomes cobblemon_ultra_wormholes:ultra_boss_ai with priority 100.
        registerWildBattleProviderCompat(
            MOD_ID + ":ultra_boss_ai",
            100,
            provider
        );
    }

    /**
     * Tries four overloads in a fixed order: (id, priority), then (id), then (priority), then
     * (provider only). A missing overload falls through to the next attempt. An access or
     * invocation failure throws at once and skips the rest. Only the last overload being absent
     * ends in an error. For example, an API that offers only registerProvider(WildAIProvider)
     * reaches the fourth attempt, registers there and logs a warning.
     */
    private static void registerWildBattleProviderCompat(String providerId, int priority, WildAIProvider provider) {
        Class<?> apiClass = WildBattleAPI.class;
        Class<?> providerClass = WildAIProvider.class;

        try {
            Method registerWithIdAndPriority = apiClass.getMethod("registerProvider", String.class, int.class, providerClass);
            // Receiver is null because registerProvider is invoked as a static method.
            registerWithIdAndPriority.invoke(null, providerId, priority, provider);
            return;
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Failed to register Ultra Wormholes Wild Battle AI provider.", e);
        }

        try {
            Method registerWithId = apiClass.getMethod("registerProvider", String.class, providerClass);
            registerWithId.invoke(null, providerId, provider);
            LOGGER.warn("Registered Ultra Wormholes Wild Battle AI provider without explicit priority because the loaded Wild Battle API is using an older registerProvider signature.");
            return;
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Failed to register Ultra Wormholes Wild Battle AI provider.", e);
        }

        try {
            Method registerWithPriority = apiClass.getMethod("registerProvider", int.class, providerClass);
            registerWithPriority.invoke(null, priority, provider);
            LOGGER.warn("Registered Ultra Wormholes Wild Battle AI provider without a stable id because the loaded Wild Battle API is using an older registerProvider signature.");
            return;
        } catch (NoSuchMethodException ignored) {
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Failed to register Ultra Wormholes Wild Battle AI provider.", e);
        }

        try {
            Method registerDefault = apiClass.getMethod("registerProvider", providerClass);
            registerDefault.invoke(null, provider);
            LOGGER.warn("Registered Ultra Wormholes Wild Battle AI provider using the default Wild Battle API signature because the loaded API does not expose id/priority overloads.");
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException("The loaded Wild Battle API does not expose any supported registerProvider overload.", e);
        } catch (IllegalAccessException | InvocationTargetException e) {
            throw new IllegalStateException("Failed to register Ultra Wormholes Wild Battle AI provider.", e);
        }
    }

    private static void registerCobblemonEvents() {
        // Cancels a ball hit whose target entity UUID belongs to the active boss, so the capture
        // does not go ahead.
        CobblemonEvents.THROWN_POKEBALL_HIT.subscribe(Priority.HIGH, event -> {
            if (UltraBossInstance.isActiveBossEntity(event.getPokemon().getUUID())) {
                event.cancel();
            }
            return Unit.INSTANCE;
        });
    }

    private static void registerItemDropPrevention() {
        // Cancels only a take-off, where nothing is received and a non-empty item would be
        // returned. Swapping in a new item is still allowed.
        CobblemonEvents.HELD_ITEM_PRE.subscribe(Priority.HIGHEST, event -> {
            try {
                Pokemon pokemon = event.getPokemon();
                PokemonEntity entity = pokemon.getEntity();
                // A Pokémon with no entity in the world gives a null entity id to the predicate.
                UUID entityId = entity != null ? entity.getUUID() : null;

                if (isUltraBossDropProtected(entity, pokemon.getUuid(), entityId)) {
                    if (event.getReceiving().isEmpty() && !event.getReturning().isEmpty()) {
                        event.cancel();
                    }
                }
            } catch (Exception e) {
                LOGGER.error("[UltraWormholes] Error handling held item protection", e);
            }
            return Unit.INSTANCE;
        });

        CobblemonEvents.LOOT_DROPPED.subscribe(Priority.HIGHEST, event -> {
            try {
                LivingEntity livingEntity = event.getEntity();
                // Living entities that are not Pokémon pass through untouched.
                if (!(livingEntity instanceof PokemonEntity entity)) {
                    return Unit.INSTANCE;
                }

                UUID pokemonId = entity.getPokemon() != null ? entity.getPokemon().getUuid() : null;
                if (isUltraBossDropProtected(entity, pokemonId, entity.getUUID())) {
                    event.cancel();
                }
            } catch (Exception e) {
                LOGGER.error("[UltraWormholes] Error handling loot drop protection", e);
            }
            return Unit.INSTANCE;
        });

        CobblemonEvents.POKEMON_FAINTED.subscribe(Priority.HIGHEST, event -> {
            try {
                Pokemon pokemon = event.getPokemon();
                PokemonEntity entity = pokemon.getEntity();
                UUID entityId = entity != null ? entity.getUUID() : null;

                // Unprotected faints return early, so only protected Pokémon reach the clearing
                // step.
                if (!isUltraBossDropProtected(entity, pokemon.getUuid(), entityId)) {
                    return Unit.INSTANCE;
                }

                // Only unowned entities lose their held item; owned Pokémon keep theirs.
                if (entity != null && entity.getOwnerUUID() == null) {
                    clearHeldItemDirectly(pokemon);
                }
            } catch (Exception e) {
                LOGGER.error("[UltraWormholes] Error handling faint drop protection", e);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Five checks are joined with OR, and any single hit protects. When entity is null, battleId
     * and ownerId are null too, so the battle check is skipped and null reaches the owner check.
     * Through the owner check, a player's own Pokémon is covered while that player is in a boss
     * battle context.
     */
    private static boolean isUltraBossDropProtected(PokemonEntity entity, UUID pokemonId, UUID entityId) {
        UUID battleId = entity != null ? entity.getBattleId() : null;
        UUID ownerId = entity != null ? entity.getOwnerUUID() : null;

        return UltraBossInstance.isActiveBossEntity(entityId)
            || UltraBossInstance.isNoDropTracked(entityId)
            || UltraBossInstance.isNoDropTracked(pokemonId)
            || (battleId != null && UltraBossInstance.isBossBattle(battleId))
            || UltraBossInstance.isPlayerInBossBattleContext(ownerId);
    }

    /**
     * Clears a non-empty held item by writing the field directly,
     * falling back to swapHeldItem if reflection fails.
     */
    private static void clearHeldItemDirectly(Pokemon pokemon) {
        if (pokemon == null) {
            return;
        }
        // An empty held item means there is nothing to clear.
        if (pokemon.heldItem().isEmpty()) {
            return;
        }
        try {
            // The lookup uses the runtime class, so a subclass that lacks the declared field
            // throws and goes to the fallback.
            Field heldItemField = pokemon.getClass().getDeclaredField("heldItem");
            heldItemField.setAccessible(true);
            heldItemField.set(pokemon, ItemStack.EMPTY);
        } catch (Exception reflectError) {
            // Runs on any reflection failure, such as a missing field or denied access.
            pokemon.swapHeldItem(ItemStack.EMPTY, false, false);
        }
    }

}
