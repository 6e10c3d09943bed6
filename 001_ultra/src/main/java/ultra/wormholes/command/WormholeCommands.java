/*
 * Registers the /wormhole command tree with start, stop, status and reload subcommands, which
 * forward to WormholeEventManager and UltraWormholesConfig and report back to the sender. Only
 * reload touches the config, and each subcommand returns 1 on success so command blocks and
 * scripts can read the outcome.
 */
package ultra.wormholes.command;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

import ultra.wormholes.config.UltraWormholesConfig;
import ultra.wormholes.event.WormholeEventManager;

public class WormholeCommands {

    /**
     * The permission level 2 requirement sits on the root node, so it applies to every subcommand
     * below it.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.literal("wormhole")
                        .requires(src -> src.hasPermission(2))

                        .then(Commands.literal("start")
                                .executes(ctx -> {
                                    CommandSourceStack src = ctx.getSource();
                                    Entity entity = src.getEntity();
                                    // A player sender gets the event triggered for them; the
                                    // console or a command block without a player entity falls
                                    // back to tryOpenEvent. The success message is sent in both
                                    // branches without checking any outcome, and the true flag
                                    // also broadcasts it to other operators.
                                    if (entity instanceof ServerPlayer player) {
                                        WormholeEventManager.triggerNow(player);
                                    } else {
                                        WormholeEventManager.tryOpenEvent();
                                    }
                                    src.sendSuccess(() -> Component.literal("Triggering Ultra Wormhole event..."), true);
                                    return 1;
                                }))

                        .then(Commands.literal("stop")
                                .executes(ctx -> {
                                    // Returns 0 so the command counts as failed when nothing is
                                    // open, and closeEvent is never reached in that case.
                                    if (WormholeEventManager.getActive() == null) {
                                        ctx.getSource().sendFailure(Component.literal("No active Ultra Wormhole event."));
                                        return 0;
                                    }

                                    // The MANUAL reason tells the manager that the close came from
                                    // this command.
                                    WormholeEventManager.closeEvent(WormholeEventManager.CloseReason.MANUAL);
                                    ctx.getSource().sendSuccess(() -> Component.literal("Ultra Wormhole closed."), true);

                                    return 1;
                                }))

                        .then(Commands.literal("status")
                                .executes(ctx -> {
                                    // Replies go only to the sender because the broadcast flag is
                                    // false, and both branches return 1.
                                    if (WormholeEventManager.getActive() != null) {
                                        ctx.getSource().sendSuccess(() -> Component.literal("An Ultra Wormhole is currently active."), false);
                                    } else {
                                        ctx.getSource().sendSuccess(() -> Component.literal("No Ultra Wormhole is active."), false);
                                    }
                                    return 1;
                                }))

                        .then(Commands.literal("reload")
                                .executes(ctx -> {
                                    CommandSourceStack source = ctx.getSource();
                                    // The config is loaded before onConfigReload so the manager
                                    // sees the new values. The reply checks getActive only after
                                    // both calls to pick which of the two messages applies.
                                    UltraWormholesConfig.load(source.getServer());
                                    WormholeEventManager.onConfigReload();
                                    source.sendSuccess(() -> Component.literal(
                                            WormholeEventManager.getActive() != null
                                                    ? "Ultra Wormholes config reloaded. Active encounters keep their current spawned boss, but new rewards and future events now use the updated config."
                                                    : "Ultra Wormholes config reloaded and the next wormhole timer was refreshed."
                                    ), true);
                                    return 1;
                                }))
        );
    }
}
