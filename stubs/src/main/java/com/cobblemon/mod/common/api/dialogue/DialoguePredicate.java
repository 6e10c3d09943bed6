// Stand-in for Cobblemon's DialoguePredicate (not the real class).
package com.cobblemon.mod.common.api.dialogue;

public interface DialoguePredicate {
    boolean test(ActiveDialogue dialogue);
}
