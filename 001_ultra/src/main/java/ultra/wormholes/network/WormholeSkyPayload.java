/*
 * Carries one boolean for the sky effect. The composite codec encodes it as a single BOOL, and the
 * canonical constructor rebuilds the record from it.
 */
package ultra.wormholes.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import ultra.wormholes.UltraWormholes;

public record WormholeSkyPayload(boolean active) implements CustomPacketPayload {
	public static final Type<WormholeSkyPayload> TYPE =
			new Type<>(UltraWormholes.id("sky_effect"));
	public static final StreamCodec<FriendlyByteBuf, WormholeSkyPayload> STREAM_CODEC =
			StreamCodec.composite(
					ByteBufCodecs.BOOL, WormholeSkyPayload::active,
					WormholeSkyPayload::new
			);
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
