// Stand-in for Jade's TextElement (not the real class).
package snownee.jade.impl.ui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec2;

import snownee.jade.api.ui.IElement;

public class TextElement implements IElement {
    public final Component text;
    private Align alignment = Align.LEFT;
    private Vec2 translation = Vec2.ZERO;
    private Vec2 size = Vec2.ZERO;
    private ResourceLocation tag;

    public TextElement(Component text) {
        this.text = text;
    }

    public TextElement align(Align align) { this.alignment = align; return this; }
    public TextElement translate(Vec2 translation) { this.translation = translation; return this; }
    public TextElement size(Vec2 size) { this.size = size; return this; }
    public TextElement tag(ResourceLocation tag) { this.tag = tag; return this; }

    public Align getAlignment() { return alignment; }
    public Vec2 getTranslation() { return translation; }
    /**
     * Gives zero until size() is called; Jade measures the text instead.
     */
    public Vec2 getSize() { return size; }
    @Override public ResourceLocation getTag() { return tag; }
}
