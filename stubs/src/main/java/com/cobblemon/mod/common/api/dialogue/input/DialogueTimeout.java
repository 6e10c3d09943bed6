// Stand-in for Cobblemon's DialogueTimeout (not the real class).
package com.cobblemon.mod.common.api.dialogue.input;

import com.cobblemon.mod.common.api.dialogue.DialogueAction;

public record DialogueTimeout(float duration, boolean showTimer, DialogueAction action) {
}
