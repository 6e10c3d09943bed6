/*
 * Tests behaviour that this mod changes in other mods: the berry pouch ball model index, Pikachu's
 * learnset and its network sync, loot pool rolls, Battle Tower moves and held items, the ultra
 * wormhole boss battle, and the paradox field in The Other. Each test starts its own StandInServer
 * in the temporary directory. The first test stops the server right away and then checks only
 * static results. The other tests drive the running server through ticks and console lines before
 * asserting.
 */
package net.welsafen.allthemons.mixin;

import static net.welsafen.allthemons.TestSupport.pokemon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import battle.tower.BattleTower;
import battle.tower.data.BattleTowerTeams;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.api.pokemon.moves.Learnset;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.loot.LootInjector;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.direwolf20.justdirethings.common.entities.ParadoxEntity;
import com.github.flandre923.berrypouch.ModClientCommon;
import com.metacontent.cobblenav.CobbleNavLootInjector;
import com.mojang.authlib.GameProfile;
import com.thevortex.allthemodium.reference.Reference;

import io.netty.buffer.Unpooled;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.StreamSupport;

import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class OtherMixinsTest {
    @TempDir
    Path dir;

    private static List<String> names(List<MoveTemplate> moves) {
        return moves.stream().map(MoveTemplate::getName).toList();
    }

    @Test
    void pouchIndicesLearnsetsLootPoolsAndBattleTower() {
        StandInServer.start(dir).stop();

        // Known ball names map to fixed model indices (vibranium 50, ancient soul lava 56, great
        // 2), and an unknown name falls back to 0.
        assertEquals(50f, ModClientCommon.getPokeBallModelIndex("vibranium_ball"));
        assertEquals(56f, ModClientCommon.getPokeBallModelIndex("ancient_soul_lava_ball"));
        assertEquals(2f, ModClientCommon.getPokeBallModelIndex("great_ball"));
        assertEquals(0f, ModClientCommon.getPokeBallModelIndex("no_such_ball"));

        Learnset learnset = PokemonSpecies.getByName("pikachu").getMoves();
        // The order of this list is part of the assertion, so it must stay in this exact sequence.
        assertEquals(List.of("thunderbolt", "toxic", "wish", "thunderwave"), names(learnset.tmLearnableMoves()));
        // RegistryAccess.EMPTY is enough here because only move names pass through the buffer.
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        learnset.encode(buffer);
        Learnset synced = new Learnset();
        synced.decode(buffer);
        // After the encode and decode round trip, the tutor moves arrive as thunderwave then
        // toxic. Zero bytes left over shows that decode reads exactly what encode wrote.
        assertEquals(List.of("thunderwave", "toxic"), names(synced.getTutorMoves()));
        assertEquals(0, buffer.readableBytes());

        // Both injected loot pools roll exactly once when evaluated with 10f.
        assertEquals(1, LootInjector.INSTANCE.injectLootPool().getRolls(10f));
        assertEquals(1, CobbleNavLootInjector.INSTANCE.inject().getRolls(10f));

        // A move registered through the Battle Tower hook gets weight 50f, independent of its
        // power of 75 and PP of 15.
        assertEquals(50f, BattleTower.registerMoveTemplate("towerpunch", new ElementalType("Fighting"), 75, 15).getWeight());
        // The Z stone is registered by hand under mega_showdown, so the zamega:garchompitez name
        // has an item to resolve to. absolitez has no such item and ends up empty. A plain
        // registry id like minecraft:diamond is used as given.
        Item stone = Registry.register(BuiltInRegistries.ITEM, ResourceLocation.parse("mega_showdown:garchompite_z"), new Item(new Item.Properties()));
        assertTrue(BattleTowerTeams.createPokemon("pikachu", "bold", "static", "zamega:garchompitez", 50).heldItem().is(stone));
        assertTrue(BattleTowerTeams.createPokemon("pikachu", "bold", "static", "zamega:absolitez", 50).heldItem().isEmpty());
        assertTrue(BattleTowerTeams.createPokemon("pikachu", "bold", "static", "minecraft:diamond", 50).heldItem().is(Items.DIAMOND));
    }

    @Test
    void ultraBossStartupVolatileIsSentAsSetvolatile() throws Exception {
        Files.createDirectories(dir.resolve("config"));
        // The config must be written before the server starts so the ultra beast pool is limited
        // to kartana.
        Files.writeString(dir.resolve("config/ultra_wormholes.json"), "{\"ultraBeastPool\": [\"kartana\"]}");
        StandInServer server = StandInServer.start(dir);
        ServerPlayer ash = server.join("Ash");
        Cobblemon.INSTANCE.getStorage().getParty(ash).add(pokemon("species=pikachu level=50"));
        server.handleConsoleLine("wormhole start");
        server.handleConsoleLine("challenge Ash 0");
        PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(ash);

        // The action can arrive asynchronously, so this polls up to 300 ticks with a 10 ms sleep
        // each time. The loop exits as soon as the setvolatile line appears.
        for (int i = 0; i < 300 && !battle.getShowdownActions().contains(">setvolatile ultrabossbattle 1"); i++) {
            server.tickServer();
            Thread.sleep(10);
        }
        // The server is stopped before the assertions so that a failing assertion cannot leave it
        // running.
        server.stop();

        assertTrue(battle.getShowdownActions().contains(">setvolatile ultrabossbattle 1"));
        // The boss flag must come through as setvolatile, and no action may use >eval.
        assertTrue(battle.getShowdownActions().stream().noneMatch(a -> a.startsWith(">eval")));
    }

    @Test
    void paradoxFieldIgnoresParadoxPokemonAndTurnsAChunkHolderInTheOtherIntoItsParadoxForm() {
        StandInServer server = StandInServer.start(dir);
        // The second argument to createLevel is passed as true.
        ServerLevel other = server.createLevel(Reference.THE_OTHER, true);
        ServerPlayer misty = new ServerPlayer(server, other, new GameProfile(UUID.randomUUID(), "Misty"));
        server.getPlayerList().placeNewPlayer(misty);
        misty.setPos(50, -60, 50);
        Pokemon donphan = pokemon("species=donphan level=30");
        Cobblemon.INSTANCE.getStorage().getParty(misty).add(donphan);
        // Donphan holds a PIKASTAR_CHUNK, which makes it the holder the field acts on. Great Tusk
        // is already a paradox Pokémon and serves as the control that must be ignored.
        donphan.swapHeldItem(new ItemStack(AllTheMonsRegistrator.PIKASTAR_CHUNK.get()), false, false);
        PokemonEntity donphanEntity = new PokemonEntity(other, donphan, CobblemonEntities.POKEMON);
        donphanEntity.setPos(2, -60, 0.5);
        PokemonEntity tusk = new PokemonEntity(other, pokemon("species=greattusk"), CobblemonEntities.POKEMON);
        tusk.setPos(1, -60, 0.5);
        ParadoxEntity paradox = new ParadoxEntity(other, 2);
        paradox.setPos(0.5, -60, 0.5);
        List.of(donphanEntity, tusk, paradox).forEach(other::addFreshEntity);

        // Two ticks of a ParadoxEntity created with 2 are enough for it to act and then remove
        // itself.
        paradox.tick();
        paradox.tick();

        assertTrue(donphanEntity.isRemoved());
        assertFalse(tusk.isRemoved());
        assertTrue(paradox.isRemoved());
        // The holder is removed from the world and from Misty's party. A new Great Tusk is spawned
        // in its place, with a level from 45 up to but not including 70, together with a lightning
        // bolt.
        assertFalse(Cobblemon.INSTANCE.getStorage().getParty(misty).iterator().hasNext());
        // The original tusk is filtered out, so the first remaining PokemonEntity is the one the
        // field spawned.
        List<PokemonEntity> spawned = StreamSupport.stream(other.getAllEntities().spliterator(), false)
                .filter(e -> e instanceof PokemonEntity p && p != tusk).map(e -> (PokemonEntity) e).toList();
        assertEquals("greattusk", spawned.getFirst().getPokemon().getSpecies().getResourceIdentifier().getPath());
        assertTrue(spawned.getFirst().getPokemon().getLevel() >= 45 && spawned.getFirst().getPokemon().getLevel() < 70);
        assertTrue(StreamSupport.stream(other.getAllEntities().spliterator(), false).anyMatch(e -> e instanceof LightningBolt));
        server.stop();
    }
}
