/*
 * Shows fossil recipes in JEI, with the input items on the left, an animated arrow in the middle
 * and a live model of the resulting Pokémon drawn on the right. Hovering over the model shows the
 * species name. The display entities are built through MonUtil and kept in a static map per
 * species string, which is emptied whenever the client level changes, so each world builds its
 * own.
 */
package net.welsafen.allthemons.compat.jei;

import com.cobblemon.mod.common.CobblemonItemComponents;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.item.components.PokemonItemComponent;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.HashSet;
import java.util.Map;
import java.util.WeakHashMap;

import mezz.jei.api.constants.VanillaTypes;
import mezz.jei.api.gui.builder.IRecipeLayoutBuilder;
import mezz.jei.api.gui.builder.ITooltipBuilder;
import mezz.jei.api.gui.ingredient.IRecipeSlotsView;
import mezz.jei.api.gui.widgets.IRecipeExtrasBuilder;
import mezz.jei.api.helpers.IGuiHelper;
import mezz.jei.api.recipe.IFocusGroup;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.category.AbstractRecipeCategory;

import net.welsafen.allthemons.common.recipe.FossilRecipe;
import net.welsafen.allthemons.util.MonUtil;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeHolder;
import net.minecraft.world.level.Level;

public class FossilRecipeCategory extends AbstractRecipeCategory<RecipeHolder<FossilRecipe>>
{
    /**
     * The category is 165 by 66 pixels and uses a Dome Fossil item as its icon.
     */
    public FossilRecipeCategory(IGuiHelper guiHelper)
    {
        super(JeiPlugin.FOSSIL, Component.translatable("jei.allthemons.fossil"),
                guiHelper.createDrawableIngredient(VanillaTypes.ITEM_STACK, new ItemStack(CobblemonItems.DOME_FOSSIL)),
                165, 66);
    }

    @Override
    public void setRecipe(IRecipeLayoutBuilder builder, RecipeHolder<FossilRecipe> recipe, IFocusGroup iFocusGroup)
    {
        // i is incremented before use, so the slots sit at x = 24, 48, 72 and so on. Each
        // alternative item of the input gets its own slot rather than cycling in one slot, so an
        // input with three items yields three slots in a row at y = 24.
        int i = 0;
        for (ItemStack item : recipe.value().getInput().getItems()) builder.addSlot(RecipeIngredientRole.INPUT, (i += 1) * 24, 24).addItemStack(item.copy());
    }

    @Override
    public void draw(RecipeHolder<FossilRecipe> recipe, IRecipeSlotsView recipeSlotsView, GuiGraphics guiGraphics, double mouseX, double mouseY)
    {
        ItemStack model = new ItemStack(CobblemonItems.POKEMON_MODEL);
        model.set(CobblemonItemComponents.POKEMON_ITEM, new PokemonItemComponent(recipe.value().getOutput(), new HashSet<>(), null));
        // The entity is looked up by the path of the output id only, so the species string passed
        // to the property parser carries no namespace.
        PokemonEntityRenderer.render(guiGraphics, 126, 24, createPokemon(Minecraft.getInstance().level, recipe.value().getOutput().getPath()), Minecraft.getInstance());
    }

    @Override
    public void createRecipeExtras(IRecipeExtrasBuilder builder, RecipeHolder<FossilRecipe> recipe, IFocusGroup focuses)
    {
        // Placed at x = 78, between the input slots and the model drawn at x = 126.
        builder.addAnimatedRecipeArrowWidget(720).setPosition(78, 24);
    }

    @Override
    public void getTooltip(ITooltipBuilder tooltip, RecipeHolder<FossilRecipe> recipe, IRecipeSlotsView recipeSlotsView, double mouseX, double mouseY)
    {
        // The two nested checks act as one AND over the box x 106 to 159, y 8 to 55, which
        // surrounds the model's render point. The lookup uses the full output identifier; an
        // unknown species yields null and adds no line.
        if (mouseX >= 106 && mouseX < 106 + 54) if (mouseY >=  8 && mouseY <  8 + 48)
        {
            Species species = PokemonSpecies.getByIdentifier(recipe.value().getOutput());
            if (species != null) tooltip.add(species.getTranslatedName());
        }
        super.getTooltip(tooltip, recipe, recipeSlotsView, mouseX, mouseY);
    }

    /**
     * Maps a species path to its display entity. Its weak keys let an entry be dropped once its
     * key string is no longer strongly referenced elsewhere, after which createPokemon simply
     * builds it again.
     */
    static Map<String, Entity> MONS_CACHE = new WeakHashMap<>();
    private static Entity createPokemon(Level level, String species)
    {
        // Entities built for an earlier client level are dropped, so a new world neither renders
        // nor keeps them.
        if (MONS_CACHE.values().stream().anyMatch(entity -> entity.level() != level)) MONS_CACHE.clear();
        // A missing species is built once per level from a species="..." property string and
        // stored, so later frames reuse the same entity.
        if (!MONS_CACHE.containsKey(species))
        {
            PokemonProperties properties = PokemonProperties.Companion.parse("species=\"" + species + "\"");
            PokemonEntity entity = MonUtil.createDisplayPokemon(level, properties);
            MONS_CACHE.put(species, entity);
        }
        return MONS_CACHE.get(species);
    }
}
