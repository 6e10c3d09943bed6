// Stand-in for Cobblemon's FunctionDialogueAction (not the real class).
package com.cobblemon.mod.common.api.dialogue;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public class FunctionDialogueAction implements DialogueAction {
    private final Function2<ActiveDialogue, String, Unit> function;

    public FunctionDialogueAction(Function2<ActiveDialogue, String, Unit> function) {
        this.function = function;
    }

    @Override
    public void invoke(ActiveDialogue dialogue, String value) {
        function.invoke(dialogue, value);
    }
}
