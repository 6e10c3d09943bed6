// Stand-in for Cobblemon's WrappedDialogueText (not the real class).
package com.cobblemon.mod.common.api.dialogue;

import net.minecraft.network.chat.Component;

public class WrappedDialogueText implements DialogueText {
    private final Component text;

    public WrappedDialogueText(Component text) {
        this.text = text;
    }

    @Override
    public Component invoke(ActiveDialogue dialogue) {
        return text;
    }
}
