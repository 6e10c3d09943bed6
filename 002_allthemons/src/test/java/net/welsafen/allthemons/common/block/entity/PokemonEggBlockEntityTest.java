/*
 * Checks what PokemonEggBlockEntity.setParents derives from two parent Pokémon: species, egg
 * moves, level and timer, IVs, nature, ball, shiny modifier, features, aspects and ability slot.
 * Each egg is set as a block in the overworld of a StandInServer with incubation time 1000, one x
 * coordinate further along than the last. The last test copies an egg through saving, the client
 * update packet and item components, and compares the copies.
 */
package net.welsafen.allthemons.common.block.entity;

import static net.welsafen.allthemons.TestSupport.pokemon;
import static net.welsafen.allthemons.TestSupport.start;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.stats.Stats;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.welsafen.allthemons.common.block.PokemonEggBlock;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.util.MonUtil;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class PokemonEggBlockEntityTest {
    @TempDir
    Path dir;
    StandInServer server;
    /**
     * The next free x coordinate, so eggs made in one test never share a block.
     */
    int next;

    @BeforeEach
    void startServer() {
        server = start(dir, "eggIncubationTime = 1000\n");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Setting the block creates the block entity, and setParents then fills it, with parent1
     * passed first.
     */
    private PokemonEggBlockEntity egg(Pokemon parent1, Pokemon parent2) {
        BlockPos pos = new BlockPos(next++, -60, 0);
        server.overworld().setBlockAndUpdate(pos, AllTheMonsRegistrator.POKEMON_EGG_BLOCK.get().defaultBlockState());
        PokemonEggBlockEntity egg = (PokemonEggBlockEntity) server.overworld().getBlockEntity(pos);
        egg.setParents(parent1, parent2);
        return egg;
    }

    /**
     * Builds a Pokémon from the property string and makes it hold one of the given item.
     */
    private static Pokemon holding(String properties, net.minecraft.world.item.Item item) {
        Pokemon pokemon = pokemon(properties);
        pokemon.swapHeldItem(new ItemStack(item), false, false);
        return pokemon;
    }

    /**
     * Moves are compared by name, so the tests check which moves an egg has rather than comparing
     * template objects.
     */
    private static List<String> names(List<MoveTemplate> moves) {
        return moves.stream().map(MoveTemplate::getName).toList();
    }

    @Test
    void eggTakesTheFirstStageItsEggMovesAndALevelAndTimeFromItsCatchRate() {
        // A female alolan Raichu holding a Light Ball, bred with a male Raichu, gives a Pichu egg
        // whose egg moves are charge and volttackle, without tackle. The test expects egg level 2,
        // the same LEVEL in the block state, and a timer from 2000 up to 2999 ticks.
        PokemonEggBlockEntity pichu = egg(holding("species=raichu gender=female alolan moves=charge,tackle", CobblemonItems.LIGHT_BALL), pokemon("species=raichu gender=male"));

        assertEquals("pichu", pichu.species.getResourceIdentifier().getPath());
        assertEquals(Set.of("charge", "volttackle"), Set.copyOf(names(pichu.eggMoves)));
        assertEquals(2, pichu.eggLevel);
        assertTrue(pichu.eggTime >= 2000 && pichu.eggTime < 3000, "egg time " + pichu.eggTime);
        assertEquals(2, server.overworld().getBlockState(pichu.getBlockPos()).getValue(PokemonEggBlock.LEVEL));

        // Manaphy bred with Ditto gives Phione. Without a Light Ball, no volttackle appears among
        // the egg moves.
        assertEquals("phione", egg(pokemon("species=manaphy"), pokemon("species=ditto")).species.getResourceIdentifier().getPath());
        assertEquals(List.of(), egg(pokemon("species=raichu gender=female moves=charge"), pokemon("species=raichu gender=male")).eggMoves.stream()
                .filter(m -> m.getName().equals("volttackle")).toList());
    }

    @Test
    void ivsNatureShinyModifierAndBallFollowTheHeldItemsAndTrainers() {
        // With a Destiny Knot on the first parent and both parents at 31 in every stat, at least
        // five of the six IVs come out at 31. The ball comes from that female first parent.
        Pokemon strong = holding("species=pikachu gender=female caught_ball=cobblemon:beast_ball", CobblemonItems.DESTINY_KNOT);
        Pokemon alsoStrong = pokemon("species=pikachu gender=male");
        Stats.Companion.getPERMANENT().forEach(s -> { strong.setIV(s, 31); alsoStrong.setIV(s, 31); });
        PokemonEggBlockEntity knotted = egg(strong, alsoStrong);
        assertEquals(6, knotted.ivs.size());
        assertTrue(knotted.ivs.values().stream().filter(v -> v == 31).count() >= 5);
        assertEquals("cobblemon:beast_ball", knotted.caughtBall.toString());

        // A Power Weight makes the HP IV come from its holder, 31 rather than the other parent's
        // 0. An Everstone passes its holder's bold nature.
        Pokemon weighted = holding("species=pikachu gender=female", BuiltInRegistries.ITEM.get(ResourceLocation.parse("cobblemon:power_weight")));
        Pokemon calm = holding("species=pikachu gender=male nature=bold", CobblemonItems.EVERSTONE);
        Stats.Companion.getPERMANENT().forEach(s -> { weighted.setIV(s, 31); calm.setIV(s, 0); });
        PokemonEggBlockEntity weightedEgg = egg(weighted, calm);
        assertEquals(31, weightedEgg.ivs.get("hp"));
        assertEquals("bold", weightedEgg.nature);

        // Parents with different original trainer names give a shiny modifier of 6, and the same
        // name gives 1. A Link Cable held by the second parent brings it back to 6.
        Pokemon mine = pokemon("species=pikachu gender=female");
        Pokemon theirs = pokemon("species=pikachu gender=male");
        mine.setOriginalTrainerName("Ash");
        theirs.setOriginalTrainerName("Gary");
        assertEquals(6, egg(mine, theirs).shinyModifier);
        theirs.setOriginalTrainerName("Ash");
        assertEquals(1, egg(mine, theirs).shinyModifier);
        theirs.swapHeldItem(new ItemStack(CobblemonItems.LINK_CABLE), false, false);
        assertEquals(6, egg(mine, theirs).shinyModifier);
    }

    @Test
    void featuresAspectsAndAbilitySlotAreInherited() {
        // The first parent's alolan flag becomes the feature alolan=true. Its galarian region bias
        // is kept as an aspect next to region_bias=alolan, and the ability slot is 0, 1 or the
        // hidden slot.
        PokemonEggBlockEntity vulpix = egg(pokemon("species=vulpix gender=female alolan region_bias=galarian"), pokemon("species=vulpix gender=male"));
        assertTrue(vulpix.features.contains("alolan=true"));
        assertTrue(vulpix.aspects.containsAll(List.of("region_bias=galarian", "region_bias=alolan")));
        assertTrue(Set.of(0, 1, MonUtil.HIDDEN_ABILITY_SLOT).contains(vulpix.abilitySlot));

        // Burmy eggs get the plant cloak. A Rockruff's wolf_form is passed on as midday but not as
        // dusk.
        assertTrue(egg(pokemon("species=burmy gender=female"), pokemon("species=burmy gender=male")).features.contains("bagworm_cloak=plant"));
        assertFalse(egg(pokemon("species=rockruff gender=female wolf_form=dusk"), pokemon("species=rockruff gender=male")).features.contains("wolf_form=dusk"));
        assertTrue(egg(pokemon("species=rockruff gender=female wolf_form=midday"), pokemon("species=rockruff gender=male")).features.contains("wolf_form=midday"));
        // A male first parent gives no flag features.
        assertFalse(egg(pokemon("species=vulpix gender=male alolan"), pokemon("species=vulpix gender=female")).features.contains("alolan=true"));
    }

    @Test
    void eggDataSurvivesSaveLoadClientUpdateAndItemComponents() {
        // One egg is copied three ways. It is saved to a tag and loaded into a new block entity,
        // sent as the update packet to one on a client level, and collected into item components
        // that are placed as a block again.
        PokemonEggBlockEntity egg = egg(holding("species=raichu gender=female moves=charge", CobblemonItems.LIGHT_BALL), pokemon("species=raichu gender=male"));
        BlockState state = egg.getBlockState();

        PokemonEggBlockEntity loaded = new PokemonEggBlockEntity(BlockPos.ZERO, state);
        loaded.loadWithComponents(egg.saveWithoutMetadata(RegistryAccess.EMPTY), RegistryAccess.EMPTY);
        PokemonEggBlockEntity client = new PokemonEggBlockEntity(BlockPos.ZERO, state);
        client.setLevel(new ClientLevel(Level.OVERWORLD));
        client.onDataPacket(null, egg.getUpdatePacket(), RegistryAccess.EMPTY);
        ItemStack item = new ItemStack(AllTheMonsRegistrator.POKEMON_EGG_ITEM.get());
        item.applyComponents(egg.collectComponents());
        AllTheMonsRegistrator.POKEMON_EGG_ITEM.get().place(new BlockPlaceContext(server.overworld(), null, item, new BlockPos(9, -60, 9)));
        PokemonEggBlockEntity placed = (PokemonEggBlockEntity) server.overworld().getBlockEntity(new BlockPos(9, -60, 9));

        // Features, caught ball and shiny modifier are not among the fields compared here.
        for (PokemonEggBlockEntity copy : List.of(loaded, client, placed)) {
            assertEquals(egg.species, copy.species);
            assertEquals(names(egg.eggMoves), names(copy.eggMoves));
            assertEquals(egg.ivs, copy.ivs);
            assertEquals(egg.nature, copy.nature);
            assertEquals(egg.eggTime, copy.eggTime);
            assertEquals(egg.eggLevel, copy.eggLevel);
            assertEquals(egg.abilitySlot, copy.abilitySlot);
            assertEquals(egg.aspects, copy.aspects);
        }
    }
}
