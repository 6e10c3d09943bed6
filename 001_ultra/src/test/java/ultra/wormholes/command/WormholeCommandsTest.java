package ultra.wormholes.command;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Path;

import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class WormholeCommandsTest {
    @TempDir
    Path dir;
    StandInServer server;
    ServerPlayer op;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        op = server.join("Op");
        op.setPermissionLevel(2);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private String lastMessage(ServerPlayer player) {
        return player.getReceivedMessages().getLast().getString();
    }

    @Test
    void statusAndStopWithNothingOpen() {
        assertEquals(1, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/wormhole status"));
        assertEquals("No Ultra Wormhole is active.", lastMessage(op));

        assertEquals(0, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/wormhole stop"));
        assertEquals("No active Ultra Wormhole event.", lastMessage(op));
    }

    @Test
    void nonOperatorIsRefused() {
        ServerPlayer guest = server.join("Guest");
        int before = guest.getReceivedMessages().size();

        assertEquals(0, server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "/wormhole status"));
        assertEquals(before + 1, guest.getReceivedMessages().size());
        assertEquals(false, lastMessage(guest).contains("Ultra Wormhole"));
    }
}
