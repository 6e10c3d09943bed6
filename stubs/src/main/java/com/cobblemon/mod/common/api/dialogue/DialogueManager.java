// Stand-in for Cobblemon's DialogueManager (not the real class): one open dialogue per player.
package com.cobblemon.mod.common.api.dialogue;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.server.level.ServerPlayer;

public class DialogueManager {
    private static final Map<UUID, ActiveDialogue> ACTIVE = new ConcurrentHashMap<>();

    /**
     * Nothing is sent to the client here; Cobblemon also opens the dialogue screen for the player.
     */
    public static void startDialogue(ServerPlayer player, Dialogue dialogue) {
        ACTIVE.put(player.getUUID(), new ActiveDialogue(player, dialogue));
    }

    public static void stopDialogue(ServerPlayer player) {
        ACTIVE.remove(player.getUUID());
    }

    public static ActiveDialogue getActiveDialogue(ServerPlayer player) {
        return ACTIVE.get(player.getUUID());
    }

    static void close(ActiveDialogue dialogue) {
        ACTIVE.remove(dialogue.getPlayerEntity().getUUID(), dialogue);
    }

    public static void tick() {
        ACTIVE.values().forEach(ActiveDialogue::tick);
    }
}
