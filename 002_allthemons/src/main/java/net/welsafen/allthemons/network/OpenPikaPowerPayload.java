/*
 * Network payload that carries the data needed to open Cobblemon's PC screen in PikaPower mode: a
 * PC id, a pasture id, a limit, the tethered Pokémon and the pasture permissions. CODEC hands
 * serialization to encode and decode, which must read and write the fields in the same order. On
 * receipt, Handler wraps the fields in a PikaPowerPCGUIConfiguration and opens a PCGUI. That
 * screen uses the client-side PC store found by pcId and the client's party, so only the PC's id
 * travels in the payload.
 */
package net.welsafen.allthemons.network;

import com.cobblemon.mod.common.api.pasture.PasturePermissions;
import com.cobblemon.mod.common.api.reactive.SettableObservable;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import net.welsafen.allthemons.client.gui.PikaPowerPCGUIConfiguration;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import org.jetbrains.annotations.NotNull;

public record OpenPikaPowerPayload(
        UUID pcId,
        UUID pastureId,
        int limit,
        List<OpenPasturePacket.PasturePokemonDataDTO> tetheredPokemon,
        PasturePermissions permissions
) implements CustomPacketPayload {
    public static ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("allthemons", "open_pika_power");
    public static final CustomPacketPayload.Type<OpenPikaPowerPayload> TYPE = new Type<>(ID);
    /**
     * The lambdas forward to the static encode and decode methods, so both directions of the wire
     * format live in one place.
     */
    public static final StreamCodec<RegistryFriendlyByteBuf, OpenPikaPowerPayload> CODEC = StreamCodec.of(
            (buffer, packet) -> encode(buffer, packet),
            buffer -> decode(buffer)
    );

    /**
     * Field order on the wire is pcId, pastureId, limit, list size, each DTO, then permissions.
     * Decode reads them back in exactly that order, so a change to one method must be mirrored in
     * the other.
     */
    public static void encode(@NotNull RegistryFriendlyByteBuf buffer, OpenPikaPowerPayload packet) {
        buffer.writeUUID(packet.pcId);
        buffer.writeUUID(packet.pastureId);
        buffer.writeInt(packet.limit);
        // Writing the size first tells decode how many DTOs follow. For two tethered Pokémon, the
        // int 2 is followed by two DTO encodings. An empty list writes 0 and no DTOs.
        buffer.writeInt(packet.tetheredPokemon.size());
        for (OpenPasturePacket.PasturePokemonDataDTO tethered : packet.tetheredPokemon) {
            tethered.encode(buffer);
        }
        packet.permissions.encode(buffer);
    }

    public static OpenPikaPowerPayload decode(RegistryFriendlyByteBuf buffer) {
        UUID pcId = buffer.readUUID();
        UUID pastureId = buffer.readUUID();
        int limit = buffer.readInt();
        ArrayList<OpenPasturePacket.PasturePokemonDataDTO> dtos = new ArrayList<>();
        // The count is read once, before any DTO. The sequential stream then decodes that many
        // DTOs in order, leaving the buffer positioned at the permissions.
        IntStream.range(0, buffer.readInt()).forEach(i ->
                dtos.add(OpenPasturePacket.PasturePokemonDataDTO.Companion.decode(buffer))
        );
        PasturePermissions permissions = PasturePermissions.Companion.decode(buffer);
        return new OpenPikaPowerPayload(pcId, pastureId, limit, dtos, permissions);
    }

    @Override
    public CustomPacketPayload.Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static class Handler {
        public static void handle(OpenPikaPowerPayload packet, IPayloadContext context) {
            // The tethered list is wrapped in a SettableObservable because that is the form the
            // configuration takes it in.
            PikaPowerPCGUIConfiguration pcConfiguration = new PikaPowerPCGUIConfiguration(
                    packet.pastureId(),
                    packet.limit(),
                    new SettableObservable<>(packet.tetheredPokemon()),
                    packet.permissions()
            );
            // Replaces whatever screen is currently open. The box shown first is the one the
            // client last viewed.
            Minecraft.getInstance().setScreen(
                    new PCGUI(
                            CobblemonClient.INSTANCE.getStorage().getPcStores().get(packet.pcId()),
                            CobblemonClient.INSTANCE.getStorage().getParty(),
                            pcConfiguration,
                            CobblemonClient.INSTANCE.getLastPcBoxViewed(),
                            new HashSet<>()
                    )
            );
        }
    }
}
