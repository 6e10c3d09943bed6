/*
 * Runs the wormhole event lifecycle on a server started by ServerTestSupport.start with a JSON
 * config string. The tests cover opening on the timer, the spawned boss and its announcements,
 * closing by command, timeout or defeat, persistence across a restart, removal of leftover
 * entities, and spawns shaped by config keys. State is read through WormholeEventManager statics,
 * through the boss entity found by UUID among the overworld's Pokémon, through packets recorded by
 * StandInNetwork, and through the UltraWormholeSavedData in the overworld's data storage. Restart
 * tests stop the server and start it again on the same directory with a null config, so the saved
 * data and saved entities decide what comes back.
 */
package ultra.wormholes.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ultra.wormholes.ServerTestSupport.chat;
import static ultra.wormholes.ServerTestSupport.pokemonIn;
import static ultra.wormholes.ServerTestSupport.start;
import static ultra.wormholes.ServerTestSupport.tickFor;
import static ultra.wormholes.ServerTestSupport.tickUntil;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.ShowdownInterpreter;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInNetwork;
import standin.StandInServer;
import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.client.WormholeSkyEffect;
import ultra.wormholes.network.UltraBossEntitySyncPayload;
import ultra.wormholes.network.WormholeVisualPayload;
import ultra.wormholes.util.UltraBeastSpawner;

class WormholeEventManagerTest {
    /**
     * This is deliberately an unclosed JSON object: tests append "}" or further keys. It limits
     * the pool to one species and sets shinyChance to 1.0, so the boss is always shiny.
     */
    private static final String KARTANA = "{\"ultraBeastPool\": [\"kartana\"], \"shinyChance\": 1.0";

    @TempDir
    Path dir;
    StandInServer server;

    @AfterEach
    void stop() {
        // server is assigned inside each test, so a test that fails before starting one would
        // otherwise throw again here.
        if (server != null) server.stop();
    }

    private void run(String command) {
        // Runs commands from the console source, which has no position of its own, so start has to
        // pick an online player to spawn near.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), command);
    }

    private PokemonEntity boss() {
        UUID id = WormholeEventManager.getActiveBossEntityUUID();
        // Looks the boss up by the entity UUID the manager reports; orElseThrow fails the test if
        // no matching Pokémon is in the overworld.
        return pokemonIn(server.overworld()).stream().filter(p -> p.getUUID().equals(id)).findFirst().orElseThrow();
    }

    private UltraWormholeSavedData saved() {
        // computeIfAbsent returns the instance already held by the storage, so these reads see
        // what the manager wrote during the test.
        return server.overworld().getDataStorage().computeIfAbsent(UltraWormholeSavedData.FACTORY, UltraWormholeSavedData.DATA_ID);
    }

    @Test
    void timerOpensAnEventNearAnOnlinePlayerAndSkipsWhenNobodyIsOnline() {
        server = start(dir, "{\"minEventIntervalSeconds\": 1, \"maxEventIntervalSeconds\": 1, \"spawnRadiusMinBlocks\": 30, \"spawnRadiusMaxBlocks\": 31}");
        // 1400 ticks is 70 seconds at 20 ticks per second, which is many one-second intervals with
        // nobody online, yet no event opens.
        tickFor(server, 1400);
        assertNull(WormholeEventManager.getActive());

        ServerPlayer player = server.join("Ash");
        tickUntil(server, () -> WormholeEventManager.getActive() != null);

        BlockPos pos = WormholeEventManager.getActive().getPos();
        double distance = Math.sqrt(Math.pow(pos.getX() - player.getX(), 2) + Math.pow(pos.getZ() - player.getZ(), 2));
        // Only the horizontal distance from the player to the block position is measured; the
        // lower bound allows some slack below the configured 30.
        assertTrue(distance >= 28 && distance <= 31, "distance " + distance);
        // The event stands one block above the top of the flat ground.
        assertEquals(Level.FLAT_GROUND_TOP + 1, pos.getY());
    }

