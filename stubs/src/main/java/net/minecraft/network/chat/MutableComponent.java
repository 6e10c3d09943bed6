// Stand-in for Minecraft's MutableComponent (not the real class): literal or translated text with a style and siblings.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private Style style = Style.EMPTY;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent withStyle(ChatFormatting... formats) {
        style = style.applyFormats(formats);
        return this;
    }

    /**
     * Replaces the whole style, while the real withStyle(Style) merges the given style over the
     * current one.
     */
    public MutableComponent withStyle(Style style) {
        this.style = style;
        return this;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    private String ownText() {
        if (text != null) return text;
        Object[] shown = new Object[args.length];
        for (int i = 0; i < args.length; i++) shown[i] = args[i] instanceof Component c ? c.getString() : args[i];
        String pattern = Language.getInstance().getOrDefault(key);
        try {
            return String.format(pattern, shown);
        } catch (java.util.IllegalFormatException e) {
            return pattern;
        }
    }

    @Override
    public String getString() {
        StringBuilder sb = new StringBuilder(ownText());
        for (Component sibling : siblings) sb.append(sibling.getString());
        return sb.toString();
    }

    @Override public Style getStyle() { return style; }
    @Override public List<Component> getSiblings() { return siblings; }

    @Override
    public <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent) {
        // Uses its own style as a whole unless it is empty, while real components merge their
        // style over the parent's field by field.
        Style own = style == Style.EMPTY ? parent : style;
        Optional<T> result = consumer.accept(own, ownText());
        if (result.isPresent()) return result;
        for (Component sibling : siblings) {
            result = sibling.visit(consumer, own);
            if (result.isPresent()) return result;
        }
        return Optional.empty();
    }

    @Override public String toString() { return getString(); }
}
