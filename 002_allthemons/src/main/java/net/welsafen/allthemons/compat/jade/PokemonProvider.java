/*
 * Hides the name of any Pokémon whose species the client's Pokédex has not registered, replacing
 * the Jade name line with a white "???". The new element copies the original's alignment,
 * translation, tag and size. Nothing changes when the name line is empty or when Cobblemon's
 * config allows names of unknown Pokémon to be shown. JadePlugin uses this provider only when
 * catchindicator is not loaded.
 */
package net.welsafen.allthemons.compat.jade;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.ITooltip;
import snownee.jade.api.JadeIds;
import snownee.jade.api.config.IPluginConfig;
import snownee.jade.api.ui.IElement;
import snownee.jade.impl.ui.TextElement;

public class PokemonProvider implements IEntityComponentProvider {
    public static final ResourceLocation UID = ResourceLocation.fromNamespaceAndPath("allthemons", "pokemon");
    static final PokemonProvider INSTANCE = new PokemonProvider();

    @Override
    public void appendTooltip(ITooltip tooltip, EntityAccessor entityAccessor, IPluginConfig iPluginConfig) {
        // Unless the config shows names of unknown mons, replace the name of a mon
        // unregistered in the pokedex with "???"
        List<IElement> name = tooltip.get(JadeIds.CORE_OBJECT_NAME);
        if (name.isEmpty() || Cobblemon.config.getDisplayNameForUnknownPokemon())
            return;

        if (entityAccessor.getEntity() instanceof PokemonEntity pokemon) {
            // The lookup uses client-side Pokédex data, so the outcome depends on what the local
            // client has recorded for the species.
            var dex = CobblemonClient.INSTANCE.getClientPokedexData();
            PokedexEntryProgress status = dex
                    .getKnowledgeForSpecies(pokemon.getPokemon().getSpecies().getResourceIdentifier());
            // Only UNREGISTERED triggers the replacement; every other progress value leaves the
            // name untouched.
            if (status == PokedexEntryProgress.UNREGISTERED) {
                // The name is removed before the type check, so if the first element is not a
                // TextElement the name line is dropped and nothing replaces it.
                tooltip.remove(JadeIds.CORE_OBJECT_NAME);
                if (name.getFirst() instanceof TextElement textElement) {
                    TextElement el = new TextElement(Component.literal("???").withStyle(ChatFormatting.WHITE));
                    el.align(textElement.getAlignment());
                    el.translate(textElement.getTranslation());
                    el.tag(textElement.getTag());
                    el.size(textElement.getSize());
                    // Inserting at index 0 keeps the replacement in the name's usual first
                    // position.
                    tooltip.add(0, el);
                }
            }
        }
    }

    @Override
    public ResourceLocation getUid() {
        return UID;
    }
}
