// Stand-in for NeoForge's PacketDistributor (not the real class).
package net.neoforged.neoforge.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

import standin.StandInNetwork;

/**
 * Only server-bound and single-player sends exist here; NeoForge offers more targets.
 */
public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        StandInNetwork.sendToServer(payload);
        for (CustomPacketPayload p : payloads) StandInNetwork.sendToServer(p);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        StandInNetwork.sendToPlayer(player, payload);
        for (CustomPacketPayload p : payloads) StandInNetwork.sendToPlayer(player, p);
    }
}
