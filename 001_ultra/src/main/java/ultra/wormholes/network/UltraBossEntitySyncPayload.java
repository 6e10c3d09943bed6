/*
 * Carries a boss entity's UUID together with an active flag, registered under the
 * ultra_boss_entity_sync id. Encoding is hand-written: the UUID goes first, then the boolean.
 */
package ultra.wormholes.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import ultra.wormholes.UltraWormholes;

public record UltraBossEntitySyncPayload(UUID entityUuid, boolean active)
		implements CustomPacketPayload {

	public static final Type<UltraBossEntitySyncPayload> TYPE =
			new Type<>(UltraWormholes.id("ultra_boss_entity_sync"));

	/**
	 * Encoding and decoding go through write and read below. Changing the field order in only one
	 * of them would corrupt every packet.
	 */
	public static final StreamCodec<FriendlyByteBuf, UltraBossEntitySyncPayload> STREAM_CODEC =
			StreamCodec.ofMember(
					(payload, buf) -> payload.write(buf),
					buf -> UltraBossEntitySyncPayload.read(buf)
			);

	public void write(FriendlyByteBuf buf) {
		buf.writeUUID(entityUuid);
		buf.writeBoolean(active);
	}

	public static UltraBossEntitySyncPayload read(FriendlyByteBuf buf) {
		return new UltraBossEntitySyncPayload(buf.readUUID(), buf.readBoolean());
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
