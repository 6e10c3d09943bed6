/*
 * Declares the mod's deferred registers and, through them, holders for its blocks, block items,
 * plain and sequenced-assembly items, block entity types, one menu, one loot condition type and
 * one creative tab. A holder's supplier runs only when NeoForge fills that holder's registry.
 * Suppliers that call another holder's get() therefore rely on that registry having been filled
 * first, as blocks are before items and block entity types. Items go into the ITEMS register held
 * by AllTheMons rather than a register declared here. A biome colour resolver for leaves is kept
 * alongside as a shared constant.
 */
package net.welsafen.allthemons.registry;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ColorResolver;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.welsafen.allthemons.AllTheMons;
import net.welsafen.allthemons.common.block.PikaPowerBlock;
import net.welsafen.allthemons.common.block.PokemonEggBlock;
import net.welsafen.allthemons.common.block.PokemonEggIncubatorBlock;
import net.welsafen.allthemons.common.block.SoulHeartMechanismBlock;
import net.welsafen.allthemons.common.block.entity.BetterTrainerSpawnerBlockEntity;
import net.welsafen.allthemons.common.block.entity.DeoxysCrystalBlockEntity;
import net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity;
import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
import net.welsafen.allthemons.common.block.entity.PokemonEggIncubatorBlockEntity;
import net.welsafen.allthemons.common.block.entity.SoulHeartMechanismBlockEntity;
import net.welsafen.allthemons.common.item.PokemonEggItem;
import net.welsafen.allthemons.common.loot.TrainerInSeriesCondition;
import net.welsafen.allthemons.common.menu.AtmBadgesBoxMenu;

/**
 * Every block, item, block entity type, menu, loot condition and creative tab of the mod.
 */
