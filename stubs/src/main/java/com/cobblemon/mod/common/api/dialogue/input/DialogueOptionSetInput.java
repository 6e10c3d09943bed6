// Stand-in for Cobblemon's DialogueOptionSetInput (not the real class).
package com.cobblemon.mod.common.api.dialogue.input;

import java.util.List;

public record DialogueOptionSetInput(List<DialogueOption> options, DialogueTimeout timeout, boolean vertical) implements DialogueInput {
    @Override public DialogueTimeout getTimeout() { return timeout; }
}