    @Test
    void openingSpawnsTheConfiguredBossAnnouncesItAndSavesTheEvent() {
        server = start(dir, KARTANA + "}");
        ServerPlayer player = server.join("Ash");
        run("wormhole start");

        WormholeEvent event = WormholeEventManager.getActive();
        BlockPos pos = event.getPos();
        PokemonEntity boss = boss();
        Pokemon pokemon = boss.getPokemon();
        assertEquals("kartana", pokemon.getSpecies().getResourceIdentifier().getPath());
        assertEquals(70, pokemon.getLevel());
        assertTrue(pokemon.getShiny());
        assertEquals("cobblemon:jolly", pokemon.getNature().getName().toString());
        Stats.Companion.getPERMANENT().forEach(stat -> assertEquals(31, pokemon.getIvs().get(stat)));
        // Values follow the order of Stats.PERMANENT; 6 + 252 + 252 makes the same 510 total the
        // config test enforces.
        assertEquals(List.of(6, 252, 0, 0, 0, 252), Stats.Companion.getPERMANENT().stream().map(s -> pokemon.getEvs().get(s)).toList());
        assertEquals(List.of("leafblade", "sacredsword", "psychocut", "swordsdance"), pokemon.getMoveSet().getMoves().stream().map(m -> m.getName()).toList());
        assertEquals("cobblemon:razor_claw", BuiltInRegistries.ITEM.getKey(pokemon.heldItem().getItem()).toString());
        assertEquals(3.0f, pokemon.getScaleModifier());
        assertEquals(pokemon.getMaxHealth(), pokemon.getCurrentHealth());
        assertEquals(event.getBeastPokemonUUID(), pokemon.getUuid());
        // The boss entity stands one block above the event position.
        assertEquals(pos.above(), boss.blockPosition());
        assertTrue(boss.hasEffect(MobEffects.GLOWING));
        assertEquals(ChatFormatting.RED, server.getScoreboard().getPlayersTeam(boss.getScoreboardName()).getColor());
        assertEquals("Kartana", boss.getCustomName().getString());
        assertTrue(boss.isCustomNameVisible() && boss.isInvulnerable() && boss.isPersistenceRequired());
        assertTrue(UltraBeastSpawner.isPersistedBoss(boss));

        UltraBossInstance instance = WormholeEventManager.getActiveBossInstance();
        // The boss instance's HP pool is the Pokémon's own maximum times 40, the default
        // bossHpMultiplier.
        assertEquals(pokemon.getMaxHealth() * 40f, instance.getMaxHealth());
        assertEquals(instance.getMaxHealth(), instance.getCurrentHealth());
        assertTrue(UltraBossInstance.isBossEntityChallengeable(boss.getUUID()));

        String at = pos.getX() + ", " + pos.getY() + ", " + pos.getZ();
        assertTrue(chat(player).contains("⚡ An Ultra Wormhole has opened at [" + at + "]! A shiny Kartana has emerged!"));
        // The waypoint string carries the same coordinates with colons in place of comma-space
        // separators.
        assertTrue(chat(player).contains("xaero-waypoint:Kartana:K:" + at.replace(", ", ":") + ":10:false:null:Internal_null"));

        assertTrue(WormholeSkyEffect.isActive());
        // The visual packet places the effect 25 blocks above the event position.
        assertTrue(StandInNetwork.sentTo(player).contains(new WormholeVisualPayload(true, Level.OVERWORLD.location(), pos.above(25))));
        assertTrue(StandInNetwork.sentTo(player).contains(new UltraBossEntitySyncPayload(boss.getUUID(), true)));

        assertTrue(server.overworld().getPlayedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.PORTAL_TRAVEL));
        assertTrue(StreamSupport.stream(server.overworld().getAllEntities().spliterator(), false)
                .anyMatch(e -> e instanceof LightningBolt bolt && bolt.isVisualOnly() && bolt.blockPosition().equals(pos)));
        // The default duration is 600 seconds; the lower bound leaves room for time that has
        // already passed since the open.
        assertTrue(event.getRemainingMs() > 590_000 && event.getRemainingMs() <= 600_000);

