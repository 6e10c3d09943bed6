/*
 * Integration tests for boss battles that share a single health pool. Setup opens an event with a
 * one-species pool and no post-defeat delay. It then places Ash and Bob three blocks either side
 * of the boss, each with a level-50 Pikachu. Battles start through the console's send or challenge
 * commands or through the network payload. feed pushes raw Showdown lines through Cobblemon's
 * interpreter into a player's battle, so damage, faints and wins can be scripted; assertions read
 * state through UltraBossInstance's static lookups and the packets each actor received.
 */
package ultra.wormholes.battle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ultra.wormholes.ServerTestSupport.pokemonIn;
import static ultra.wormholes.ServerTestSupport.start;
import static ultra.wormholes.ServerTestSupport.tickUntil;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.ShowdownInterpreter;
import com.cobblemon.mod.common.battles.actor.PokemonBattleActor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.battle.BattleHealthChangePacket;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.serverhandling.ChallengeHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.github.raguto.wildbattleapi.api.WildBattleAPI;
import com.github.raguto.wildbattleapi.api.WildBattleContext;
import com.github.raguto.wildbattleapi.impl.ai.SmartWildBattleAI;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import ultra.wormholes.event.UltraWormholeSavedData;
import ultra.wormholes.event.WormholeEventManager;

class UltraBossBattleTest {
    @TempDir
    Path dir;
    StandInServer server;
    PokemonEntity boss;
    UltraBossInstance instance;
    ServerPlayer ash;
    ServerPlayer bob;

