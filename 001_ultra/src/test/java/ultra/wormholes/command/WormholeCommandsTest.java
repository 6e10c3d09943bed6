/*
 * Drives the /wormhole command tree through the server's command dispatcher as an operator, a
 * non-operator and the console, checking each command's return code and the chat line the sender
 * receives. Each test gets a fresh server in its own temporary directory from the start and stop
 * hooks, plus a player named Op at permission level 2. The static WormholeEventManager.getActive()
 * is read directly to confirm that start, reload and stop open, keep and close one and the same
 * event.
 */
package ultra.wormholes.command;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;
import ultra.wormholes.event.WormholeEventManager;

class WormholeCommandsTest {
    @TempDir
    Path dir;
    StandInServer server;
    ServerPlayer op;

    @BeforeEach
    void start() {
        server = StandInServer.start(dir);
        op = server.join("Op");
        // Level 2 is what the status, start, stop and reload commands here accept; the guest in
        // nonOperatorIsRefused never gets it and is refused.
        op.setPermissionLevel(2);
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    private String lastMessage(ServerPlayer player) {
        // Only the newest message is read, so each assertion must come right after the command
        // whose reply it checks; getLast throws if the player has received nothing.
        return player.getReceivedMessages().getLast().getString();
    }

    @Test
    void statusAndStopWithNothingOpen() {
        // The dispatcher takes the command with or without the leading slash, and both forms are
        // used in these tests; status returns 1 even when nothing is open.
        assertEquals(1, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/wormhole status"));
        assertEquals("No Ultra Wormhole is active.", lastMessage(op));

        // Stopping with no event open is reported by a return value of 0 and a chat line, not by
        // an exception.
        assertEquals(0, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "/wormhole stop"));
        assertEquals("No active Ultra Wormhole event.", lastMessage(op));
    }

    @Test
    void startStatusReloadAndStopWithAnEventOpen() {
        assertEquals(1, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "wormhole start"));
        assertEquals("Triggering Ultra Wormhole event...", lastMessage(op));
        BlockPos pos = WormholeEventManager.getActive().getPos();
        // Squared distances are compared to avoid a square root, so the event has to open within
        // 62 blocks of the operator who ran the command.
        assertTrue(op.position().distanceToSqr(net.minecraft.world.phys.Vec3.atBottomCenterOf(pos)) <= 62 * 62);

        server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "wormhole start");
        // The whole message list is searched rather than the last entry, so other messages may
        // follow the refusal without breaking the check.
        assertTrue(op.getReceivedMessages().stream().anyMatch(m -> m.getString().equals("An Ultra Wormhole is already active!")));
        // A second start leaves the running event in place rather than replacing it.
        assertEquals(pos, WormholeEventManager.getActive().getPos());

        server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "wormhole status");
        assertEquals("An Ultra Wormhole is currently active.", lastMessage(op));
        server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "wormhole reload");
        assertTrue(lastMessage(op).startsWith("Ultra Wormholes config reloaded. Active encounters keep their current spawned boss"));
        // Reloading the config while an event is open keeps that event at the same position.
        assertEquals(pos, WormholeEventManager.getActive().getPos());

        assertEquals(1, server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "wormhole stop"));
        assertEquals("Ultra Wormhole closed.", lastMessage(op));
        server.getCommands().performPrefixedCommand(op.createCommandSourceStack(), "wormhole reload");
        // Once nothing is open, reload replies that the next wormhole timer was refreshed.
        assertEquals("Ultra Wormholes config reloaded and the next wormhole timer was refreshed.", lastMessage(op));

        // From the console the event opens near a random online player.
        server.getCommands().performPrefixedCommand(server.createCommandSourceStack(), "wormhole start");
        assertNotNull(WormholeEventManager.getActive());
    }

    @Test
    void nonOperatorIsRefused() {
        ServerPlayer guest = server.join("Guest");
        // The count is taken after join, so whatever joining sends is not counted as the refusal.
        int before = guest.getReceivedMessages().size();

        assertEquals(0, server.getCommands().performPrefixedCommand(guest.createCommandSourceStack(), "/wormhole status"));
        // Exactly one new message means the refusal reply arrives and the status command sends
        // nothing of its own.
        assertEquals(before + 1, guest.getReceivedMessages().size());
        assertEquals(false, lastMessage(guest).contains("Ultra Wormhole"));
    }
}
