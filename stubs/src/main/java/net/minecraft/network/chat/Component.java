// Stand-in for Minecraft's Component (not the real class).
package net.minecraft.network.chat;

import java.util.List;
import java.util.Optional;

public interface Component {
    String getString();

    Style getStyle();

    List<Component> getSiblings();

    <T> Optional<T> visit(StyledContentConsumer<T> consumer, Style parent);

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    interface StyledContentConsumer<T> {
        Optional<T> accept(Style style, String segment);
    }
}
