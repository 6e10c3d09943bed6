/*
 * Checks what the client setup registers: item property predicates, a Flywheel visualizer, a menu
 * screen, extra models, block entity renderers and item and block colours. It also checks the item
 * handler capability on the badge box. A StandInServer start runs the registration, and the
 * results are read back from the ItemProperties and SimpleBlockEntityVisualizer registries and
 * from the static collections on StandInClient.
 */
package net.welsafen.allthemons.event;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.CobblemonItems;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;

import dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.welsafen.allthemons.client.screen.AtmBadgesBoxScreen;
import net.welsafen.allthemons.client.visual.block.PikaPowerVisual;
import net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;
import net.welsafen.allthemons.util.Region;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import pkgbadges.item.inventory.BackpackInventoryCapability;
import standin.StandInClient;
import standin.StandInServer;

class ClientEventsTest {
    @TempDir
    Path dir;

    /**
     * Evaluates a registered item property with a null level and entity and seed 0, so the value
     * depends only on the stack.
     */
    private static float property(Item item, String name, ItemStack stack) {
        return ItemProperties.getProperty(item, ResourceLocation.withDefaultNamespace(name)).unclampedCall(stack, null, null, 0);
    }

    private static ItemStack tokens(Item item, int count) {
        return new ItemStack(item, count);
    }

    @Test
    void badgeBoxExposesItsItemHandler() {
        // Starting and stopping the server is enough to register capabilities. The assertions
        // afterwards only read item stacks.
        StandInServer.start(dir).stop();

        assertInstanceOf(BackpackInventoryCapability.class, new ItemStack(AllTheMonsRegistrator.ATM_BADGE_BOX.get()).getCapability(Capabilities.ItemHandler.ITEM));
        // A token has no item handler, so the capability is provided only for the badge box.
        assertNull(new ItemStack(AllTheMonsRegistrator.TOKEN_ITEM.get()).getCapability(Capabilities.ItemHandler.ITEM));
    }