    @BeforeEach
    void openEvent() {
        // postDefeatCloseDelaySeconds of 0 lets the win test see the event close without waiting
        // out a delay.
        server = start(dir, "{\"ultraBeastPool\": [\"kartana\"], \"postDefeatCloseDelaySeconds\": 0}");
        ash = joinWithPikachu("Ash");
        bob = joinWithPikachu("Bob");
        server.handleConsoleLine("wormhole start");
        instance = WormholeEventManager.getActiveBossInstance();
        boss = instance.getBossEntity();
        // Both players stand within range of the boss, so either challenge path is accepted.
        ash.setPos(boss.getX() + 3, boss.getY(), boss.getZ());
        bob.setPos(boss.getX() - 3, boss.getY(), boss.getZ());
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private ServerPlayer joinWithPikachu(String name) {
        ServerPlayer player = server.join(name);
        Cobblemon.INSTANCE.getStorage().getParty(player).add(PokemonProperties.Companion.parse("species=pikachu level=50").create());
        return player;
    }

    private PokemonBattle battleOf(ServerPlayer player) {
        return BattleRegistry.getBattleByParticipatingPlayer(player);
    }

    private void feed(ServerPlayer player, String... lines) {
        ShowdownInterpreter.INSTANCE.interpret(battleOf(player), List.of(lines));
    }

    private void bothChallenge() {
        // Ash uses the send path and Bob the challenge path, so tests calling this cover both ways
        // into a boss battle.
        server.handleConsoleLine("send Ash 0");
        server.handleConsoleLine("challenge Bob 0");
    }

    @Test
    void sendingAPokemonAtTheBossStartsABossBattleByEitherPathAndSeveralPlayersFightAtOnce() {
        server.handleConsoleLine("send Ash 0");
        PokemonBattle ashBattle = battleOf(ash);
        assertNotNull(ashBattle);
        assertTrue(UltraBossInstance.isPlayerInBossBattle(ash.getUUID()));
        assertSame(instance, UltraBossInstance.getForBattle(ashBattle.getBattleId()));
        // The boss entity itself holds no battle id; each battle is tied to it through the
        // instance instead.
        assertNull(boss.getBattleId());

        server.handleConsoleLine("challenge Bob 0");
        PokemonBattle bobBattle = battleOf(bob);
        assertNotNull(bobBattle);
        assertNotSame(ashBattle, bobBattle);
        assertSame(instance, UltraBossInstance.getForBattle(bobBattle.getBattleId()));

        // A player already fighting the boss is refused by both paths and cannot right-click it.
        server.handleConsoleLine("challenge Ash 0");
        server.handleConsoleLine("send Ash 0");
        // Ash's battle is unchanged after both repeat attempts, so neither opened a second one.
        assertSame(ashBattle, battleOf(ash));
        // Right-clicking the boss fails for a player already fighting it, while Cara, who is in no
        // battle, gets PASS and normal handling.
        assertEquals(InteractionResult.FAIL, boss.interact(ash, InteractionHand.MAIN_HAND));
        ServerPlayer cara = joinWithPikachu("Cara");
        assertEquals(InteractionResult.PASS, boss.interact(cara, InteractionHand.MAIN_HAND));
    }

    @Test
    void serverHandlerRefusesChallengesOutOfRangeOrWithAnUnknownOrFaintedPokemon() {
        Pokemon pikachu = Cobblemon.INSTANCE.getStorage().getParty(ash).get(0);
        // The range cutoff lies between 47 and 49 blocks: at 49 the console send is refused, and
        // at 47 the payload path below is accepted.
        ash.setPos(boss.getX() + 49, boss.getY(), boss.getZ());
        server.handleConsoleLine("send Ash 0");
        assertNull(battleOf(ash));

        ash.setPos(boss.getX() + 47, boss.getY(), boss.getZ());
        // Connecting a client lets the test send the challenge payload as Ash through the real
        // server-bound handler.
        server.connectClient(ash);
        // A random UUID matches no party Pokémon, so no battle starts. A fainted Pikachu is then
        // refused, and once healed to 10 HP the same payload starts the battle.
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ultra.wormholes.network.UltraBossChallengePayload(boss.getId(), UUID.randomUUID()));
        assertNull(battleOf(ash));
        pikachu.setCurrentHealth(0);
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ultra.wormholes.network.UltraBossChallengePayload(boss.getId(), pikachu.getUuid()));
        assertNull(battleOf(ash));
        pikachu.setCurrentHealth(10);
        net.neoforged.neoforge.network.PacketDistributor.sendToServer(new ultra.wormholes.network.UltraBossChallengePayload(boss.getId(), pikachu.getUuid()));
        assertNotNull(battleOf(ash));
    }

    @Test
    void battleStartsWithTheBossAiTheStartupVolatileAndTheSharedHp() {
        server.handleConsoleLine("send Ash 0");
        PokemonBattle battle = battleOf(ash);

        PokemonBattleActor wild = (PokemonBattleActor) battle.getSide2().getActors()[0];
        // The boss side runs SmartWildBattleAI with the BOSS profile, and resolving an AI for the
        // same Pokémon list also yields BOSS.
        assertEquals(SmartWildBattleAI.StrategyProfile.BOSS, ((SmartWildBattleAI) wild.getBattleAI()).getProfile());
        SmartWildBattleAI chosen = assertInstanceOf(SmartWildBattleAI.class, WildBattleAPI.resolveAI(new WildBattleContext(wild.getPokemonList())));
        assertEquals(SmartWildBattleAI.StrategyProfile.BOSS, chosen.getProfile());

        String volatileAction = ">eval try { battle.sides[1].pokemon[0].addVolatile('ultrabossbattle'); } catch(e) {}";
        // The volatile is added by a Showdown eval at startup; the count check below makes sure
        // later ticks never send it again.
        tickUntil(server, () -> battle.getShowdownActions().contains(volatileAction));
        tickUntil(server, () -> instance.getBossEntity() != null && battle.getActors().getFirst().getReceivedPackets().size() >= 3);
        assertEquals(1, battle.getShowdownActions().stream().filter(volatileAction::equals).count());
        // Ash's last health packet for p2a carries 1, the full pool as a ratio, while the boss's
        // own actor gets the displayed entity health.
        assertEquals(new BattleHealthChangePacket("p2a", 1f, null), battle.getActors().getFirst().getReceivedPackets().getLast());
        assertEquals(new BattleHealthChangePacket("p2a", instance.getDisplayedEntityHealth(), null), wild.getReceivedPackets().getLast());
    }

    @Test
    void damageLowersTheOnePoolAcrossBattlesRecordsContributorsAndEndsTheBossAtZero() {
        bothChallenge();
        float max = instance.getMaxHealth();

        // The split marker pairs the next two lines as the private and public copies of one hit,
        // so 300 is taken once and the pool drops to max - 300, not max - 600.
        feed(ash, "|split|p2", "|-ultrabossdamage|p2a: Kartana|300", "|-ultrabossdamage|p2a: Kartana|300");
        assertEquals(max - 300, instance.getCurrentHealth());
        assertEquals(Set.of(ash.getUUID()), instance.getContributingPlayers());
        // Bob's battle is updated too, as a ratio: with a max of 4000 that is 3700 / 4000 = 0.925.
        assertEquals(new BattleHealthChangePacket("p2a", (max - 300) / max, null), battleOf(bob).getActors().getFirst().getReceivedPackets().getLast());
        // The overworld's saved data holds the same value, so the pool is stored outside the
        // battles.
        UltraWormholeSavedData saved = server.overworld().getDataStorage().computeIfAbsent(UltraWormholeSavedData.FACTORY, UltraWormholeSavedData.DATA_ID);
        assertEquals(max - 300, saved.getCurrentHealth());

        // Bob deals the full max. From max - 300 the pool would reach -300, but it is held at 0,
        // which finishes the boss and ends both battles.
        feed(bob, "|-ultrabossdamage|p2a: Kartana|" + max);
        assertEquals(0f, instance.getCurrentHealth());
        assertTrue(instance.isFinished());
        assertEquals(Set.of(ash.getUUID(), bob.getUUID()), instance.getContributingPlayers());
        assertNull(battleOf(ash));
        assertNull(battleOf(bob));
    }

    @Test
    void bossDoesNotFaintWhileThePoolHasHp() {
        server.handleConsoleLine("send Ash 0");
        Pokemon bossPokemon = boss.getPokemon();

        // A faint line for the boss is ignored while the pool has HP, and the boss's HP is set to
        // the rounded displayed value, at least 1.
        feed(ash, "|faint|p2a: Kartana");

        assertFalse(bossPokemon.isFainted());
        assertEquals(Math.max(1, Math.round(instance.getDisplayedEntityHealth())), bossPokemon.getCurrentHealth());
        // The player's own Pokémon faints as usual.
        feed(ash, "|faint|p1a: Pikachu");
        assertTrue(Cobblemon.INSTANCE.getStorage().getParty(ash).get(0).isFainted());
    }

    @Test
    void aWinCompletesTheBossForEveryoneAndTheEventClosesAfterTheDelay() {
        bothChallenge();

        // The winner field mixes an unparseable token with Ash's UUID, and the win still counts
        // for the players.
        feed(ash, "|win|not-a-uuid&" + ash.getUUID());

        assertTrue(instance.isFinished());
        assertNull(battleOf(bob));
        // With a close delay of 0, the active event is cleared within the tickUntil limit and the
        // boss is removed.
        tickUntil(server, () -> WormholeEventManager.getActive() == null);
        assertTrue(boss.isRemoved());
    }

    @Test
    void aLossDetachesOnlyThatPlayersBattle() {
        bothChallenge();
        PokemonBattle ashBattle = battleOf(ash);

        // A win by the boss's Pokémon UUID is Ash's loss. Only Ash's battle ends and is unmapped,
        // while Ash stays in the boss battle context and Bob fights on.
        feed(ash, "|win|" + boss.getPokemon().getUuid());

        assertFalse(instance.isFinished());
        assertFalse(UltraBossInstance.isPlayerInBossBattle(ash.getUUID()));
        assertTrue(UltraBossInstance.isPlayerInBossBattleContext(ash.getUUID()));
        assertNull(UltraBossInstance.getForBattle(ashBattle.getBattleId()));
        assertTrue(ashBattle.getEnded());
        assertNotNull(battleOf(bob));
        feed(bob, "|-ultrabossdamage|p2a: Kartana|10");
        // Contributors hold only Bob because Ash dealt no damage before losing.
        assertEquals(Set.of(bob.getUUID()), instance.getContributingPlayers());
    }

    @Test
    void bossBattlesNeverFleeWhileAPlainWildBattleDoes() {
        server.handleConsoleLine("send Ash 0");
        ash.setPos(boss.getX() + 1000, boss.getY(), boss.getZ());
        // Even at 1000 blocks away, the boss battle survives checkFlee.
        battleOf(ash).checkFlee();
        assertNotNull(battleOf(ash));

        Pokemon wildPokemon = PokemonProperties.Companion.parse("species=pikachu level=5").create();
        PokemonEntity wild = new PokemonEntity(server.overworld(), wildPokemon, CobblemonEntities.POKEMON);
        wild.setPos(bob.getX() + 2, bob.getY(), bob.getZ());
        server.overworld().addFreshEntity(wild);
        // A plain wild battle started through Cobblemon's own handler is the contrast: the same
        // move away ends it.
        ChallengeHandler.INSTANCE.handle(new BattleChallengePacket(wild.getId(), Cobblemon.INSTANCE.getStorage().getParty(bob).get(0).getUuid()), server, bob);
        PokemonBattle plain = battleOf(bob);
        bob.setPos(bob.getX() + 1000, bob.getY(), bob.getZ());
        plain.checkFlee();
        assertTrue(plain.getEnded());
    }

    @Test
    void aDisconnectingPlayersBossBattleEndsAndTheGraceWindowApplies() {
        server.handleConsoleLine("send Ash 0");
        PokemonBattle battle = battleOf(ash);

        // leave disconnects Ash. The battle ends and no longer counts as a boss battle, but Ash
        // keeps the boss context and the boss stays in the world.
        server.handleConsoleLine("leave Ash");

        assertTrue(battle.getEnded());
        assertFalse(UltraBossInstance.isBossBattle(battle.getBattleId()));
        assertFalse(UltraBossInstance.isPlayerInBossBattle(ash.getUUID()));
        assertTrue(UltraBossInstance.isPlayerInBossBattleContext(ash.getUUID()));
        assertFalse(instance.isFinished());
        assertTrue(pokemonIn(server.overworld()).contains(boss));
    }

    @Test
    void oneBossEndingLeavesThePlayersOfAnotherBossInTheirBattleAndTheirPokemonWithoutDrops() throws Exception {
        server.handleConsoleLine("send Ash 0");
        // A second instance is built by hand and Bob's plain wild battle is attached to it, so two
        // instances exist side by side.
        UltraBossInstance second = new UltraBossInstance("X", "x", null, 100f, 1f, null);
        PokemonEntity wild = new PokemonEntity(server.overworld(), PokemonProperties.Companion.parse("species=pikachu level=5").create(), CobblemonEntities.POKEMON);
        wild.setPos(bob.getX() + 2, bob.getY(), bob.getZ());
        server.overworld().addFreshEntity(wild);
        Pokemon bobsPikachu = Cobblemon.INSTANCE.getStorage().getParty(bob).get(0);
        ChallengeHandler.INSTANCE.handle(new BattleChallengePacket(wild.getId(), bobsPikachu.getUuid()), server, bob);
        second.addBattle(battleOf(bob).getBattleId(), battleOf(bob), bob.getUUID());

        // After closing the first instance and waiting 10.3 seconds of wall-clock time without
        // ticking, only Ash is released. Bob remains in a boss battle under the second instance,
        // and his Pikachu stays tracked for no drops.
        instance.forceClose();
        Thread.sleep(10_300);

        assertFalse(UltraBossInstance.isPlayerInBossBattle(ash.getUUID()));
        assertTrue(UltraBossInstance.isPlayerInBossBattle(bob.getUUID()));
        assertTrue(UltraBossInstance.isNoDropTracked(bobsPikachu.getUuid()));
    }

    @Test
    void displayedHealthNeverReadsEmptyWhileTheBossLives() {
        // With a pool of 1 out of 4000 the ratio is 1/4000, yet the displayed health reads 1 while
        // the boss lives; after forceClose it reads 100/4000 = 0.025.
        UltraBossInstance alive = new UltraBossInstance("X", "x", null, 100f, 4000f, 1f, null, Set.of());
        assertEquals(1f, alive.getDisplayedEntityHealth());
        assertEquals(1f / 4000f, alive.getCurrentHealthRatio());
        alive.forceClose();
        assertEquals(100f / 4000f, alive.getDisplayedEntityHealth());

        // With these arguments the max is 200 and the displayed health is the full 200.
        UltraBossInstance weak = new UltraBossInstance("X", "x", null, 200f, 0.5f, null);
        assertEquals(200f, weak.getMaxHealth());
        assertEquals(200f, weak.getDisplayedEntityHealth());
        weak.forceClose();
    }
}
