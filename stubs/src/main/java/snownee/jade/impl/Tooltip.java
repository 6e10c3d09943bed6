// Stand-in for Jade's Tooltip (not the real class): the lines of one tooltip.
package snownee.jade.impl;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.ITooltip;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.ui.TextElement;

public class Tooltip implements ITooltip {
    /**
     * Keeps one flat element list; Jade's tooltip groups elements into lines.
     */
    private final List<IElement> elements = new ArrayList<>();

    @Override
    public List<IElement> get(ResourceLocation tag) {
        return elements.stream().filter(e -> tag.equals(e.getTag())).toList();
    }

    @Override public void remove(ResourceLocation tag) { elements.removeIf(e -> tag.equals(e.getTag())); }
    @Override public void add(int index, IElement element) { elements.add(index, element); }
    @Override public void add(Component text) { elements.add(new TextElement(text)); }

    public List<IElement> getElements() { return elements; }
}
