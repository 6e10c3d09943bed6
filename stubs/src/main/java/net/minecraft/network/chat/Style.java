// Stand-in for Minecraft's Style (not the real class).
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;
import net.minecraft.resources.ResourceLocation;

public record Style(ChatFormatting color, boolean bold, ResourceLocation font) {
    public static final ResourceLocation DEFAULT_FONT = ResourceLocation.withDefaultNamespace("default");
    public static final Style EMPTY = new Style(null, false, DEFAULT_FONT);

    public ResourceLocation getFont() { return font; }
    public ChatFormatting getColor() { return color; }
    public Style withFont(ResourceLocation font) { return new Style(color, bold, font); }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting f : formats) {
            // Any format but BOLD becomes the color, even formats that are not colors; the real
            // Style handles those separately.
            style = f == ChatFormatting.BOLD ? new Style(style.color, true, style.font) : new Style(f, style.bold, style.font);
        }
        return style;
    }
}