        assertTrue(saved().hasActiveEvent());
        assertEquals(pos, saved().getPos());
        assertEquals(boss.getUUID(), saved().getBossEntityUUID());
    }

    @Test
    void closingByCommandRemovesTheBossTurnsEffectsOffClearsTheSaveAndSetsTheNextTimer() {
        server = start(dir, KARTANA + ", \"minEventIntervalSeconds\": 1, \"maxEventIntervalSeconds\": 1}");
        ServerPlayer player = server.join("Ash");
        run("wormhole start");
        PokemonEntity boss = boss();
        BlockPos pos = WormholeEventManager.getActive().getPos();
        // The timer pending from the start fires during the event and is skipped.
        tickFor(server, 1700);

        run("wormhole stop");

        assertTrue(boss.isRemoved());
        assertTrue(chat(player).contains("✖ The Ultra Wormhole has been forcibly closed."));
        assertFalse(WormholeSkyEffect.isActive());
        // Only the newest visual packet is compared, so the closing packet has to be the last one
        // this player received.
        assertEquals(new WormholeVisualPayload(false, Level.OVERWORLD.location(), pos.above(25)),
                StandInNetwork.sentTo(player).stream().filter(p -> p instanceof WormholeVisualPayload).toList().getLast());
        assertTrue(StandInNetwork.sentTo(player).contains(new UltraBossEntitySyncPayload(boss.getUUID(), false)));
        assertFalse(saved().hasActiveEvent());
        // After stop the old entity UUID is no longer counted as an active boss.
        assertFalse(UltraBossInstance.isActiveBossEntity(boss.getUUID()));

        // The next event comes a full interval after the close, from one timer chain.
        tickFor(server, 600);
        assertNull(WormholeEventManager.getActive());
        tickUntil(server, () -> WormholeEventManager.getActive() != null);
    }

    @Test
    void eventClosesAfterItsTimeout() {
        server = start(dir, KARTANA + ", \"eventDurationSeconds\": 1}");
        ServerPlayer player = server.join("Ash");
        run("wormhole start");
        PokemonEntity boss = boss();

        // With a one-second duration, ticking alone is enough to close the event.
        tickUntil(server, () -> WormholeEventManager.getActive() == null);

        assertTrue(boss.isRemoved());
        assertTrue(chat(player).contains("✖ The Ultra Wormhole has closed. The Ultra Beast retreated back through!"));
    }

    @Test
    void defeatedBossClosesTheEventAfterTheConfiguredDelay() {
        server = start(dir, KARTANA + ", \"postDefeatCloseDelaySeconds\": 0}");
        ServerPlayer player = server.join("Ash");
        run("wormhole start");
        PokemonEntity boss = boss();

        // The win is completed with a null argument, and the boss stops being challengeable
        // immediately, before the delayed close runs.
        WormholeEventManager.getActiveBossInstance().completeFromBattleWin(null);
        assertFalse(UltraBossInstance.isBossEntityChallengeable(boss.getUUID()));
        tickUntil(server, () -> WormholeEventManager.getActive() == null);

        assertTrue(boss.isRemoved());
        assertTrue(chat(player).contains("✔ The Ultra Wormhole has closed. The Ultra Beast was defeated!"));

        // A close still pending for a won boss leaves an event opened in the meantime alone.
        run("wormhole start");
        WormholeEventManager.getActiveBossInstance().completeFromBattleWin(null);
        run("wormhole stop");
        run("wormhole start");
        // 300 ticks is 15 seconds, well past the zero-second delay of the pending close from the
        // earlier won boss.
        tickFor(server, 300);
        assertNotNull(WormholeEventManager.getActive());
    }

    @Test
    void restartBringsBackTheSameBossWithItsHpAndContributors() {
        server = start(dir, KARTANA + "}");
        ServerPlayer player = server.join("Ash");
        Pokemon pikachu = PokemonProperties.Companion.parse("species=pikachu level=50").create();
        Cobblemon.INSTANCE.getStorage().getParty(player).add(pikachu);
        run("wormhole start");
        UUID bossId = boss().getUUID();
        // The battle is started with the pikachu added to the player's party, and its UUID picks
        // the Pokémon that is sent in.
        WormholeEventManager.startBossBattleForPlayer(player, pikachu.getUuid());
        // The damage line is handed directly to the interpreter, as the ultrabossbattle condition
        // reports it, so 500 is taken off the shared pool and the player is recorded as a
        // contributor.
        ShowdownInterpreter.INSTANCE.interpret(BattleRegistry.getBattleByParticipatingPlayer(player), List.of("|-ultrabossdamage|p2a: Kartana|500"));
        float health = WormholeEventManager.getActiveBossInstance().getCurrentHealth();
        assertEquals(WormholeEventManager.getActiveBossInstance().getMaxHealth() - 500, health);

        server.stop();
        // A null config leaves the existing file alone, so the second start sees the same settings
        // and world.
        server = start(dir, null);

        assertNotNull(WormholeEventManager.getActive());
        // The same entity UUID comes back, meaning the boss entity was reloaded rather than
        // spawned again.
        assertEquals(bossId, WormholeEventManager.getActiveBossEntityUUID());
        assertEquals(health, WormholeEventManager.getActiveBossInstance().getCurrentHealth());
        assertEquals(java.util.Set.of(player.getUUID()), WormholeEventManager.getActiveBossInstance().getContributingPlayers());
        assertTrue(UltraBossInstance.isBossEntityChallengeable(bossId));
    }

    @Test
    void restartWithoutTheBossEntityRespawnsItFromTheSnapshot() throws Exception {
        server = start(dir, KARTANA + "}");
        server.join("Ash");
        run("wormhole start");
        UUID beast = WormholeEventManager.getActive().getBeastPokemonUUID();
        UUID entity = boss().getUUID();
        server.stop();
        // Deleting the overworld entity file removes the saved boss entity, so the restart has to
        // rebuild it from the snapshot.
        Files.delete(dir.resolve("world/entities/minecraft_overworld.dat"));

        server = start(dir, null);

        PokemonEntity respawned = boss();
        // The respawned entity gets a new entity UUID but keeps the saved Pokémon UUID.
        assertNotEquals(entity, respawned.getUUID());
        assertEquals(beast, respawned.getPokemon().getUuid());
        assertEquals("Kartana", respawned.getCustomName().getString());
        assertTrue(UltraBeastSpawner.isPersistedBoss(respawned));
        // No damage was dealt before the restart, so the rebuilt pool reads full.
        assertEquals(WormholeEventManager.getActiveBossInstance().getMaxHealth(), WormholeEventManager.getActiveBossInstance().getCurrentHealth());
    }

    @Test
    void expiredEventIsNotRestoredAndItsBossIsRemoved() throws Exception {
        server = start(dir, KARTANA + ", \"eventDurationSeconds\": 1}");
        server.join("Ash");
        run("wormhole start");
        server.stop();
        // 1100 ms is past the one-second duration; expiry is measured in wall-clock milliseconds,
        // so it passes even while the server is stopped.
        Thread.sleep(1100);

        server = start(dir, null);

        assertNull(WormholeEventManager.getActive());
        // The expired event's boss entity is also removed, leaving no Pokémon in the overworld.
        assertTrue(pokemonIn(server.overworld()).isEmpty());
        assertFalse(saved().hasActiveEvent());
    }

    @Test
    void startRemovesOrphanBossesAndStaleBattlePokemonWhenNothingIsSaved() {
        server = start(dir, null);
        ServerLevel level = server.overworld();
        // Three Pokémon are saved: one with the boss tag, one with a battle id and one plain; with
        // no saved event, only the plain one survives the restart.
        PokemonEntity orphan = new PokemonEntity(level, new Pokemon(), CobblemonEntities.POKEMON);
        orphan.addTag(UltraBeastSpawner.BOSS_ENTITY_TAG);
        PokemonEntity stale = new PokemonEntity(level, new Pokemon(), CobblemonEntities.POKEMON);
        stale.setBattleId(UUID.randomUUID());
        PokemonEntity wild = new PokemonEntity(level, new Pokemon(), CobblemonEntities.POKEMON);
        List.of(orphan, stale, wild).forEach(level::addFreshEntity);
        server.stop();

        server = start(dir, null);

        assertEquals(List.of(wild.getUUID()), pokemonIn(server.overworld()).stream().map(PokemonEntity::getUUID).toList());
    }

    @Test
    void spawnPositionFallsBackBesideAPlayerOverVoidAndTheTimerSkipsSuchAPlayer() {
        server = start(dir, KARTANA + "}");
        // Only the player is in this level, so a start from the console fails to open an event.
        ServerLevel voidLevel = server.createLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.fromNamespaceAndPath("test", "void")), false);
        ServerPlayer player = new ServerPlayer(server, voidLevel, new GameProfile(UUID.randomUUID(), "Void"));
        player.setPos(5.5, 100, 5.5);
        server.getPlayerList().placeNewPlayer(player);

        run("wormhole start");
        assertNull(WormholeEventManager.getActive());

        player.setPermissionLevel(2);
        server.getCommands().performPrefixedCommand(player.createCommandSourceStack(), "wormhole start");
        // From the player at 5.5, 100, 5.5 the fallback gives 15, 100, 5: ten blocks along x at
        // the player's own height.
        assertEquals(new BlockPos(15, 100, 5), WormholeEventManager.getActive().getPos());
        assertEquals(voidLevel.dimension(), WormholeEventManager.getActive().getDimension());
    }

    @Test
    void poolConfigKeysDriveTheSpawn() {
        // The pool entry is capitalized while the other keys are lowercase; the unknown item and
        // the unknown move are ignored rather than failing the spawn.
        server = start(dir, "{\"ultraBeastPool\": [\"Poipole\"], \"shinyChance\": 0.0, \"ultraBeastHeldItems\": {\"poipole\": \"cobblemon:no_such_item\"},"
                + " \"ultraBeastMovesets\": {\"poipole\": [\"Toxic\", \"Not A Move\"]}, \"ultraBeastEvs\": {\"poipole\": {}}}");
        server.join("Ash");
        run("wormhole start");

        Pokemon pokemon = boss().getPokemon();
        assertFalse(pokemon.getShiny());
        assertTrue(pokemon.heldItem().isEmpty());
        assertEquals(List.of("toxic"), pokemon.getMoveSet().getMoves().stream().map(m -> m.getName()).toList());
        // An empty spread leaves the EVs as they were.
        Stats.Companion.getPERMANENT().forEach(stat -> assertEquals(0, pokemon.getEvs().get(stat)));
        assertEquals("Poipole", boss().getCustomName().getString());
    }
}
