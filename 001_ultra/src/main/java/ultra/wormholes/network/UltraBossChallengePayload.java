/*
 * Carries a boss challenge request, which UltraBossChallengeHandler handles on the server. It
 * holds the target's network entity id and the UUID of the party Pokémon the player chose. The two
 * fields are written as an int followed by a UUID.
 */
package ultra.wormholes.network;

import java.util.UUID;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

import ultra.wormholes.UltraWormholes;

public record UltraBossChallengePayload(
		int targetedEntityId,
		UUID selectedPokemonId
) implements CustomPacketPayload {

	public static final CustomPacketPayload.Type<UltraBossChallengePayload> TYPE =
			new CustomPacketPayload.Type<>(UltraWormholes.id("ultra_boss_challenge"));

	/**
	 * The codec delegates to write and read, so both must keep the same field order: int first,
	 * then UUID.
	 */
	public static final StreamCodec<FriendlyByteBuf, UltraBossChallengePayload> STREAM_CODEC =
			StreamCodec.ofMember(
					(payload, buf) -> payload.write(buf),
					buf -> read(buf));

	public void write(FriendlyByteBuf buf) {
		buf.writeInt(targetedEntityId);
		buf.writeUUID(selectedPokemonId);
	}

	public static UltraBossChallengePayload read(FriendlyByteBuf buf) {
		return new UltraBossChallengePayload(buf.readInt(), buf.readUUID());
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}
}
