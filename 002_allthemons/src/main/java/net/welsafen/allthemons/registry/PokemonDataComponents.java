/*
 * Registers the data component types that the egg item and the egg block entity read and write,
 * plus a few other item states, all under the mod's namespace. Every field goes through the one
 * private helper. The helper takes the component's value type from the field it is assigned to and
 * builds the type lazily when the data component registry is filled.
 */
package net.welsafen.allthemons.registry;

import com.cobblemon.mod.common.api.moves.MoveTemplate;

import java.util.List;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.welsafen.allthemons.AllTheMons;
import net.welsafen.allthemons.util.Region;

/**
 * The item components that carry egg data between the egg item and the egg block entity, and the other item states.
 */
public class PokemonDataComponents {
    /**
     * Holds every component type below. Names become allthemons:<name>, so EGG_TIME is registered
     * as allthemons:egg_time.
     */
    public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS = DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, AllTheMons.MODID);

    /**
     * As the tests use them, SPECIES holds a species id such as cobblemon:pikachu. EGG_TIME is a
     * countdown in ticks and EGG_LEVEL the egg's level. HEATED marks an egg that counts down twice
     * as fast, and IVS maps stat names to values, such as "hp" to 31.
     */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> SPECIES = register("species");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> NATURE = register("nature");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<MoveTemplate>>> EGG_MOVES = register("egg_moves");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<String>>> FEATURES = register("features");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<List<String>>> ASPECTS = register("aspects");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Map<String, Integer>>> IVS = register("ivs");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> EGG_TIME = register("egg_time");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> EGG_LEVEL = register("egg_level");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> SHINY_MODIFIER = register("shiny_modifier");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> ABILITY = register("ability");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> ABILITY_SLOT = register("ability_slot");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Boolean>> HEATED = register("heated");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<ResourceLocation>> CAUGHT_BALL = register("caught_ball");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Integer>> OPEN_STATE = register("open_state");
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Region>> REGION = register("region");

    /**
     * T is inferred from the field the result is assigned to, for example Integer for EGG_TIME.
     * Only the name and that type reach the builder here.
     */
    private static <T> DeferredHolder<DataComponentType<?>, DataComponentType<T>> register(String name) {
        return DATA_COMPONENTS.register(name, () -> DataComponentType.<T>builder().build());
    }
}
