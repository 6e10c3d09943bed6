// Stand-in for Minecraft's LocalPlayer (not the real class).
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Prints to standard output, while Minecraft shows the message in chat.
        System.out.println("[client " + getScoreboardName() + "] " + message.getString());
    }
}