    @Test
    @SuppressWarnings("unchecked")
    void clientSetupRegistersPredicatesVisualizerScreenModelsRenderersAndColours() {
        StandInServer server = StandInServer.start(dir);

        ItemStack egg = new ItemStack(AllTheMonsRegistrator.POKEMON_EGG_ITEM.get());
        // The egg's level property defaults to 1 without EGG_LEVEL and otherwise follows the
        // component: 4 gives 4f.
        assertEquals(1f, property(egg.getItem(), "level", egg));
        egg.set(PokemonDataComponents.EGG_LEVEL, 4);
        assertEquals(4f, property(egg.getItem(), "level", egg));
        for (Item token : List.of(AllTheMonsRegistrator.TOKEN_ITEM.get(), AllTheMonsRegistrator.VALUABLE_TOKEN_ITEM.get())) {
            // Both token items map stack sizes 1, 2, 16 and 17 to levels 1, 2, 2 and 3. The band
            // changes between 1 and 2 and again between 16 and 17.
            assertEquals(List.of(1f, 2f, 2f, 3f), List.of(1, 2, 16, 17).stream().map(n -> property(token, "level", tokens(token, n))).toList());
        }
        ItemStack box = new ItemStack(AllTheMonsRegistrator.ATM_BADGE_BOX.get());
        assertEquals(1f, property(box.getItem(), "open_state", box));
        SequencedAssemblyItem unfinished = AllTheMonsRegistrator.UNFINISHED_SOUL_MECHANISM_0.get();
        ItemStack progress = new ItemStack(unfinished);
        // The unfinished soul mechanism reuses Create's sequenced_assembly_progress property,
        // which reports the stored PROGRESS value directly, here 0.5.
        progress.set(() -> SequencedAssemblyItem.PROGRESS, 0.5f);
        assertEquals(0.5f, ItemProperties.getProperty(unfinished, ResourceLocation.fromNamespaceAndPath("create", "sequenced_assembly_progress")).unclampedCall(progress, null, null, 0));

        SimpleBlockEntityVisualizer visualizer = SimpleBlockEntityVisualizer.VISUALIZERS.get(AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK_ENTITY.get());
        PikaPowerBlockEntity base = new PikaPowerBlockEntity(BlockPos.ZERO, AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK.get().defaultBlockState());
        // The visualizer factory wraps the given block entity in a PikaPowerVisual.
        // skipVanillaRender is false, so the vanilla renderer still runs as well.
        assertEquals(base, ((PikaPowerVisual) visualizer.factory().create(null, base, 0f)).getBlockEntity());
        assertFalse(visualizer.skipVanillaRender().test(base));

        MenuScreens.ScreenConstructor<?, ?> screen = (MenuScreens.ScreenConstructor<?, ?>) StandInClient.SCREENS.get(AllTheMonsRegistrator.ATM_BADGES_BOX_MENU.get());
        // The constructor registered for the badge box menu type builds an AtmBadgesBoxScreen. The
        // menu is created with container id 1 and a null inventory.
        assertInstanceOf(AtmBadgesBoxScreen.class, ((MenuScreens.ScreenConstructor<net.welsafen.allthemons.common.menu.AtmBadgesBoxMenu, ?>) screen)
                .create(AllTheMonsRegistrator.ATM_BADGES_BOX_MENU.get().create(1, null), null, Component.empty()));
        // Exactly six extra models are registered in the allthemons namespace, and the unfinished
        // ancient vibranium ball is one of them as a standalone variant.
        assertEquals(6, StandInClient.EXTRA_MODELS.stream().filter(m -> m.id().getNamespace().equals("allthemons")).count());
        assertTrue(StandInClient.EXTRA_MODELS.contains(new ModelResourceLocation(ResourceLocation.fromNamespaceAndPath("allthemons", "item/unfinished_ancient_vibranium_ball"), "standalone")));
        for (var type : List.of(AllTheMonsRegistrator.DEOXYS_CRYSTAL_BLOCK_ENTITY, AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK_ENTITY,
                AllTheMonsRegistrator.TRAINER_SPAWNER_BLOCK_ENTITY, AllTheMonsRegistrator.POKEMON_EGG_INCUBATOR_BLOCK_ENTITY, AllTheMonsRegistrator.POKEMON_EGG_BLOCK_ENTITY)) {
            // Each of these block entity types needs a renderer. The type id is the failure
            // message, so a missing one is named.
            assertTrue(StandInClient.RENDERERS.containsKey(type.get()), type.getId().toString());
        }

        // Apricorn leaves get a fixed item colour regardless of the stack. The Pikastar colour
        // comes from its REGION component and falls back to Region.NONE when the component is
        // absent.
        assertEquals(0x827907, StandInClient.ITEM_COLORS.get(CobblemonItems.APRICORN_LEAVES).getColor(new ItemStack(CobblemonItems.APRICORN_LEAVES), 0));
        ItemStack pikastar = new ItemStack(AllTheMonsRegistrator.PIKASTAR.get());
        assertEquals(Region.NONE.getColor(), StandInClient.ITEM_COLORS.get(pikastar.getItem()).getColor(pikastar, 0));
        pikastar.set(PokemonDataComponents.REGION, Region.GALARIAN);
        assertEquals(Region.GALARIAN.getColor(), StandInClient.ITEM_COLORS.get(pikastar.getItem()).getColor(pikastar, 0));
        var leaves = StandInClient.BLOCK_COLORS.get(CobblemonBlocks.APRICORN_LEAVES);
        // With a level and position, the leaves block colour is the biome's foliage colour. With
        // null level and position, it falls back to the same fixed value the item uses.
        assertEquals(server.overworld().getBiome(BlockPos.ZERO).getFoliageColor(), leaves.getColor(null, server.overworld(), BlockPos.ZERO, 0));
        assertEquals(0x827907, leaves.getColor(null, null, null, 0));
        assertTrue(StandInClient.COLOR_RESOLVERS.contains(AllTheMonsRegistrator.APRICORN_LEAVES_COLOR_RESOLVER));
        server.stop();
    }
}
