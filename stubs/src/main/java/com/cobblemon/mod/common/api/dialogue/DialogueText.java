// Stand-in for Cobblemon's DialogueText (not the real class).
package com.cobblemon.mod.common.api.dialogue;

import net.minecraft.network.chat.Component;

public interface DialogueText {
    Component invoke(ActiveDialogue dialogue);
}
