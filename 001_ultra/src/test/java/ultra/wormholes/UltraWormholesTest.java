/*
 * Checks that an Ultra Beast boss can't be caught and that boss fights produce no item drops. Each
 * test starts from the same state: a config whose pool holds only kartana, Ash with a level-50
 * Pikachu, an event opened from the console, and Ash already battling the boss with party slot 0.
 * drops counts every item entity in the overworld, so one assertion covers the boss, Ash's Pokémon
 * and any other entity at once.
 */
package ultra.wormholes;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ultra.wormholes.ServerTestSupport.chat;
import static ultra.wormholes.ServerTestSupport.start;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.drops.LootDroppedEvent;
import com.cobblemon.mod.common.api.events.pokeball.ThrownPokeballHitEvent;
import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import kotlin.Unit;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import ultra.wormholes.event.WormholeEventManager;

class UltraWormholesTest {
    @TempDir
    Path dir;
    StandInServer server;
    ServerPlayer ash;
    PokemonEntity boss;

    @BeforeEach
    void fightTheBoss() {
        server = start(dir, "{\"ultraBeastPool\": [\"kartana\"]}");
        ash = server.join("Ash");
        Cobblemon.INSTANCE.getStorage().getParty(ash).add(PokemonProperties.Companion.parse("species=pikachu level=50").create());
        server.handleConsoleLine("wormhole start");
        // The boss is read only after wormhole start has created the active instance.
        boss = WormholeEventManager.getActiveBossInstance().getBossEntity();
        server.handleConsoleLine("challenge Ash 0");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private long drops() {
        return StreamSupport.stream(server.overworld().getAllEntities().spliterator(), false).filter(e -> e instanceof ItemEntity).count();
    }

    private PokemonEntity wildWith(Pokemon pokemon) {
        PokemonEntity entity = new PokemonEntity(server.overworld(), pokemon, CobblemonEntities.POKEMON);
        server.overworld().addFreshEntity(entity);
        return entity;
    }

    @Test
    void pokeBallsCannotBeUsedInBossBattlesAndThrownBallsDoNotHitTheBoss() {
        // Side 2 is the boss side of Ash's battle, and its first active Pokémon is the ball
        // target.
        BattlePokemon target = BattleRegistry.getBattleByParticipatingPlayer(ash).getSide2().getActivePokemon().getFirst().getBattlePokemon();
        ItemStack ball = new ItemStack(CobblemonItems.BEAST_BALL);

        // The ball use is refused and the ball is not consumed, so the stack count stays at 1, and
        // Ash is told why.
        assertFalse(CobblemonItems.BEAST_BALL.handleInteraction(ash, target, ball));
        assertEquals(1, ball.getCount());
        assertTrue(chat(ash).contains("Ultra Beast bosses cannot be caught during the raid."));

        List<Boolean> hits = new ArrayList<>();
        // Each post adds to hits only if the event reaches its callback. A single entry means one
        // of the two throws went through, and the test expects it to be the plain wild one.
        CobblemonEvents.THROWN_POKEBALL_HIT.post(new ThrownPokeballHitEvent(PokeBalls.getPokeBall(), boss), e -> { hits.add(true); return Unit.INSTANCE; });
        CobblemonEvents.THROWN_POKEBALL_HIT.post(new ThrownPokeballHitEvent(PokeBalls.getPokeBall(), wildWith(new Pokemon())), e -> { hits.add(true); return Unit.INSTANCE; });
        assertEquals(List.of(true), hits);
    }

    @Test
    void neitherTheBossNorTheParticipantsPokemonDropAnything() {
        Pokemon pikachu = Cobblemon.INSTANCE.getStorage().getParty(ash).get(0);
        pikachu.swapHeldItem(new ItemStack(Items.DIAMOND), false, false);
        // A party Pokémon holding a diamond gets its own entity, so its death drops can be checked
        // beside the boss.
        PokemonEntity partyEntity = wildWith(pikachu);
        PokemonEntity wild = wildWith(new Pokemon());
        wild.getPokemon().swapHeldItem(new ItemStack(Items.STONE), false, false);

        // Held items cannot be taken from the boss, but giving it one still works.
        ItemStack claw = boss.getPokemon().heldItem();
        // Taking the boss's item by swapping in an empty stack leaves the original item in place.
        boss.getPokemon().swapHeldItem(ItemStack.EMPTY, false, false);
        assertEquals(claw, boss.getPokemon().heldItem());
        boss.getPokemon().swapHeldItem(new ItemStack(Items.GOLD_INGOT), false, false);
        assertTrue(boss.getPokemon().heldItem().is(Items.GOLD_INGOT));

        boss.getDelegate().doDeathDrops();
        partyEntity.getDelegate().doDeathDrops();
        List<Boolean> dropped = new ArrayList<>();
        // The loot event for the boss never reaches its callback, so dropped stays empty.
        CobblemonEvents.LOOT_DROPPED.post(new LootDroppedEvent(boss, new ArrayList<>()), e -> { dropped.add(true); return Unit.INSTANCE; });
        assertEquals(List.of(), dropped);
        assertEquals(0, drops());

        // A fainted boss loses its held item; a plain wild Pokémon still drops its own.
        boss.getPokemon().setCurrentHealth(0);
        assertTrue(boss.getPokemon().heldItem().isEmpty());
        boss.die(new DamageSource("generic"));
        assertTrue(boss.isRemoved());
        assertEquals(0, drops());
        wild.die(new DamageSource("generic"));
        // The one item entity is the wild Pokémon's stone; the count also confirms that the boss
        // and the diamond holder added nothing.
        assertEquals(1, drops());
    }
}
