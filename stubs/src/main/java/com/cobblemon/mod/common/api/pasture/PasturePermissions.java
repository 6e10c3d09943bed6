// Stand-in for Cobblemon's PasturePermissions (not the real class).
package com.cobblemon.mod.common.api.pasture;

import net.minecraft.network.RegistryFriendlyByteBuf;

public record PasturePermissions(boolean canUnpastureOthers, boolean canPasture, int maxPokemon) {
    public static final Companion Companion = new Companion();

    public void encode(RegistryFriendlyByteBuf buffer) {
        buffer.writeBoolean(canUnpastureOthers);
        buffer.writeBoolean(canPasture);
        buffer.writeInt(maxPokemon);
    }

    public static final class Companion {
        public PasturePermissions decode(RegistryFriendlyByteBuf buffer) {
            return new PasturePermissions(buffer.readBoolean(), buffer.readBoolean(), buffer.readInt());
        }
    }
}
