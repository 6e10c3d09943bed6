// Stand-in for Cobblemon's Dialogue (not the real class).
package com.cobblemon.mod.common.api.dialogue;

import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public record Dialogue(List<DialoguePage> pages, ResourceLocation background, DialogueAction escapeAction, Map<String, ?> speakers,
                       DialogueAction initializationAction) {
    public static final Companion Companion = new Companion();

    public DialogueAction getEscapeAction() { return escapeAction; }

    public static final class Companion {
        public ResourceLocation getDEFAULT_BACKGROUND() { return ResourceLocation.fromNamespaceAndPath("cobblemon", "textures/gui/dialogue/dialogue_box.png"); }
    }
}
