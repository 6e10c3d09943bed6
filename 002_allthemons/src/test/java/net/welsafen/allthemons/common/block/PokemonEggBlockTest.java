/*
 * Exercises the egg block in the overworld of a StandInServer started with an incubation time of
 * 1000. Placing an egg item copies its data components into the block entity and block state, and
 * pick-block copies them back out. The block entity's countdown then hatches a Pokémon above the
 * block. Cobblemon's shiny rate is global, so it is restored after each test because the hatch
 * test lowers it.
 */
package net.welsafen.allthemons.common.block;

import static net.welsafen.allthemons.TestSupport.start;
import static net.welsafen.allthemons.TestSupport.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.StreamSupport;

import kotlin.Unit;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class PokemonEggBlockTest {
    /**
     * Every placement targets this block or the one next to it at x + 1.
     */
    static final BlockPos POS = new BlockPos(3, -60, 3);

    @TempDir
    Path dir;
    StandInServer server;
    ServerLevel level;

    @BeforeEach
    void startServer() {
        server = start(dir, "eggIncubationTime = 1000\n");
        level = server.overworld();
    }

    @AfterEach
    void stop() {
        Cobblemon.config.setShinyRate(8192f);
        server.stop();
    }

    /**
     * Builds a fully populated egg item. Its shiny modifier of 6 is what the hatch test divides
     * the shiny rate by.
     */
    private ItemStack egg(int time, boolean heated) {
        ItemStack stack = new ItemStack(AllTheMonsRegistrator.POKEMON_EGG_ITEM.get());
        stack.set(PokemonDataComponents.SPECIES, ResourceLocation.parse("cobblemon:pikachu"));
        stack.set(PokemonDataComponents.EGG_TIME, time);
        stack.set(PokemonDataComponents.EGG_LEVEL, 3);
        stack.set(PokemonDataComponents.NATURE, "modest");
        stack.set(PokemonDataComponents.IVS, Map.of("hp", 31, "speed", 7));
        stack.set(PokemonDataComponents.SHINY_MODIFIER, 6);
        if (heated) stack.set(PokemonDataComponents.HEATED, true);
        return stack;
    }

    /**
     * Places through the egg item with a null player and returns the block entity that placement
     * left at POS.
     */
    private PokemonEggBlockEntity place(ItemStack stack) {
        AllTheMonsRegistrator.POKEMON_EGG_ITEM.get().place(new BlockPlaceContext(level, null, stack, POS));
        return (PokemonEggBlockEntity) level.getBlockEntity(POS);
    }

    @Test
    void placementTakesLevelHeatAndWaterFromTheItemAndPickBlockCopiesTheEgg() {
        // Water is set first so that placing into it waterlogs the egg.
        level.setBlockAndUpdate(POS, Blocks.WATER.defaultBlockState());
        PokemonEggBlockEntity egg = place(egg(500, true));
        BlockState state = level.getBlockState(POS);

        // EGG_LEVEL 3 becomes the LEVEL property and HEATED becomes LIT.
        assertEquals(3, state.getValue(PokemonEggBlock.LEVEL));
        assertTrue(state.getValue(BlockStateProperties.LIT));
        assertTrue(state.getValue(BlockStateProperties.WATERLOGGED));
        assertEquals("modest", egg.nature);
        assertEquals(500, egg.eggTime);

        // Pick-block rebuilds an egg item from the placed block, carrying species, timer, IVs and
        // heat unchanged.
        ItemStack picked = state.getBlock().getCloneItemStack(state, new HitResult(Vec3.ZERO), level, POS, null);
        assertEquals(ResourceLocation.parse("cobblemon:pikachu"), picked.get(PokemonDataComponents.SPECIES));
        assertEquals(500, picked.get(PokemonDataComponents.EGG_TIME));
        assertEquals(Map.of("hp", 31, "speed", 7), picked.get(PokemonDataComponents.IVS));
        assertTrue(picked.get(PokemonDataComponents.HEATED));

        // A bare egg item with no components gives LEVEL 1 and unlit, and it stays dry because no
        // water stands there.
        BlockPos dry = POS.offset(1, 0, 0);
        AllTheMonsRegistrator.POKEMON_EGG_ITEM.get().place(new BlockPlaceContext(level, null, new ItemStack(AllTheMonsRegistrator.POKEMON_EGG_ITEM.get()), dry));
        assertFalse(level.getBlockState(dry).getValue(BlockStateProperties.WATERLOGGED));
        assertFalse(level.getBlockState(dry).getValue(BlockStateProperties.LIT));
        assertEquals(1, level.getBlockState(dry).getValue(PokemonEggBlock.LEVEL));
    }

    @Test
    void countdownRunsTwiceAsFastWhenLitAndTheEggHatchesAboveTheBlock() {
        // An unheated egg loses one tick per server tick, 500 to 490 after ten ticks. The heated
        // one loses two per tick, 500 to 480.
        PokemonEggBlockEntity plain = place(egg(500, false));
        for (int i = 0; i < 10; i++) server.tickServer();
        assertEquals(490, plain.eggTime);
        // The block is removed without drops so the heated egg can be placed at the same spot.
        level.destroyBlock(POS, false);
        PokemonEggBlockEntity lit = place(egg(500, true));
        for (int i = 0; i < 10; i++) server.tickServer();
        assertEquals(480, lit.eggTime);

        // A rate of 6 divided by the egg's modifier of 6 is a sure shiny.
        Cobblemon.config.setShinyRate(6f);
        List<String> events = new ArrayList<>();
        // Records that the post-hatch event fired.
        CobblemonEvents.HATCH_EGG_POST.subscribe(com.cobblemon.mod.common.api.Priority.NORMAL, e -> { events.add("post"); return Unit.INSTANCE; });
        // With 2 left and two lost per tick, the lit egg hatches on the next tick, well within the
        // five allowed. Hatching replaces the block with air.
        lit.eggTime = 2;
        tickUntil(server, 5, () -> level.getBlockState(POS).isAir());

        PokemonEntity hatched = (PokemonEntity) StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .filter(e -> e instanceof PokemonEntity).findFirst().orElseThrow();
        assertEquals(POS.above(), hatched.blockPosition());
        // The hatched Pokémon is level 5, not the egg's LEVEL of 3.
        assertEquals(5, hatched.getPokemon().getLevel());
        assertEquals("pikachu", hatched.getPokemon().getSpecies().getResourceIdentifier().getPath());
        // The stored nature "modest" resolves to Cobblemon's namespaced nature.
        assertEquals("cobblemon:modest", hatched.getPokemon().getNature().getName().toString());
        // The HP IV of 31 from the egg's IVS map carries over.
        assertEquals(31, hatched.getPokemon().getIvs().get(com.cobblemon.mod.common.api.pokemon.stats.Stats.HP));
        assertTrue(hatched.getPokemon().getShiny());
        assertTrue(events.contains("post"));
        assertTrue(level.getPlayedSounds().stream().anyMatch(s -> s.sound() == SoundEvents.SNIFFER_EGG_CRACK));
    }
}
