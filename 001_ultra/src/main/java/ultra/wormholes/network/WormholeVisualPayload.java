/*
 * Carries the wormhole visual state: an active flag, the dimension it belongs to, and its center
 * block. The composite codec writes the fields in the listed order (boolean, resource location,
 * block position) and reads them back the same way.
 */
package ultra.wormholes.network;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;

import ultra.wormholes.UltraWormholes;

public record WormholeVisualPayload(boolean active, ResourceLocation dimensionId, BlockPos centerPos) implements CustomPacketPayload {
	public static final Type<WormholeVisualPayload> TYPE =
			new Type<>(UltraWormholes.id("wormhole_visual"));
	/**
	 * Each codec/getter pair must follow the constructor's parameter order, because decoded values
	 * are passed to it positionally.
	 */
	public static final StreamCodec<FriendlyByteBuf, WormholeVisualPayload> STREAM_CODEC =
			StreamCodec.composite(
					ByteBufCodecs.BOOL, WormholeVisualPayload::active,
					ResourceLocation.STREAM_CODEC, WormholeVisualPayload::dimensionId,
					BlockPos.STREAM_CODEC, WormholeVisualPayload::centerPos,
					WormholeVisualPayload::new
			);
	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
