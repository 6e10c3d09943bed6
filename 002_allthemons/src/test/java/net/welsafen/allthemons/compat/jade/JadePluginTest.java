/*
 * Tests the Jade tooltip providers registered by JadePlugin: the Pokémon name line, the egg
 * countdown lines on the incubator and the egg block, and the soul heart registration. Each test
 * gets its own StandInServer from startServer. The AfterEach resets the static Cobblemon.config
 * flag because it is shared state that would otherwise leak into the next test. nameLine and
 * timeLine copy Jade's flow by hand: server data is written into a CompoundTag first, then the
 * client components build the tooltip from it.
 */
package net.welsafen.allthemons.compat.jade;

import static net.welsafen.allthemons.TestSupport.pokemon;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pokedex.PokedexEntryProgress;
import com.cobblemon.mod.common.client.CobblemonClient;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
import net.welsafen.allthemons.common.block.entity.PokemonEggIncubatorBlockEntity;
import net.welsafen.allthemons.common.block.entity.SoulHeartMechanismBlockEntity;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import snownee.jade.api.BlockAccessor;
import snownee.jade.api.EntityAccessor;
import snownee.jade.api.IBlockComponentProvider;
import snownee.jade.api.IEntityComponentProvider;
import snownee.jade.api.IServerDataProvider;
import snownee.jade.api.JadeIds;
import snownee.jade.impl.Tooltip;
import snownee.jade.impl.WailaRegistration;
import snownee.jade.impl.ui.TextElement;
import standin.StandInServer;

class JadePluginTest {
    @TempDir
    Path dir;
    StandInServer server;

    @BeforeEach
    void startServer() {
        server = StandInServer.start(dir);
    }

    @AfterEach
    void stop() {
        Cobblemon.config.setDisplayNameForUnknownPokemon(false);
        server.stop();
    }

    /**
     * Seeds the tooltip with the incoming name tagged CORE_OBJECT_NAME, lets the provider rewrite
     * it, then reads back the first element under that tag. This returns the provider's final name
     * text.
     */
    private static String nameLine(IEntityComponentProvider provider, PokemonEntity entity, Component name) {
        Tooltip tooltip = new Tooltip();
        tooltip.add(0, new TextElement(name).tag(JadeIds.CORE_OBJECT_NAME));
        provider.appendTooltip(tooltip, new EntityAccessor(entity), null);
        return ((TextElement) tooltip.get(JadeIds.CORE_OBJECT_NAME).getFirst()).text.getString();
    }

    @SuppressWarnings("unchecked")
    private static String timeLine(BlockEntity blockEntity, Class<?> blockClass) {
        CompoundTag data = new CompoundTag();
        WailaRegistration.INSTANCE.blockData.get(blockEntity.getClass()).forEach(p -> ((IServerDataProvider<BlockAccessor>) p).appendServerData(data, new BlockAccessor(blockEntity, null)));
        Tooltip tooltip = new Tooltip();
        WailaRegistration.INSTANCE.blockComponents.get(blockClass).forEach(p -> ((IBlockComponentProvider) p).appendTooltip(tooltip, new BlockAccessor(blockEntity, data), null));
        return tooltip.getElements().isEmpty() ? "" : ((TextElement) tooltip.getElements().getFirst()).text.getString();
    }

    @Test
    void unknownPokemonAreNamedQuestionMarksUnlessTheConfigShowsThem() {
        PokemonEntity pikachu = new PokemonEntity(server.overworld(), pokemon("species=pikachu"), CobblemonEntities.POKEMON);
        // Uses the provider from the global WailaRegistration, which the server start has already
        // filled.
        IEntityComponentProvider provider = (IEntityComponentProvider) WailaRegistration.INSTANCE.entityComponents.get(PokemonEntity.class).getFirst();

        // An uncaught, unconfigured Pikachu is shown as "???". It gets its name back either
        // through the config flag or, once the flag is off again, through a CAUGHT entry in the
        // client Pokédex.
        assertEquals("???", nameLine(provider, pikachu, Component.literal("Pikachu")));
        Cobblemon.config.setDisplayNameForUnknownPokemon(true);
        assertEquals("Pikachu", nameLine(provider, pikachu, Component.literal("Pikachu")));
        Cobblemon.config.setDisplayNameForUnknownPokemon(false);
        CobblemonClient.INSTANCE.getClientPokedexData().receive(ResourceLocation.parse("cobblemon:pikachu"), PokedexEntryProgress.CAUGHT);
        assertEquals("Pikachu", nameLine(provider, pikachu, Component.literal("Pikachu")));
    }

    @Test
    void withTheCatchIndicatorLoadedItsGlyphIsStrippedFromTheName() {
        // The catchindicator container must be in ModList before registerClient runs, and a fresh
        // WailaRegistration is used for this. The provider taken from it is therefore built with
        // that mod present, which the global registration made at server start was not.
        ModList.get().add(new ModContainer("catchindicator", BusBuilder.builder().build()));
        WailaRegistration registration = new WailaRegistration();
        new JadePlugin().registerClient(registration);
        IEntityComponentProvider provider = (IEntityComponentProvider) registration.entityComponents.get(PokemonEntity.class).getFirst();
        PokemonEntity pidgey = new PokemonEntity(server.overworld(), pokemon("species=pidgey"), CobblemonEntities.POKEMON);
        // The glyph is recognised by its font, catchindicator:icons, rather than by its character.
        Style glyph = Style.EMPTY.withFont(ResourceLocation.fromNamespaceAndPath("catchindicator", "icons"));

        // A name made of the glyph, a space and the species comes out as plain "Pidgey", so both
        // the glyph and the space that follows it are dropped. A name without the glyph is left
        // unchanged.
        assertEquals("Pidgey", nameLine(provider, pidgey, Component.empty().append(Component.literal("●").withStyle(glyph)).append(Component.literal(" ")).append(Component.literal("Pidgey"))));
        assertEquals("Pidgey", nameLine(provider, pidgey, Component.literal("Pidgey")));
    }

