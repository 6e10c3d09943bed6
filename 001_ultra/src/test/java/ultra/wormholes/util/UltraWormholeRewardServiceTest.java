/*
 * Checks how winning an Ultra Wormhole boss fight hands out rewards, on a test server started in a
 * temporary folder from a JSON config. Each contributor joins, gets a level-50 Pikachu and, if
 * asked, a Beast Ball, then starts a battle from the console and has a boss-damage line fed into
 * it. A win line then ends the boss. Players without a Beast Ball get the configured items at
 * once, and ball holders get a dialogue offering the catch or the items. The tests tick the server
 * until a condition holds, so later steps wait for the reward service to act.
 */
package ultra.wormholes.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ultra.wormholes.ServerTestSupport.chat;
import static ultra.wormholes.ServerTestSupport.start;
import static ultra.wormholes.ServerTestSupport.tickUntil;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.dialogue.DialogueManager;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.api.storage.party.PlayerPartyStore;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.ShowdownInterpreter;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import ultra.wormholes.event.WormholeEventManager;

class UltraWormholeRewardServiceTest {
    @TempDir
    Path dir;
    /**
     * Set by each test's start call and stopped after it, so each test runs on a fresh server.
     */
    StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Joins the player and gives them a Pokémon to battle with and, when asked, one Beast Ball. It
     * then makes them a contributor through fight.
     */
    private ServerPlayer contributor(String name, boolean beastBall) {
        ServerPlayer player = server.join(name);
        Cobblemon.INSTANCE.getStorage().getParty(player).add(PokemonProperties.Companion.parse("species=pikachu level=50").create());
        if (beastBall) player.getInventory().add(new ItemStack(CobblemonItems.BEAST_BALL));
        return fight(player);
    }

    /**
     * Starts the player's battle from the console and feeds it a damage line against the boss, so
     * the player counts among those who hurt it. It needs a wormhole to be active.
     */
    private ServerPlayer fight(ServerPlayer player) {
        server.handleConsoleLine("challenge " + player.getName().getString() + " 0");
        ShowdownInterpreter.INSTANCE.interpret(BattleRegistry.getBattleByParticipatingPlayer(player), List.of("|-ultrabossdamage|p2a: Kartana|1"));
        return player;
    }

    /**
     * Feeds a win line into the player's battle. One contributor winning is enough to end the boss
     * for all of them.
     */
    private void win(ServerPlayer player) {
        ShowdownInterpreter.INSTANCE.interpret(BattleRegistry.getBattleByParticipatingPlayer(player), List.of("|win|" + player.getUUID()));
    }

    private static int count(ServerPlayer player, Item item) {
        return player.getInventory().countItem(item);
    }

