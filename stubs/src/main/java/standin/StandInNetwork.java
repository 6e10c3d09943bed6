// Stand-in host (not part of any real mod or loader): the network between the stand-in server and its one stand-in client.
// Payloads really go through their codecs; handlers run on the server thread or, for the client, at once.
package standin;

import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.net.messages.server.BattleChallengePacket;
import com.cobblemon.mod.common.net.serverhandling.ChallengeHandler;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.handling.IPayloadHandler;

public final class StandInNetwork {
    public enum Direction { TO_SERVER, TO_CLIENT }

    private record Channel<T extends CustomPacketPayload>(StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
    }

    private static final Map<Direction, Map<ResourceLocation, Channel<?>>> CHANNELS = Map.of(
            Direction.TO_SERVER, new ConcurrentHashMap<>(), Direction.TO_CLIENT, new ConcurrentHashMap<>());
    private static final Map<ServerPlayer, List<CustomPacketPayload>> SENT_TO_PLAYERS = new ConcurrentHashMap<>();
    private static volatile ServerPlayer clientPlayer;

    private StandInNetwork() {
    }

    public static <T extends CustomPacketPayload> void register(Direction direction, CustomPacketPayload.Type<T> type,
            StreamCodec<? super RegistryFriendlyByteBuf, T> codec, IPayloadHandler<T> handler) {
        CHANNELS.get(direction).put(type.id(), new Channel<>(codec, handler));
    }

    public static boolean isRegistered(Direction direction, ResourceLocation id) {
        return CHANNELS.get(direction).containsKey(id);
    }

    /** The stand-in client plays as this server player. */
    public static void connectClient(ServerPlayer player) { clientPlayer = player; }

    public static ServerPlayer getClientPlayer() { return clientPlayer; }

    /** Payloads the server sent to a player, decoded on arrival, oldest first. */
    public static List<CustomPacketPayload> sentTo(ServerPlayer player) {
        return SENT_TO_PLAYERS.computeIfAbsent(player, p -> new ArrayList<>());
    }

    public static void reset() {
        SENT_TO_PLAYERS.clear();
        clientPlayer = null;
    }

    public static void sendToServer(CustomPacketPayload payload) {
        ServerPlayer player = clientPlayer;
        if (player == null) throw new IllegalStateException("No stand-in client is connected");
        CustomPacketPayload decoded = transfer(Direction.TO_SERVER, payload);
        player.getServer().execute(() -> deliver(Direction.TO_SERVER, decoded, context(player, player.getServer())));
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload) {
        CustomPacketPayload decoded = transfer(Direction.TO_CLIENT, payload);
        sentTo(player).add(decoded);
        if (player == clientPlayer) deliver(Direction.TO_CLIENT, decoded, context(Minecraft.getInstance().player, null));
    }

    /** Cobblemon's own client packets, handled by Cobblemon's server handlers. */
    public static void sendCobblemonPacketToServer(NetworkPacket packet) {
        ServerPlayer player = clientPlayer;
        MinecraftServer server = player.getServer();
        // Only BattleChallengePacket is handled here, and it skips encoding. Any other Cobblemon
        // packet is dropped without error, where Cobblemon would send it to the server.
        if (packet instanceof BattleChallengePacket challenge) {
            server.execute(() -> ChallengeHandler.INSTANCE.handle(challenge, server, player));
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> T transfer(Direction direction, T payload) {
        Channel<T> channel = (Channel<T>) CHANNELS.get(direction).get(payload.type().id());
        if (channel == null) throw new IllegalStateException("Unregistered payload " + payload.type().id() + " " + direction);
        // Codecs run against RegistryAccess.EMPTY, so a payload whose codec looks up registry
        // entries cannot round-trip here. A real connection supplies the game's registries.
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        channel.codec().encode(buf, payload);
        T decoded = channel.codec().decode(buf);
        if (buf.readableBytes() != 0) throw new IllegalStateException("Payload " + payload.type().id() + " left " + buf.readableBytes() + " bytes unread");
        return decoded;
    }

    @SuppressWarnings("unchecked")
    private static <T extends CustomPacketPayload> void deliver(Direction direction, T payload, IPayloadContext context) {
        ((Channel<T>) CHANNELS.get(direction).get(payload.type().id())).handler().handle(payload, context);
    }

    private static IPayloadContext context(Player player, MinecraftServer server) {
        return new IPayloadContext() {
            @Override public Player player() { return player; }

            @Override public CompletableFuture<Void> enqueueWork(Runnable task) {
                // The returned future is already complete even when the task is only queued on the
                // server, whereas NeoForge's future completes once the task has run. Client work
                // runs at once on the calling thread.
                if (server != null) server.execute(task);
                else task.run();
                return CompletableFuture.completedFuture(null);
            }
        };
    }
}
