// Stand-in for Cobblemon's DialogueAction (not the real class).
package com.cobblemon.mod.common.api.dialogue;

public interface DialogueAction {
    void invoke(ActiveDialogue dialogue, String value);
}
