// Stand-in for Cobblemon's ActiveDialogue (not the real class): a dialogue open for one player, with its timeout.
package com.cobblemon.mod.common.api.dialogue;

import com.cobblemon.mod.common.api.dialogue.input.DialogueOption;
import com.cobblemon.mod.common.api.dialogue.input.DialogueOptionSetInput;
import com.cobblemon.mod.common.api.dialogue.input.DialogueTimeout;

import net.minecraft.server.level.ServerPlayer;

public class ActiveDialogue {
    private final ServerPlayer player;
    private final Dialogue dialogue;
    private final DialoguePage page;
    private final long openedAtMs = System.currentTimeMillis();

    public ActiveDialogue(ServerPlayer player, Dialogue dialogue) {
        this.player = player;
        this.dialogue = dialogue;
        this.page = dialogue.pages().getFirst();
    }

    public ServerPlayer getPlayerEntity() { return player; }
    public Dialogue getDialogueReference() { return dialogue; }

    /** The player picked the option with this value. */
    public void handleInput(String value) {
        if (page.input() instanceof DialogueOptionSetInput options) {
            for (DialogueOption option : options.options()) {
                if (option.value().equals(value) && option.isSelectable().test(this)) {
                    option.action().invoke(this, value);
                    return;
                }
            }
        }
    }

    void tick() {
        DialogueTimeout timeout = page.input() == null ? null : page.input().getTimeout();
        if (timeout != null && System.currentTimeMillis() - openedAtMs >= timeout.duration() * 1000f) {
            timeout.action().invoke(this, "");
        }
    }

    public void close() {
        DialogueManager.close(this);
    }
}
