/*
 * Starts a server and checks what the mod registers: the wormhole command with exactly four
 * subcommands in order, one payload going to the server and three going to the client, the
 * wormhole entity type, the accessor interface on PokemonEntity, and the config file that loading
 * writes. It then joins a player to confirm that the first packet carries the current sky state,
 * and that sky payloads sent to that player switch WormholeSkyEffect on and off.
 */
package ultra.wormholes.neoforge;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.mojang.brigadier.tree.CommandNode;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInNetwork;
import standin.StandInServer;
import ultra.wormholes.UltraWormholes;
import ultra.wormholes.UltraWormholesEntities;
import ultra.wormholes.client.WormholeSkyEffect;
import ultra.wormholes.network.UltraBossChallengePayload;
import ultra.wormholes.network.UltraBossEntitySyncPayload;
import ultra.wormholes.network.WormholeSkyPayload;
import ultra.wormholes.network.WormholeVisualPayload;
import ultra.wormholes.util.IUltraBossAccessor;

class UltraWormholesNeoForgeTest {
    @TempDir
    Path dir;
    StandInServer server;

    @AfterEach
    void stop() {
        server.stop();
    }

    @Test
    void modStartsWithItsCommandsPayloadsEntityMixinsAndLifecycleHandlers() {
        server = StandInServer.start(dir);

        CommandNode<CommandSourceStack> wormhole = server.getCommands().getDispatcher().getRoot().getChild("wormhole");
        // The list is compared exactly, so the subcommands must stay in this order.
        assertEquals(List.of("start", "stop", "status", "reload"), wormhole.getChildren().stream().map(CommandNode::getName).toList());
        assertTrue(StandInNetwork.isRegistered(StandInNetwork.Direction.TO_SERVER, UltraBossChallengePayload.TYPE.id()));
        for (var type : List.of(WormholeSkyPayload.TYPE, WormholeVisualPayload.TYPE, UltraBossEntitySyncPayload.TYPE)) {
            assertTrue(StandInNetwork.isRegistered(StandInNetwork.Direction.TO_CLIENT, type.id()));
        }
        assertNotNull(UltraWormholesEntities.WORMHOLE.get());
        assertTrue(BuiltInRegistries.ENTITY_TYPE.containsKey(UltraWormholes.id("wormhole")));
        // This passes only if PokemonEntity implements IUltraBossAccessor at runtime, which is how
        // the entity mixin shows up.
        assertTrue(IUltraBossAccessor.class.isAssignableFrom(PokemonEntity.class));
        // Server start loaded the config, which writes the file.
        assertTrue(Files.exists(dir.resolve("config/ultra_wormholes.json")));

        // A joining player is sent the current sky state, and the client handler applies payloads.
        ServerPlayer player = server.join("Ash");
        // The sky state is the first packet a joining player receives, and it is off because no
        // event is open.
        assertEquals(new WormholeSkyPayload(false), StandInNetwork.sentTo(player).getFirst());
        // The payload reaches the client handler in the same process, so WormholeSkyEffect changes
        // state before the next line runs.
        PacketDistributor.sendToPlayer(player, new WormholeSkyPayload(true));
        assertTrue(WormholeSkyEffect.isActive());
        PacketDistributor.sendToPlayer(player, new WormholeSkyPayload(false));
        assertFalse(WormholeSkyEffect.isActive());
    }
}