public class AllTheMonsRegistrator {
    /**
     * A register only adds its entries once it is attached to the mod event bus. Every register
     * here uses the mod id as its namespace, so an entry named "pokemon_egg" becomes
     * allthemons:pokemon_egg, the id AllTheMonsTest looks up.
     */
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, AllTheMons.MODID);
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, AllTheMons.MODID);
    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(Registries.MENU, AllTheMons.MODID);
    public static final DeferredRegister<LootItemConditionType> LOOT_CONDITION_TYPES = DeferredRegister.create(Registries.LOOT_CONDITION_TYPE, AllTheMons.MODID);
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS = DeferredRegister.create(Registries.CREATIVE_MODE_TAB, AllTheMons.MODID);

    /**
     * Blocks start from default properties with nothing set. The name "pokemon_egg" is reused for
     * the block, its item and its block entity type, which works because each lives in a different
     * registry.
     */
    public static final DeferredHolder<Block, PokemonEggBlock> POKEMON_EGG_BLOCK = BLOCKS.register("pokemon_egg",
            () -> new PokemonEggBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, PokemonEggIncubatorBlock> POKEMON_EGG_INCUBATOR_BLOCK = BLOCKS.register("pokemon_egg_incubator",
            () -> new PokemonEggIncubatorBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, PikaPowerBlock> PIKA_POWER_BASE_BLOCK = BLOCKS.register("pika_power_base",
            () -> new PikaPowerBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, SoulHeartMechanismBlock> SOUL_HEART_MECHANISM_BLOCK = BLOCKS.register("soul_heart_mechanism",
            () -> new SoulHeartMechanismBlock(BlockBehaviour.Properties.of()));

    /**
     * The egg item is bound to the egg block through POKEMON_EGG_BLOCK.get(). That call only works
     * inside this supplier, because by then the block registry is filled; outside registration the
     * holder is still unbound. A stack size of one keeps each egg's own timer and data on a single
     * item.
     */
    public static final DeferredHolder<Item, PokemonEggItem> POKEMON_EGG_ITEM = AllTheMons.ITEMS.register("pokemon_egg",
            () -> new PokemonEggItem(POKEMON_EGG_BLOCK.get(), new Item.Properties().stacksTo(1)));
    /**
     * The other placeable blocks use a plain BlockItem, so placing them carries no egg data
     * components.
     */
    public static final DeferredHolder<Item, BlockItem> POKEMON_EGG_INCUBATOR_ITEM = AllTheMons.ITEMS.register("pokemon_egg_incubator",
            () -> new BlockItem(POKEMON_EGG_INCUBATOR_BLOCK.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> PIKA_POWER_BASE_ITEM = AllTheMons.ITEMS.register("pika_power_base",
            () -> new BlockItem(PIKA_POWER_BASE_BLOCK.get(), new Item.Properties()));
    public static final DeferredHolder<Item, BlockItem> SOUL_HEART_MECHANISM_ITEM = AllTheMons.ITEMS.register("soul_heart_mechanism",
            () -> new BlockItem(SOUL_HEART_MECHANISM_BLOCK.get(), new Item.Properties()));
    /**
     * Items with no block behind them, built from default properties; ATM_BADGE_BOX is the only
     * one limited to one per stack.
     */
    public static final DeferredHolder<Item, Item> TOKEN_ITEM = AllTheMons.ITEMS.register("token", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> VALUABLE_TOKEN_ITEM = AllTheMons.ITEMS.register("valuable_token", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> PIKASTAR = AllTheMons.ITEMS.register("pikastar", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> PIKASTAR_CHUNK = AllTheMons.ITEMS.register("pikastar_chunk", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> ATM_BADGE_BOX = AllTheMons.ITEMS.register("atm_badge_box", () -> new Item(new Item.Properties().stacksTo(1)));
    /**
     * A SequencedAssemblyItem from Create, stackable to one. AllTheMonsTest expects it to be
     * absent from the creative tab.
     */
    public static final DeferredHolder<Item, SequencedAssemblyItem> UNFINISHED_SOUL_MECHANISM_0 = AllTheMons.ITEMS.register("unfinished_soul_mechanism_0",
            () -> new SequencedAssemblyItem(new Item.Properties().stacksTo(1)));

    /**
     * A block entity type is tied to the blocks passed to the builder, here the block from
     * POKEMON_EGG_BLOCK.get(). build(null) supplies no data-fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PokemonEggBlockEntity>> POKEMON_EGG_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("pokemon_egg",
            () -> BlockEntityType.Builder.of(PokemonEggBlockEntity::new, POKEMON_EGG_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PokemonEggIncubatorBlockEntity>> POKEMON_EGG_INCUBATOR_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("pokemon_egg_incubator",
            () -> BlockEntityType.Builder.of(PokemonEggIncubatorBlockEntity::new, POKEMON_EGG_INCUBATOR_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PikaPowerBlockEntity>> PIKA_POWER_BASE_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("pika_power_base",
            () -> BlockEntityType.Builder.of(PikaPowerBlockEntity::new, PIKA_POWER_BASE_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SoulHeartMechanismBlockEntity>> SOUL_HEART_MECHANISM_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("soul_heart_mechanism",
            () -> BlockEntityType.Builder.of(SoulHeartMechanismBlockEntity::new, SOUL_HEART_MECHANISM_BLOCK.get()).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DeoxysCrystalBlockEntity>> DEOXYS_CRYSTAL_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("deoxys_crystal",
            () -> BlockEntityType.Builder.of(DeoxysCrystalBlockEntity::new).build(null));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BetterTrainerSpawnerBlockEntity>> TRAINER_SPAWNER_BLOCK_ENTITY = BLOCK_ENTITY_TYPES.register("trainer_spawner",
            () -> BlockEntityType.Builder.of(BetterTrainerSpawnerBlockEntity::new).build(null));

    /**
     * The menu constructor reference is the factory that builds an AtmBadgesBoxMenu on the client
     * side when the menu is opened.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<AtmBadgesBoxMenu>> ATM_BADGES_BOX_MENU = MENUS.register("atm_badges_box",
            () -> new MenuType<>(AtmBadgesBoxMenu::new));

    /**
     * Wraps TrainerInSeriesCondition.CODEC. Loot tables use that codec to read the condition under
     * the id allthemons:trainer_in_series.
     */
    public static final DeferredHolder<LootItemConditionType, LootItemConditionType> TRAINER_IN_SERIES = LOOT_CONDITION_TYPES.register("trainer_in_series",
            () -> new LootItemConditionType(TrainerInSeriesCondition.CODEC));

    /**
     * The key is built first so the tab can be referred to by key. Registering under
     * TAB_KEY.location().getPath() keeps the holder's id, allthemons:allthemons, equal to the key.
     */
    public static final ResourceKey<CreativeModeTab> TAB_KEY = ResourceKey.create(Registries.CREATIVE_MODE_TAB, ResourceLocation.fromNamespaceAndPath(AllTheMons.MODID, "allthemons"));
    /**
     * The icon is a supplier, so the egg item is looked up only when the icon is needed, after
     * items exist. The title is a translation key, not literal text.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> TAB = CREATIVE_MODE_TABS.register(TAB_KEY.location().getPath(),
            () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.allthemons"))
                    .icon(() -> new ItemStack(POKEMON_EGG_ITEM.get()))
                    .build());

    /**
     * Apricorn leaves take the foliage colour of their biome.
     */
    public static final ColorResolver APRICORN_LEAVES_COLOR_RESOLVER = (Biome biome, double x, double z) -> biome.getFoliageColor();
}