    @Test
    void incubatorTakesAnEggCountsItDownAndGivesItBackAndTheEggBlockShowsItsTime() {
        ServerLevel level = server.overworld();
        ServerPlayer ash = server.join("Ash");
        level.setBlockAndUpdate(BlockPos.ZERO, AllTheMonsRegistrator.POKEMON_EGG_INCUBATOR_BLOCK.get().defaultBlockState());
        PokemonEggIncubatorBlockEntity incubator = (PokemonEggIncubatorBlockEntity) level.getBlockEntity(BlockPos.ZERO);
        Class<?> incubatorBlock = AllTheMonsRegistrator.POKEMON_EGG_INCUBATOR_BLOCK.get().getClass();
        BlockHitResult hit = new BlockHitResult(Vec3.ZERO, Direction.UP, BlockPos.ZERO, false);
        // An empty incubator produces no tooltip elements, so timeLine returns "".
        assertEquals("", timeLine(incubator, incubatorBlock));
        ItemStack eggs = new ItemStack(AllTheMonsRegistrator.POKEMON_EGG_ITEM.get(), 2);
        eggs.set(PokemonDataComponents.SPECIES, ResourceLocation.parse("cobblemon:pikachu"));
        eggs.set(PokemonDataComponents.EGG_TIME, 1200);
        ash.setItemInHand(InteractionHand.MAIN_HAND, eggs);

        // The first use inserts one egg from the stack of two and returns CONSUME. The second
        // returns PASS because the slot is already taken, which leaves one egg in hand.
        assertEquals(InteractionResult.CONSUME, ash.gameMode.useItemOn(ash, level, eggs, InteractionHand.MAIN_HAND, hit));
        assertEquals(InteractionResult.PASS, ash.gameMode.useItemOn(ash, level, eggs, InteractionHand.MAIN_HAND, hit));
        assertEquals(1, eggs.getCount());
        ItemStack egg = incubator.itemHandler.getStackInSlot(0);
        assertEquals(1, egg.getCount());
        // The expected texts fit EGG_TIME / 60 whole seconds: 1200 becomes 20s, and after 20 ticks
        // 1140 becomes 19s.
        assertEquals("Hatches in: 20s", timeLine(incubator, incubatorBlock));
        for (int i = 0; i < 20; i++) server.tickServer();
        // Twenty ticks take 60 off EGG_TIME (1200 to 1140), which is 3 per tick while the egg sits
        // in the incubator.
        assertEquals(1140, egg.get(PokemonDataComponents.EGG_TIME));
        assertEquals("Hatches in: 19s", timeLine(incubator, incubatorBlock));
        egg.set(PokemonDataComponents.HEATED, true);
        // Once the egg is HEATED, the shown time halves and rounds down: 19.5 becomes 9s. One tick
        // then removes 6 instead of 3 (1140 to 1134).
        assertEquals("Hatches in: 9s", timeLine(incubator, incubatorBlock));
        server.tickServer();
        assertEquals(1134, egg.get(PokemonDataComponents.EGG_TIME));
        egg.set(PokemonDataComponents.EGG_TIME, 4);
        server.tickServer();
        // With 4 left, a 6-point tick ends at 0 rather than -2, so the countdown stops at zero.
        assertEquals(0, egg.get(PokemonDataComponents.EGG_TIME));

        ash.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // An empty hand takes the egg back out with CONSUME. One more tick at EGG_TIME 0 then
        // empties the returned stack.
        assertEquals(InteractionResult.CONSUME, ash.gameMode.useItemOn(ash, level, ItemStack.EMPTY, InteractionHand.MAIN_HAND, hit));
        assertTrue(incubator.itemHandler.getStackInSlot(0).isEmpty());
        assertEquals(egg, ash.getMainHandItem());
        server.tickServer();
        assertTrue(egg.isEmpty());

        level.setBlockAndUpdate(BlockPos.ZERO.above(), AllTheMonsRegistrator.POKEMON_EGG_BLOCK.get().defaultBlockState().setValue(BlockStateProperties.LIT, true));
        PokemonEggBlockEntity eggBlock = (PokemonEggBlockEntity) level.getBlockEntity(BlockPos.ZERO.above());
        eggBlock.species = com.cobblemon.mod.common.api.pokemon.PokemonSpecies.getByName("pikachu");
        eggBlock.eggTime = 800;
        // The egg block is placed LIT, and its own timer maps 800 to the same 20s that the
        // incubator shows for 1200, so the two blocks convert at different rates.
        assertEquals("Hatches in: 20s", timeLine(eggBlock, AllTheMonsRegistrator.POKEMON_EGG_BLOCK.get().getClass()));

        // SoulHeartProvider is registered both as server data for the block entity and as the only
        // tooltip component for the block.
        assertTrue(WailaRegistration.INSTANCE.blockData.get(SoulHeartMechanismBlockEntity.class).contains(SoulHeartProvider.INSTANCE));
        assertEquals(List.of(SoulHeartProvider.INSTANCE), WailaRegistration.INSTANCE.blockComponents.get(AllTheMonsRegistrator.SOUL_HEART_MECHANISM_BLOCK.get().getClass()));
    }
}
