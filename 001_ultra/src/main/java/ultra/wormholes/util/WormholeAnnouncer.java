package ultra.wormholes.util;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;

import ultra.wormholes.event.WormholeEventManager;

/**
 * Sends server-wide announcements when a Wormhole opens or closes.
 */
public class WormholeAnnouncer {

    /**
     * Broadcasts a wormhole-open message to every player on the server,
     * followed by a waypoint line that Xaero's minimap can pick up.
     *
     * @param server      The active {@link MinecraftServer}.
     * @param pos         The position where the wormhole opened.
     * @param speciesName Human-readable Ultra Beast name (e.g. {@code "Blacephalon"}).
     * @param shiny       Whether the spawned Ultra Beast is shiny.
     */
    public static void broadcastOpen(MinecraftServer server, BlockPos pos, String speciesName, boolean shiny) {
        // Shininess changes only the wording of the announcement.
        String encounterText = shiny ? "A shiny " + speciesName + " has emerged!"
                : "A wild " + speciesName + " has emerged!";
        Component message = Component
                .literal("⚡ An Ultra Wormhole has opened at [" + pos.getX() + ", " + pos.getY() + ", " + pos.getZ() + "]! ")
                .withStyle(ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .append(Component.literal(encounterText).withStyle(ChatFormatting.GOLD, ChatFormatting.BOLD));
        // false sends the message to chat rather than the action bar.
        server.getPlayerList().broadcastSystemMessage(message, false);

        // Waypoint share string in Xaero's format: name:initials:x:y:z:color:...
        String initials = speciesName.isEmpty() ? "U" : String.valueOf(Character.toUpperCase(speciesName.charAt(0)));
        // Fields are colon-separated, so a species name containing ':' would shift every field
        // after it. An empty name gets the initials "U".
        String xaeroTag = "xaero-waypoint:" + speciesName + ":" + initials + ":" + pos.getX() + ":" + pos.getY() + ":"
                + pos.getZ() + ":10:false:null:Internal_null";
        // Sent as its own unstyled line, separate from the styled announcement above.
        server.getPlayerList().broadcastSystemMessage(Component.literal(xaeroTag), false);
    }

    /**
     * Broadcasts a wormhole-close message to every player on the server.
     *
     * @param server The active {@link MinecraftServer}.
     * @param reason Why the wormhole closed.
     */
    public static void broadcastClose(MinecraftServer server, WormholeEventManager.CloseReason reason) {
        // This enum switch expression has no default, so a new CloseReason constant will not
        // compile until it is handled here. A null reason throws.
        Component message = switch (reason) {
            case BATTLE_ENDED -> Component.literal("✔ The Ultra Wormhole has closed. The Ultra Beast was defeated!").withStyle(ChatFormatting.GREEN);
            case TIMEOUT      -> Component.literal("✖ The Ultra Wormhole has closed. The Ultra Beast retreated back through!").withStyle(ChatFormatting.RED);
            case MANUAL       -> Component.literal("✖ The Ultra Wormhole has been forcibly closed.").withStyle(ChatFormatting.GRAY);
        };
        server.getPlayerList().broadcastSystemMessage(message, false);
    }
}
