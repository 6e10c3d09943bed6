// Stand-in for Cobblemon's Natures (not the real class): the 25 natures by name.
package com.cobblemon.mod.common.api.pokemon;

import com.cobblemon.mod.common.pokemon.Nature;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.minecraft.resources.ResourceLocation;

public class Natures {
    public static final Natures INSTANCE = new Natures();
    private static final Random RANDOM = new Random();
    private static final List<Nature> NATURES = new ArrayList<>();

    static {
        for (String name : ("hardy lonely brave adamant naughty bold docile relaxed impish lax timid hasty serious jolly naive "
                + "modest mild quiet bashful rash calm gentle sassy careful quirky").split(" ")) {
            NATURES.add(new Nature(ResourceLocation.fromNamespaceAndPath("cobblemon", name)));
        }
    }

    public static Nature getNature(String name) {
        ResourceLocation id = ResourceLocation.tryParse(name.contains(":") ? name : "cobblemon:" + name);
        for (Nature nature : NATURES) if (nature.getName().equals(id)) return nature;
        return null;
    }

    public static Nature getRandomNature() {
        return NATURES.get(RANDOM.nextInt(NATURES.size()));
    }
}
