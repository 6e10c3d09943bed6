/*
 * Cleans the Jade name line for Cobblemon Pokémon entities by dropping every text segment drawn in
 * a font from the "catchindicator" namespace. The rebuilt name is put back as the first tooltip
 * line, with the alignment, translation and tag of the original element. It only acts when the
 * first name element is a TextElement that holds a Component. It only replaces the line when at
 * least one segment was actually dropped. JadePlugin registers it instead of PokemonProvider when
 * the catchindicator mod is loaded.
 */
package net.welsafen.allthemons.compat.jade;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.JadeIds;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.impl.ui.TextElement;

public class CatchIndicatorNameProvider implements IEntityComponentProvider {
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("allthemons",
            "catch_indicator_name");
    static final CatchIndicatorNameProvider INSTANCE = new CatchIndicatorNameProvider();

    private static final String CATCH_INDICATOR_NAMESPACE = "catchindicator";

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor entityAccessor, IPluginConfig iPluginConfig) {
        if (!(entityAccessor.getEntity() instanceof PokemonEntity))
            return;

        var name = tooltip.get(JadeIds.CORE_OBJECT_NAME);
        if (name.isEmpty() || !(name.getFirst() instanceof TextElement textElement)
                || !(textElement.text instanceof Component text))
            return;

        MutableComponent stripped = Component.empty();
        // A one-element array lets the lambda below set the flag, because locals captured by a
        // lambda must be effectively final.
        boolean[] removed = { false };
        text.visit((style, segment) -> {
            if (style.getFont().getNamespace().equals(CATCH_INDICATOR_NAMESPACE)) {
                removed[0] = true;
            } else if (!segment.isEmpty() && (!removed[0] || !stripped.getSiblings().isEmpty() || !segment.isBlank())) {
                stripped.append(Component.literal(segment).withStyle(style));
            }
            // Returning an empty Optional tells visit to carry on to the next segment instead of
            // stopping early.
            return Optional.empty();
        }, text.getStyle());

        if (!removed[0]) // the catch indicator didn't modify the name
            return;

        // The old name is removed before the rebuilt one is inserted at index 0, so the name
        // appears once and stays on the first line.
        tooltip.remove(JadeIds.CORE_OBJECT_NAME);
        TextElement element = new TextElement(stripped);
        element.align(textElement.getAlignment());
        element.translate(textElement.getTranslation());
        element.tag(textElement.getTag());
        tooltip.add(0, element);
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
