// Stand-in for Cobblemon's FunctionDialoguePredicate (not the real class).
package com.cobblemon.mod.common.api.dialogue;

import kotlin.jvm.functions.Function1;

public class FunctionDialoguePredicate implements DialoguePredicate {
    private final Function1<ActiveDialogue, Boolean> function;

    public FunctionDialoguePredicate(Function1<ActiveDialogue, Boolean> function) {
        this.function = function;
    }

    @Override
    public boolean test(ActiveDialogue dialogue) {
        return function.invoke(dialogue);
    }
}
