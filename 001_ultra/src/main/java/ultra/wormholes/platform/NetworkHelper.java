/*
 * Gives common code one static call for sending a payload to the server, with the real sending
 * done by the platform-specific implementation that Architectury's ExpectPlatform binds.
 */
package ultra.wormholes.platform;

import dev.architectury.injectables.annotations.ExpectPlatform;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import ultra.wormholes.platform.neoforge.NetworkHelperImpl;

public class NetworkHelper {
	@ExpectPlatform
	public static void sendToServer(CustomPacketPayload payload) {
		NetworkHelperImpl.sendToServer(payload);
	}
}
