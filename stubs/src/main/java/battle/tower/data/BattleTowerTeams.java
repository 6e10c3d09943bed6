// Stand-in for Battle Tower's BattleTowerTeams (not the real class): builds a team member from its data strings.
package battle.tower.data;

import com.cobblemon.mod.common.api.pokemon.PokemonProperties;
import com.cobblemon.mod.common.pokemon.Pokemon;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

public class BattleTowerTeams {
    /** The held item is given by id and left off when no such item exists. */
    public static Pokemon createPokemon(String species, String nature, String ability, String heldItem, int level) {
        Pokemon pokemon = PokemonProperties.Companion.parse("species=" + species + " nature=" + nature + " ability=" + ability + " level=" + level).create();
        ResourceLocation item = ResourceLocation.tryParse(heldItem);
        if (item != null && BuiltInRegistries.ITEM.containsKey(item)) pokemon.swapHeldItem(new ItemStack(BuiltInRegistries.ITEM.get(item)), false, false);
        return pokemon;
    }
}
