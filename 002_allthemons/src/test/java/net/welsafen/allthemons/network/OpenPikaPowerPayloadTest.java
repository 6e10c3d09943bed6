package net.welsafen.allthemons.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.api.pasture.PasturePermissions;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.client.storage.ClientPC;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;

import io.netty.buffer.Unpooled;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.PacketDistributor;
import net.welsafen.allthemons.client.gui.PikaPowerPCGUIConfiguration;
import net.welsafen.allthemons.client.gui.PikaPowerWidget;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInNetwork;
import standin.StandInServer;

class OpenPikaPowerPayloadTest {
    @TempDir
    Path dir;

    @Test
    void payloadIsRegisteredSurvivesItsCodecAndOpensThePcWithThePikaPowerWidget() throws Exception {
        StandInServer server = StandInServer.start(dir);
        UUID pcId = UUID.randomUUID(), pastureId = UUID.randomUUID();
        OpenPikaPowerPayload payload = new OpenPikaPowerPayload(pcId, pastureId, 8,
                List.of(new OpenPasturePacket.PasturePokemonDataDTO(UUID.randomUUID(), UUID.randomUUID(), "Pikachu", ResourceLocation.parse("cobblemon:pikachu"), 50),
                        new OpenPasturePacket.PasturePokemonDataDTO(UUID.randomUUID(), UUID.randomUUID(), "Raichu", ResourceLocation.parse("cobblemon:raichu"), 60)),
                new PasturePermissions(false, true, 8));

        assertTrue(StandInNetwork.isRegistered(StandInNetwork.Direction.TO_CLIENT, OpenPikaPowerPayload.ID));
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(Unpooled.buffer(), RegistryAccess.EMPTY);
        OpenPikaPowerPayload.CODEC.encode(buffer, payload);
        assertEquals(payload, OpenPikaPowerPayload.CODEC.decode(buffer));
        assertEquals(0, buffer.readableBytes());

        CobblemonClient.INSTANCE.getStorage().getPcStores().put(pcId, new ClientPC(pcId));
        PacketDistributor.sendToPlayer(server.join("Ash"), payload);
        PCGUI screen = assertInstanceOf(PCGUI.class, Minecraft.getInstance().screen);
        server.stop();

        PikaPowerPCGUIConfiguration configuration = assertInstanceOf(PikaPowerPCGUIConfiguration.class, screen.getConfiguration());
        assertEquals(pastureId, configuration.getPastureId());
        assertEquals(8, configuration.getLimit());
        assertEquals(payload.tetheredPokemon(), configuration.getPasturedPokemon().get());
        assertEquals(pcId, screen.getPc().uuid());
        StorageWidget storage = screen.getStorageWidget();
        var field = StorageWidget.class.getDeclaredField("allthemons$pikaPowerWidget");
        field.setAccessible(true);
        PikaPowerWidget widget = (PikaPowerWidget) field.get(storage);
        assertEquals(storage.getX() + 182, widget.getX());
        assertEquals(storage.getY() - 19, widget.getY());
        assertEquals(configuration, widget.getConfiguration());
    }
}
