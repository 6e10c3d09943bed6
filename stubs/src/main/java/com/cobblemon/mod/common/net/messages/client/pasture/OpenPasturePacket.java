// Stand-in for Cobblemon's OpenPasturePacket (not the real class): only its per-Pokémon data.
package com.cobblemon.mod.common.net.messages.client.pasture;

import java.util.UUID;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;

public class OpenPasturePacket {
    /**
     * Has five fields only, while Cobblemon's DTO sends more, such as aspects, so the byte layout
     * differs.
     */
    public record PasturePokemonDataDTO(UUID pokemonId, UUID playerId, String displayName, ResourceLocation species, int level) {
        public static final Companion Companion = new Companion();

        public void encode(RegistryFriendlyByteBuf buffer) {
            buffer.writeUUID(pokemonId);
            buffer.writeUUID(playerId);
            buffer.writeUtf(displayName);
            buffer.writeUtf(species.toString());
            buffer.writeInt(level);
        }

        public static final class Companion {
            public PasturePokemonDataDTO decode(RegistryFriendlyByteBuf buffer) {
                return new PasturePokemonDataDTO(buffer.readUUID(), buffer.readUUID(), buffer.readUtf(), ResourceLocation.parse(buffer.readUtf()), buffer.readInt());
            }
        }
    }
}