    @Test
    void beastBallHoldersChooseTheCatchOrItemsAndOthersGetTheProfileItems() {
        // The config mixes a ranged diamond reward, two unusable item ids, a sure chance reward
        // and a never chance reward. The 1 second prompt timeout lets Dan's unanswered prompt
        // expire during the test.
        server = start(dir, """
                {"ultraBeastPool": ["kartana"], "rewardPromptTimeoutSeconds": 1, "postDefeatCloseDelaySeconds": 30,
                 "ultraBeastRewards": {"kartana": {
                   "guaranteedRewards": [{"itemId": "minecraft:diamond", "minCount": 2, "maxCount": 3},
                                         {"itemId": "not an id", "minCount": 1, "maxCount": 1},
                                         {"itemId": "minecraft:no_such_item", "minCount": 1, "maxCount": 1}],
                   "chanceRewards": [{"itemId": "minecraft:gold_ingot", "minCount": 5, "maxCount": 5, "chance": 1.0},
                                     {"itemId": "minecraft:echo_shard", "minCount": 1, "maxCount": 1, "chance": 0.0}]}}}
                """);
        server.join("Host");
        server.handleConsoleLine("wormhole start");
        ServerPlayer[] players = {contributor("Ash", true), contributor("Bob", false), contributor("Cara", true),
                contributor("Dan", true), contributor("Eve", true)};
        ServerPlayer ash = players[0], bob = players[1], cara = players[2], dan = players[3], eve = players[4];
        // Eve's party is filled and her PC shrunk to nothing, so her catch below has nowhere to
        // go.
        PlayerPartyStore eveParty = Cobblemon.INSTANCE.getStorage().getParty(eve);
        while (eveParty.add(new Pokemon())) Cobblemon.INSTANCE.getStorage().getPC(eve).resize(0);
        // Taken before the win so the caught copy can be matched to the boss by UUID.
        Pokemon snapshotBoss = WormholeEventManager.getActiveBossInstance().getBossEntity().getPokemon();

        win(ash);
        // Ash's prompt opening marks the reward step, and by then Bob's items are already in his
        // inventory.
        tickUntil(server, () -> DialogueManager.getActiveDialogue(ash) != null);

        // Without a Beast Ball the rewards come at once: counts within their range, a sure chance always, a zero chance never.
        assertTrue(count(bob, Items.DIAMOND) >= 2 && count(bob, Items.DIAMOND) <= 3);
        assertEquals(5, count(bob, Items.GOLD_INGOT));
        assertEquals(0, count(bob, Items.ECHO_SHARD));
        assertTrue(chat(bob).contains("You received Ultra Wormhole rewards from Kartana."));

        // Choosing the catch puts the boss copy in party slot 1, after the Pikachu, with no EVs,
        // no boss flag and full health. It spends the ball instead of granting the items and
        // closes the prompt.
        DialogueManager.getActiveDialogue(ash).handleInput("catch");
        Pokemon copy = Cobblemon.INSTANCE.getStorage().getParty(ash).get(1);
        assertEquals("kartana", copy.getSpecies().getResourceIdentifier().getPath());
        assertEquals(snapshotBoss.getUuid(), copy.getUuid());
        assertEquals(ResourceLocation.fromNamespaceAndPath("cobblemon", "beast_ball"), copy.getCaughtBall().getName());
        Stats.Companion.getPERMANENT().forEach(stat -> assertEquals(0, copy.getEvs().get(stat)));
        assertFalse(copy.getPersistentData().contains(UltraBeastSpawner.BOSS_PERSISTENT_FLAG));
        assertEquals(copy.getMaxHealth(), copy.getCurrentHealth());
        assertEquals(0, count(ash, CobblemonItems.BEAST_BALL));
        assertEquals(0, count(ash, Items.DIAMOND));
        assertNull(DialogueManager.getActiveDialogue(ash));

        // Choosing the items leaves the Beast Ball unspent.
        DialogueManager.getActiveDialogue(cara).handleInput("items");
        assertEquals(1, count(cara, CobblemonItems.BEAST_BALL));
        assertEquals(5, count(cara, Items.GOLD_INGOT));

        // With no room for the catch, the ball comes back and the items are granted instead.
        DialogueManager.getActiveDialogue(eve).handleInput("catch");
        assertEquals(1, count(eve, CobblemonItems.BEAST_BALL));
        assertEquals(5, count(eve, Items.GOLD_INGOT));
        assertTrue(chat(eve).contains("Your party and PC are full. Your Beast Ball was returned."));

        // Dan never answers, so once the 1 second timeout closes his prompt he gets the items and
        // keeps the ball.
        tickUntil(server, () -> DialogueManager.getActiveDialogue(dan) == null);
        assertEquals(5, count(dan, Items.GOLD_INGOT));
        assertEquals(1, count(dan, CobblemonItems.BEAST_BALL));
    }

    @Test
    void aSecondBossPromptGrantsTheOpenFirstPromptsItemsBeforeReplacingIt() {
        // A zero close delay lets the first wormhole end right after the win, so a second one can
        // start for the same player.
        server = start(dir, """
                {"ultraBeastPool": ["kartana"], "postDefeatCloseDelaySeconds": 0,
                 "ultraBeastRewards": {"kartana": {"guaranteedRewards": [{"itemId": "minecraft:gold_ingot", "minCount": 5, "maxCount": 5}]}}}
                """);
        server.join("Host");
        server.handleConsoleLine("wormhole start");
        ServerPlayer ash = contributor("Ash", true);
        win(ash);
        // Ash's first prompt is still open and unanswered when the event closes.
        tickUntil(server, () -> DialogueManager.getActiveDialogue(ash) != null && WormholeEventManager.getActive() == null);

        server.handleConsoleLine("wormhole start");
        // Ash still holds the Beast Ball from the unanswered prompt, so this second win prompts
        // him again.
        win(fight(ash));
        // Opening the second prompt grants the first prompt's 5 gold before replacing it.
        tickUntil(server, () -> count(ash, Items.GOLD_INGOT) == 5);

        // Answering the new prompt adds its own 5 gold, making 10.
        DialogueManager.getActiveDialogue(ash).handleInput("items");
        assertEquals(10, count(ash, Items.GOLD_INGOT));
    }
}
