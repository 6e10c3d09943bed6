package net.welsafen.allthemons.network;

import static net.welsafen.allthemons.TestSupport.pokemon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pasture.PasturePermissions;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;
import com.cobblemon.mod.common.client.gui.pc.StorageWidget;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.welsafen.allthemons.client.gui.PikaPowerPCGUIConfiguration;
import net.welsafen.allthemons.client.gui.PikaPowerWidget;
import net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInNetwork;
import standin.StandInServer;

class OpenPikaPowerPayloadTest {
    @TempDir
    Path dir;

    @Test
    void usingThePikaPowerBlockOpensThePcWithThePikaPowerWidget() throws Exception {
        StandInServer server = StandInServer.start(dir);
        ServerPlayer ash = server.join("Ash");
        ServerLevel level = server.overworld();
        BlockPos pos = new BlockPos(0, -60, 0);
        level.setBlockAndUpdate(pos, AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK.get().defaultBlockState());
        // The cast relies on the placed base block having created its block entity at this
        // position; otherwise the tether call below fails on null.
        PikaPowerBlockEntity pikaPower = (PikaPowerBlockEntity) level.getBlockEntity(pos);
        Pokemon pikachu = pokemon("species=pikachu level=50");
        Cobblemon.INSTANCE.getStorage().getParty(ash).add(pikachu);
        pikaPower.tether(ash, pikachu, Direction.NORTH);
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO, Direction.UP, pos, false);

        assertTrue(StandInNetwork.isRegistered(StandInNetwork.Direction.TO_CLIENT, OpenPikaPowerPayload.ID));
        // Packets sent earlier, such as on joining, are counted so that only those caused by the
        // two uses below are compared.
        int sentBefore = StandInNetwork.sentTo(ash).size();
        // The client-side use, through the client's own level and player, must report SUCCESS,
        // while the server-side use with an empty main hand must report CONSUME.
        assertEquals(InteractionResult.SUCCESS, level.getBlockState(pos).useWithoutItem(Minecraft.getInstance().level, Minecraft.getInstance().player, hit));
        assertEquals(InteractionResult.CONSUME, ash.gameMode.useItemOn(ash, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit));
        UUID pcId = Cobblemon.INSTANCE.getStorage().getPC(ash).getUuid();
        // Equality with this payload covers the PC id, the block's pasture id, the SLOTS limit, a
        // single entry for the tethered Pikachu and the permissions exactly as built here.
        OpenPikaPowerPayload sent = new OpenPikaPowerPayload(pcId, pikaPower.getPastureId(), PikaPowerBlockEntity.SLOTS,
                List.of(new OpenPasturePacket.PasturePokemonDataDTO(pikachu.getUuid(), ash.getUUID(), "Pikachu", ResourceLocation.parse("cobblemon:pikachu"), 50)),
                new PasturePermissions(false, true, 16));
        assertEquals(List.of(sent), StandInNetwork.sentTo(ash).subList(sentBefore, StandInNetwork.sentTo(ash).size()));
        PCGUI screen = assertInstanceOf(PCGUI.class, Minecraft.getInstance().screen);
        server.stop();

        PikaPowerPCGUIConfiguration configuration = assertInstanceOf(PikaPowerPCGUIConfiguration.class, screen.getConfiguration());
        assertEquals(pikaPower.getPastureId(), configuration.getPastureId());
        assertEquals(PikaPowerBlockEntity.SLOTS, configuration.getLimit());
        assertEquals(sent.tetheredPokemon(), configuration.getPasturedPokemon().get());
        assertEquals(pcId, screen.getPc().uuid());
        StorageWidget storage = screen.getStorageWidget();
        // The widget is reached only through this field of StorageWidget, so it is read by
        // reflection, with setAccessible to pass Java access checks.
        var field = StorageWidget.class.getDeclaredField("allthemons$pikaPowerWidget");
        field.setAccessible(true);
        PikaPowerWidget widget = (PikaPowerWidget) field.get(storage);
        // Position is fixed relative to the storage widget: 182 to the right of its origin and 19
        // above it.
        assertEquals(storage.getX() + 182, widget.getX());
        assertEquals(storage.getY() - 19, widget.getY());
        assertEquals(configuration, widget.getConfiguration());
    }
}
