// Stand-in for Cobblemon's CobblemonItems (not the real class): the items the mods and their configs name.
package com.cobblemon.mod.common;

import com.cobblemon.mod.common.api.pokeball.PokeBalls;
import com.cobblemon.mod.common.item.PokeBallItem;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import java.util.List;

import com.cobblemon.mod.common.api.tags.CobblemonItemTags;

import net.minecraft.tags.TagKey;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;

public class CobblemonItems {
    /**
     * Only the items in this class exist here; Cobblemon registers many more.
     */
    public static final PokeBallItem POKE_BALL = register("poke_ball", new PokeBallItem(PokeBalls.getPokeBall()));
    public static final PokeBallItem BEAST_BALL = register("beast_ball", new PokeBallItem(PokeBalls.getBeastBall()));

    public static final Item LIGHT_BALL = register("light_ball", new Item(new Item.Properties()));
    public static final Item DESTINY_KNOT = register("destiny_knot", new Item(new Item.Properties()));
    public static final Item EVERSTONE = register("everstone", new Item(new Item.Properties()));
    public static final Item LINK_CABLE = register("link_cable", new Item(new Item.Properties()));
    public static final Item MIRROR_HERB = register("mirror_herb", new Item(new Item.Properties()));
    public static final BlockItem APRICORN_LEAVES = register("apricorn_leaves", new BlockItem(CobblemonBlocks.APRICORN_LEAVES, new Item.Properties()));

    static {
        for (String path : ("air_balloon zoom_lens wide_lens heat_rock flying_gem razor_claw lagging_tail iron_ball life_orb eviolite "
                + "rock_gem bug_gem electric_gem steel_gem grass_gem dark_gem fire_gem poison_gem exp_candy_l").split(" ")) {
            register(path, new Item(new Item.Properties()));
        }
        // Each power item is the one item of its tag.
        for (TagKey<Item> tag : List.of(CobblemonItemTags.POWER_ANKLET, CobblemonItemTags.POWER_BAND, CobblemonItemTags.POWER_BELT,
                CobblemonItemTags.POWER_BRACER, CobblemonItemTags.POWER_LENS, CobblemonItemTags.POWER_WEIGHT)) {
            // Tags are bound in code here, each to one item; in the game, item tags come from data
            // pack files.
            BuiltInRegistries.ITEM.bindTag(tag, register(tag.location().getPath(), new Item(new Item.Properties())));
        }
    }

    private static <T extends Item> T register(String path, T item) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", path), item);
    }
}
