/*
 * Forwards a custom payload from the client to the server through NeoForge's PacketDistributor,
 * adding nothing around the call.
 */
package ultra.wormholes.platform.neoforge;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * NeoForge side of NetworkHelper.
 */
public class NetworkHelperImpl {
	public static void sendToServer(CustomPacketPayload payload) {
		PacketDistributor.sendToServer(payload);
	}
}
