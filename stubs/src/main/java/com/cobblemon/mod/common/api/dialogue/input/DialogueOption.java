// Stand-in for Cobblemon's DialogueOption (not the real class).
package com.cobblemon.mod.common.api.dialogue.input;

import com.cobblemon.mod.common.api.dialogue.DialogueAction;
import com.cobblemon.mod.common.api.dialogue.DialoguePredicate;
import com.cobblemon.mod.common.api.dialogue.DialogueText;

public record DialogueOption(DialogueText text, String value, DialogueAction action, DialoguePredicate isVisible, DialoguePredicate isSelectable) {
}
