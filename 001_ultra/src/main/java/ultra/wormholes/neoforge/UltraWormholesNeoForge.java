/*
 * Wires the shared wormhole code into NeoForge. The constructor runs common initialisation and
 * hooks entity and payload registration to the mod bus. It also adds game-bus listeners for
 * commands, server start and stop, and player login and logout, plus a per-tick visual update on a
 * client. Payload handlers defer their work to the main thread and pass each packet to the
 * matching common class. At server start the config loads, then three broadcasters are given to
 * WormholeEventManager before it starts, so its later state changes reach every online player
 * through sendToAll; a joining player gets a snapshot of the current sky, visual and boss state.
 */
package ultra.wormholes.neoforge;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.server.ServerStartingEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import ultra.wormholes.UltraWormholes;
import ultra.wormholes.UltraWormholesEntities;
import ultra.wormholes.battle.UltraBossInstance;
import ultra.wormholes.client.WormholeSkyEffect;
import ultra.wormholes.client.WormholeVisualState;
import ultra.wormholes.command.WormholeCommands;
import ultra.wormholes.config.UltraWormholesConfig;
import ultra.wormholes.event.WormholeEventManager;
import ultra.wormholes.network.UltraBossChallengeHandler;
import ultra.wormholes.network.UltraBossChallengePayload;
import ultra.wormholes.network.UltraBossEntitySyncPayload;
import ultra.wormholes.network.WormholeSkyPayload;
import ultra.wormholes.network.WormholeVisualPayload;
import ultra.wormholes.platform.neoforge.RegistryHelperImpl;

/**
 * NeoForge entry point: joins the common code to the loader's registries, network, commands and lifecycle events.
 */
@Mod(UltraWormholes.MOD_ID)
public class UltraWormholesNeoForge {

    public UltraWormholesNeoForge(IEventBus modBus) {
        UltraWormholes.init();
        UltraWormholesEntities.init();
        // Attaching the deferred register to the mod bus lets its queued entity types register
        // when the registry event fires; without it the holders it handed out never resolve.
        RegistryHelperImpl.ENTITY_TYPES.register(modBus);
        modBus.addListener(RegisterPayloadHandlersEvent.class, UltraWormholesNeoForge::registerPayloads);

        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> WormholeCommands.register(event.getDispatcher()));
        NeoForge.EVENT_BUS.addListener(ServerStartingEvent.class, event -> onServerStarting(event.getServer()));
        NeoForge.EVENT_BUS.addListener(ServerStoppingEvent.class, event -> WormholeEventManager.onServerStopping());
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedInEvent.class, event -> {
            // Only server-side players get the snapshot, and the pattern match supplies the typed
            // player that PacketDistributor needs.
            if (event.getEntity() instanceof ServerPlayer player) sendCurrentState(player);
        });
        NeoForge.EVENT_BUS.addListener(PlayerEvent.PlayerLoggedOutEvent.class, event -> {
            if (event.getEntity() instanceof ServerPlayer player) WormholeEventManager.onPlayerDisconnect(player);
        });
        // The tick listener calls Minecraft.getInstance(), a client-only class, so it is added
        // only on a client distribution and a dedicated server skips it.
        if (FMLEnvironment.dist.isClient()) {
            NeoForge.EVENT_BUS.addListener(ClientTickEvent.Post.class, event -> WormholeVisualState.tick(Minecraft.getInstance()));
        }
    }

    private static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The string is the network version for every payload registered on this registrar.
        PayloadRegistrar registrar = event.registrar("1");
        // The challenge comes from a client, and on the receiving server its sender is a server
        // player, hence the cast; enqueueWork runs the handler on the main server thread rather
        // than the network thread.
        registrar.playToServer(UltraBossChallengePayload.TYPE, UltraBossChallengePayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> UltraBossChallengeHandler.handle((ServerPlayer) context.player(), payload)));
        // Client-bound handlers likewise queue their work onto the client main thread, where the
        // static client state is read while rendering and ticking.
        registrar.playToClient(WormholeSkyPayload.TYPE, WormholeSkyPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> WormholeSkyEffect.setActive(payload.active())));
        registrar.playToClient(WormholeVisualPayload.TYPE, WormholeVisualPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> {
                    // One payload type both starts and stops the visual: an active payload carries
                    // the dimension and centre for activate, and an inactive one clears it.
                    if (payload.active()) WormholeVisualState.activate(payload.dimensionId(), payload.centerPos());
                    else WormholeVisualState.deactivate();
                }));
        registrar.playToClient(UltraBossEntitySyncPayload.TYPE, UltraBossEntitySyncPayload.STREAM_CODEC,
                (payload, context) -> context.enqueueWork(() -> UltraBossInstance.setBossEntityActiveState(payload.entityUuid(), payload.active())));
    }

    private static void onServerStarting(MinecraftServer server) {
        UltraWormholesConfig.load(server);
        // The sky broadcaster is given only a flag, so it is wrapped in a WormholeSkyPayload here;
        // the other two broadcasters already pass a payload and reuse sendToAll directly.
        WormholeEventManager.setSkyEffectBroadcaster((srv, active) -> sendToAll(srv, new WormholeSkyPayload(active)));
        WormholeEventManager.setVisualEffectBroadcaster(UltraWormholesNeoForge::sendToAll);
        WormholeEventManager.setBossEntitySyncBroadcaster(UltraWormholesNeoForge::sendToAll);
        // The broadcasters are installed before the manager starts, so they are already in place
        // during its own start-up.
        WormholeEventManager.onServerStarting(server);
    }

    /**
     * A joining player gets the current sky, the active wormhole visual and the boss entity's state.
     */
    private static void sendCurrentState(ServerPlayer player) {
        // The flag is sent even when false: WormholeSkyEffect is a static client flag, so a client
        // that left during an event would otherwise keep the End sky after rejoining.
        PacketDistributor.sendToPlayer(player, new WormholeSkyPayload(WormholeEventManager.hasActiveEvent()));
        WormholeVisualPayload visual = WormholeEventManager.getActiveVisualPayload();
        // A null visual means no wormhole visual is active, and nothing is sent.
        if (visual != null) PacketDistributor.sendToPlayer(player, visual);
        if (WormholeEventManager.getActiveBossEntityUUID() != null) {
            PacketDistributor.sendToPlayer(player, new UltraBossEntitySyncPayload(WormholeEventManager.getActiveBossEntityUUID(), true));
        }
    }

    private static void sendToAll(MinecraftServer server, CustomPacketPayload payload) {
        // Each online player gets a separate send, and with nobody online the loop does nothing.
        for (ServerPlayer player : server.getPlayerList().getPlayers()) PacketDistributor.sendToPlayer(player, payload);
    }
}
