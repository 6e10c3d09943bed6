// Stand-in host (not part of any real mod or loader): the dedicated server with one client, its tick loop and its console.
package standin;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.battles.BattleRegistry;
import com.cobblemon.mod.common.battles.ShowdownInterpreter;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.keybind.keybinds.PartySendBinding;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.serverhandling.ChallengeHandler;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.authlib.GameProfile;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class StandInServer extends MinecraftServer {
    private volatile boolean running = true;

    private StandInServer(Path directory) {
        super(directory);
    }

    /** Loads the mods (once per process), then starts a server in this folder on the calling thread. */
    public static StandInServer start(Path directory) {
        ModLoader.loadMods();
        StandInServer server = new StandInServer(directory);
        ServerLifecycleHooks.setCurrentServer(server);
        ModLoader.loadConfigs(directory.resolve("config"));
        server.loadLevels();
        NeoForge.EVENT_BUS.post(new RegisterCommandsEvent(server.getCommands().getDispatcher()));
        NeoForge.EVENT_BUS.post(new ServerStartingEvent(server));
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(server));
        System.out.println("[Server] Done: stand-in server running in " + directory.toAbsolutePath());
        return server;
    }

    @Override
    public void tickServer() {
        super.tickServer();
        // Only the Post tick events are posted, and both are posted on this server thread.
        // Handlers of ServerTickEvent.Pre therefore never run, and client tick handlers run on the
        // server thread, whereas NeoForge posts a Pre event before each server tick and fires
        // client ticks on the client thread.
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Players leave, the world is saved and the server is gone. */
    public void stop() {
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        for (ServerPlayer player : List.copyOf(getPlayerList().getPlayers())) getPlayerList().remove(player);
        saveAll();
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
        ServerLifecycleHooks.setCurrentServer(null);
        StandInNetwork.reset();
        Minecraft.getInstance().player = null;
        Minecraft.getInstance().level = null;
    }

    /** A client connects as this player; the first one to join is the stand-in client. */
    public ServerPlayer join(String name) {
        ServerPlayer player = new ServerPlayer(this, overworld(), new GameProfile(UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name));
        getPlayerList().placeNewPlayer(player);
        if (StandInNetwork.getClientPlayer() == null) connectClient(player);
        return player;
    }

    /** The stand-in client plays as this player from now on. */
    public LocalPlayer connectClient(ServerPlayer player) {
        Minecraft client = Minecraft.getInstance();
        if (client.level == null || client.level.dimension() != player.level().dimension()) client.level = new ClientLevel(player.level().dimension());
        client.player = new LocalPlayer(client.level, player.getGameProfile());
        client.player.setPos(player.getX(), player.getY(), player.getZ());
        // Cobblemon syncs the player's PC to its client.
        UUID pcId = Cobblemon.INSTANCE.getStorage().getPC(player).getUuid();
        CobblemonClient.INSTANCE.getStorage().getPcStores().put(pcId, new ClientPC(pcId));
        StandInNetwork.connectClient(player);
        return client.player;
    }

    /** The Pokémon entity nearest the player that is not the player's own: what the player looks at. */
    public PokemonEntity nearestPokemon(ServerPlayer player) {
        PokemonEntity nearest = null;
        for (Entity entity : player.serverLevel().getAllEntities()) {
            if (entity instanceof PokemonEntity p && !player.getUUID().equals(p.getOwnerUUID())
                    && (nearest == null || p.position().distanceToSqr(player.position()) < nearest.position().distanceToSqr(player.position()))) nearest = p;
        }
        return nearest;
    }

    /** One console line: a host action, or else a command run with operator rights. */
    public void handleConsoleLine(String line) {
        String[] args = line.trim().split("\\s+", 3);
        ServerPlayer player = args.length > 1 ? getPlayerList().getPlayerByName(args[1]) : null;
        switch (args[0]) {
            case "join" -> join(args[1]);
            case "leave" -> { if (player != null) getPlayerList().remove(player); }
            case "move" -> {
                String[] xyz = args[2].split("\\s+");
                player.setPos(Double.parseDouble(xyz[0]), Double.parseDouble(xyz[1]), Double.parseDouble(xyz[2]));
            }
            case "give" -> {
                Pokemon pokemon = PokemonProperties.Companion.parse(args[2]).create();
                Cobblemon.INSTANCE.getStorage().getParty(player).add(pokemon);
                sendSystemMessage(net.minecraft.network.chat.Component.literal("Gave " + pokemon.getSpecies().getName() + " to " + args[1]));
            }
            case "send" -> {
                LocalPlayer local = connectClient(player);
                PartySendBinding.INSTANCE.processEntityTarget(local, Cobblemon.INSTANCE.getStorage().getParty(player).get(Integer.parseInt(args[2])), nearestPokemon(player));
            }
            case "challenge" -> {
                Pokemon pokemon = Cobblemon.INSTANCE.getStorage().getParty(player).get(Integer.parseInt(args[2]));
                ChallengeHandler.INSTANCE.handle(new BattleChallengePacket(nearestPokemon(player).getId(), pokemon.getUuid()), this, player);
            }
            case "battle" -> {
                PokemonBattle battle = BattleRegistry.getBattleByParticipatingPlayer(player);
                if (battle != null) ShowdownInterpreter.INSTANCE.interpret(battle, List.of(args[2].split("\\\\n")));
            }
            default -> getCommands().performPrefixedCommand(createCommandSourceStack(), line);
        }
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        StandInServer server = start(Path.of(args.length > 0 ? args[0] : "run"));
        Thread loop = new Thread(() -> {
            while (server.running) {
                // Each tick aims at 50 ms. After a slow tick the sleep is just cut to zero, with
                // none of the catch-up ticks that MinecraftServer's own loop runs when it falls
                // behind.
                long next = System.currentTimeMillis() + 50;
                server.tickServer();
                try {
                    Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
                } catch (InterruptedException e) {
                    return;
                }
            }
        }, "Server thread");
        server.setServerThread(loop);
        loop.start();
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = console.readLine()) != null && !line.trim().equals("stop")) {
            String command = line;
            if (!command.isBlank()) server.execute(() -> {
                try {
                    server.handleConsoleLine(command);
                } catch (RuntimeException e) {
                    System.out.println("[Server] " + command + ": " + e);
                }
            });
        }
        server.execute(server::stop);
        loop.join();
    }
}
