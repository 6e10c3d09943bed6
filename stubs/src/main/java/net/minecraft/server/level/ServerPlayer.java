// Stand-in for Minecraft's ServerPlayer (not the real class): a connected player; its chat is printed and kept.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player implements CommandSource {
    public final MinecraftServer server;
    public final ServerPlayerGameMode gameMode = new ServerPlayerGameMode();
    private final List<Component> receivedMessages = new ArrayList<>();
    private int permissionLevel;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        setPos(0.5, net.minecraft.world.level.Level.FLAT_GROUND_TOP + 1, 0.5);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level(); }
    public MinecraftServer getServer() { return server; }
    public RegistryAccess registryAccess() { return level().registryAccess(); }

    public void setPermissionLevel(int permissionLevel) { this.permissionLevel = permissionLevel; }
    /**
     * Uses the level set here, 0 by default, not the server's operator list.
     */
    public boolean hasPermissions(int level) { return permissionLevel >= level; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, serverLevel(), permissionLevel, getScoreboardName(), server, this);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Records and prints the message, while the real player sends it to the client.
        receivedMessages.add(message);
        System.out.println("[to " + getScoreboardName() + "] " + message.getString());
    }

    /** Every message this player received, oldest first. */
    public List<Component> getReceivedMessages() { return receivedMessages; }
}
