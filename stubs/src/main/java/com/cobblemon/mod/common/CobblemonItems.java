// Stand-in for Cobblemon's CobblemonItems (not the real class): the items the mods and their configs name.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.item.PokeBallItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class CobblemonItems {
    public static final PokeBallItem POKE_BALL = register("poke_ball", new PokeBallItem(PokeBalls.getPokeBall()));
    public static final PokeBallItem BEAST_BALL = register("beast_ball", new PokeBallItem(PokeBalls.getBeastBall()));

    static {
        for (String path : ("air_balloon zoom_lens wide_lens heat_rock flying_gem razor_claw lagging_tail iron_ball life_orb eviolite "
                + "rock_gem bug_gem electric_gem steel_gem grass_gem dark_gem fire_gem poison_gem exp_candy_l").split(" ")) {
            register(path, new Item(new Item.Properties()));
        }
    }

    private static <T extends Item> T register(String path, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", path), item);
    }
}
