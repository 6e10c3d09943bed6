// Stand-in for Cobblemon's CobblemonItemTags (not the real class).
package com.cobblemon.mod.common.api.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class CobblemonItemTags {
    public static final TagKey<Item> POWER_ANKLET = tag("power_anklet");
    public static final TagKey<Item> POWER_BAND = tag("power_band");
    public static final TagKey<Item> POWER_BELT = tag("power_belt");
    public static final TagKey<Item> POWER_BRACER = tag("power_bracer");
    public static final TagKey<Item> POWER_LENS = tag("power_lens");
    public static final TagKey<Item> POWER_WEIGHT = tag("power_weight");

    private static TagKey<Item> tag(String path) {
        return TagKey.create(Registries.ITEM, ResourceLocation.fromNamespaceAndPath("cobblemon", path));
    }
}
