/*
 * Client-side hooks that connect the mod's items, blocks and menus to Minecraft rendering. They
 * cover item model predicates, the badge box screen, extra standalone ball models, block entity
 * renderers, and item and block tint handlers. The subscriber annotation limits all of this to the
 * client distribution. Setup work is queued with enqueueWork instead of running inline in the
 * event. The apricorn leaves block tint reads from the color resolver registered in
 * registerColorResolvers, and falls back to the same fixed hex colour that the apricorn leaves
 * item uses.
 */
package net.welsafen.allthemons.event;

import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.CobblemonItems;

import cy.jdkdigital.productivelib.util.ColorUtil;

import net.welsafen.allthemons.client.render.block.BetterTrainerSpawnerBlockEntityRenderer;
import net.welsafen.allthemons.client.render.block.DeoxysCrystalBlockEntityRenderer;
import net.welsafen.allthemons.client.render.block.PikaPowerBlockEntityRenderer;
import net.welsafen.allthemons.client.render.block.PokemonEggBlockEntityRenderer;
import net.welsafen.allthemons.client.render.block.PokemonEggIncubatorBlockEntityRenderer;
import net.welsafen.allthemons.client.screen.AtmBadgesBoxScreen;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;
import net.welsafen.allthemons.util.Region;
import net.minecraft.client.renderer.item.ItemProperties;
import net.minecraft.client.resources.model.ModelResourceLocation;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.ModelEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = "allthemons", value = Dist.CLIENT)
public class ClientEvents {
    @SubscribeEvent
    public static void onClientSetup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> {
            // The egg's "level" predicate reads the EGG_LEVEL component and falls back to 1 when
            // the stack lacks it, so model overrides can pick a texture per egg level.
            ItemProperties.register(AllTheMonsRegistrator.POKEMON_EGG_ITEM.get(), ResourceLocation.withDefaultNamespace("level"), (itemStack, level, livingEntity, seed) -> itemStack.getOrDefault(PokemonDataComponents.EGG_LEVEL, 1));
            // Stack size maps to three predicate values: a count of 1 gives 1, counts 2 to 16 give
            // 2, and 17 or more give 3. For example, 16 tokens yield 2 and 17 yield 3.
            ItemProperties.register(AllTheMonsRegistrator.TOKEN_ITEM.get(), ResourceLocation.withDefaultNamespace("level"), (itemStack, level, livingEntity, seed) -> itemStack.getCount() == 1 ? 1f : itemStack.getCount() < 17 ? 2f : 3f);
            // Uses the same count thresholds as the plain token, so both token items switch models
            // at identical stack sizes.
            ItemProperties.register(AllTheMonsRegistrator.VALUABLE_TOKEN_ITEM.get(), ResourceLocation.withDefaultNamespace("level"), (itemStack, level, livingEntity, seed) -> itemStack.getCount() == 1 ? 1f : itemStack.getCount() < 17 ? 2f : 3f);
            // A badge box without the OPEN_STATE component reports 1 to its model overrides.
            ItemProperties.register(AllTheMonsRegistrator.ATM_BADGE_BOX.get(), ResourceLocation.withDefaultNamespace("open_state"), (itemStack, level, livingEntity, seed) -> itemStack.getOrDefault(PokemonDataComponents.OPEN_STATE, 1));

            // Create's sequenced assembly progress predicate for the first soul mechanism stage
            ResourceLocation sequencedProgressId = ResourceLocation.fromNamespaceAndPath("create", "sequenced_assembly_progress");
            ItemProperties.register(AllTheMonsRegistrator.UNFINISHED_SOUL_MECHANISM_0.get(),
                    sequencedProgressId,
                    (stack, level, entity, seed) -> {
                        net.minecraft.world.item.Item item = stack.getItem();
                        // Any item that isn't a SequencedAssemblyItem reports 0 progress, so the
                        // model override stays at its first stage.
                        return item instanceof com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem sai
                                ? sai.getProgress(stack)
                                : 0f;
                    });

            // Register Flywheel BlockEntityVisualizer for Pika Power base; vanilla rendering is kept as well
            dev.engine_room.flywheel.lib.visualization.SimpleBlockEntityVisualizer.builder(
                            AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK_ENTITY.get())
                    .factory((dev.engine_room.flywheel.api.visualization.VisualizationContext ctx, net.minecraft.world.level.block.entity.BlockEntity be, float partialTicks) ->
                            new net.welsafen.allthemons.client.visual.block.PikaPowerVisual(
                                    ctx,
                                    (net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity) be,
                                    partialTicks))
                    .skipVanillaRender(be -> false)
                    .apply();
        });
    }

    @SubscribeEvent
    public static void registerMenuScreens(RegisterMenuScreensEvent event) {
        // A new screen instance is built each time this menu type is opened.
        event.register(AllTheMonsRegistrator.ATM_BADGES_BOX_MENU.get(), ((menu, inventory, title) -> new AtmBadgesBoxScreen(menu, inventory, title)));
    }

    @SubscribeEvent( priority = EventPriority.HIGH )
    public static void registerModel(ModelEvent.RegisterAdditional event) {
        // Registers two standalone models for each of the three types, six in total. For example,
        // "vibranium" adds item/unfinished_vibranium_ball and
        // item/unfinished_ancient_vibranium_ball. HIGH priority places this listener ahead of
        // normal-priority ones.
        for (String type : new String[]{"allthemodium", "vibranium", "unobtainium"}) {
            event.register(new ModelResourceLocation(ResourceLocation.fromNamespaceAndPath("allthemons", "item/unfinished_" + type + "_ball"), "standalone"));
            event.register(new ModelResourceLocation(ResourceLocation.fromNamespaceAndPath("allthemons", "item/unfinished_ancient_" + type + "_ball"), "standalone"));
        }
    }
    @SubscribeEvent
    public static void registerEntityRendering(EntityRenderersEvent.RegisterRenderers renderers) {
        // Block renderers
        renderers.registerBlockEntityRenderer(AllTheMonsRegistrator.DEOXYS_CRYSTAL_BLOCK_ENTITY.get(), DeoxysCrystalBlockEntityRenderer::new);
        // This block entity also gets a Flywheel visualizer during client setup. That visualizer
        // does not skip vanilla rendering, so this renderer still draws as well.
        renderers.registerBlockEntityRenderer(AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK_ENTITY.get(), PikaPowerBlockEntityRenderer::new);
        renderers.registerBlockEntityRenderer(AllTheMonsRegistrator.TRAINER_SPAWNER_BLOCK_ENTITY.get(), BetterTrainerSpawnerBlockEntityRenderer::new);
        renderers.registerBlockEntityRenderer(AllTheMonsRegistrator.POKEMON_EGG_INCUBATOR_BLOCK_ENTITY.get(), PokemonEggIncubatorBlockEntityRenderer::new);
        renderers.registerBlockEntityRenderer(AllTheMonsRegistrator.POKEMON_EGG_BLOCK_ENTITY.get(), PokemonEggBlockEntityRenderer::new);
    }


    @SubscribeEvent
    public static void registerItemColors(RegisterColorHandlersEvent.Item event) {
        event.register((stack, tintIndex) -> {
            // The tint index is ignored, so every tinted layer gets the same fixed colour that the
            // block handler uses as its fallback.
            return ColorUtil.getCacheColor("#827907");
        }, CobblemonItems.APRICORN_LEAVES);

        event.register((itemStack, i) -> {
            // Stacks without a REGION component fall back to Region.NONE, and NONE's own colour is
            // used.
            final Region region = itemStack.getOrDefault(PokemonDataComponents.REGION, Region.NONE);

            return region.getColor();
        }, AllTheMonsRegistrator.PIKASTAR.get());
    }


    @SubscribeEvent
    public static void registerColorResolvers(RegisterColorHandlersEvent.ColorResolvers event) {
        // The block color handler below queries this resolver, so it has to be registered for that
        // lookup to work.
        event.register(AllTheMonsRegistrator.APRICORN_LEAVES_COLOR_RESOLVER);
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        event.register((blockState, lightReader, pos, tintIndex) -> {
            // The biome-based resolver needs both a world reader and a position. When either is
            // null, the fixed colour below is returned instead.
            if(lightReader != null && pos != null) {
                return lightReader.getBlockTint(pos, AllTheMonsRegistrator.APRICORN_LEAVES_COLOR_RESOLVER);
            }
            return ColorUtil.getCacheColor("#827907");
        }, CobblemonBlocks.APRICORN_LEAVES);
    }

}
