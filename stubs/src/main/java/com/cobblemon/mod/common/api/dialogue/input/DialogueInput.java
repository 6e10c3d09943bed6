// Stand-in for Cobblemon's DialogueInput (not the real class).
package com.cobblemon.mod.common.api.dialogue.input;

public interface DialogueInput {
    DialogueTimeout getTimeout();
}
