// Stand-in for Cobblemon's DialoguePage (not the real class).
package com.cobblemon.mod.common.api.dialogue;

import com.cobblemon.mod.common.api.dialogue.input.DialogueInput;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public record DialoguePage(String id, List<Component> lines, DialogueInput input) {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        /**
         * Keeps only the id, lines and input, and drops the speaker, background, actions, client
         * actions and gui arguments, unlike Cobblemon, whose page keeps them.
         */
        public DialoguePage of(String id, String speaker, List<Component> lines, ResourceLocation background, DialogueInput input,
                               DialogueAction escapeAction, DialogueAction onInitialization, List<String> clientActions, Object gui) {
            return new DialoguePage(id, lines, input);
        }
    }
}
