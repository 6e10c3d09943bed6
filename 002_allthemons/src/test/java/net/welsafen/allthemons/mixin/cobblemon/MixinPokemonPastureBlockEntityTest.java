/*
 * Tests the pasture block entity as changed by this mod: breeding pairs lay egg blocks, grounded
 * birds drop eggs, a Mirror Herb copies an egg move, and the Pika Power base places tethered
 * Pokémon in belt slots. startServer lowers the global pasture update interval to 1 tick and
 * writes a config with breedingCooldown 40 and mirrorHerbAverageTicks 1, so events happen within a
 * few ticks. stop puts the interval back to 40 because Cobblemon.config is static and shared
 * between tests.
 */
package net.welsafen.allthemons.mixin.cobblemon;

import static net.welsafen.allthemons.TestSupport.pokemon;
import static net.welsafen.allthemons.TestSupport.start;
import static net.welsafen.allthemons.TestSupport.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.nio.file.Path;
import java.util.stream.StreamSupport;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class MixinPokemonPastureBlockEntityTest {
    @TempDir
    Path dir;
    StandInServer server;
    ServerLevel level;
    ServerPlayer ash;

    @BeforeEach
    void startServer() {
        // The interval is set before the server starts so that pastures created in the test
        // already use 1 tick.
        Cobblemon.config.setPastureBlockUpdateTicks(1);
        server = start(dir, "breedingCooldown = 40\nmirrorHerbAverageTicks = 1\n");
        level = server.overworld();
        ash = server.join("Ash");
    }

    @AfterEach
    void stop() {
        Cobblemon.config.setPastureBlockUpdateTicks(40);
        server.stop();
    }

    /**
     * Places the block and returns its block entity. This works for any block whose entity is a
     * PokemonPastureBlockEntity, including the Pika Power base.
     */
    private PokemonPastureBlockEntity pasture(BlockPos pos, Block block) {
        level.setBlockAndUpdate(pos, block.defaultBlockState());
        return (PokemonPastureBlockEntity) level.getBlockEntity(pos);
    }

    @Test
    void aBreedingPairLaysAnEggBlockAndTheCooldownIsSavedButARedstoneBlockStopsBreeding() {
        PokemonPastureBlockEntity pasture = pasture(BlockPos.ZERO.offset(0, -60, 0), CobblemonBlocks.PASTURE);
        Pokemon female = pokemon("species=pikachu gender=female");
        pasture.tether(ash, female, Direction.NORTH);
        pasture.tether(ash, pokemon("species=pikachu gender=male"), Direction.SOUTH);
        // The layer hovers a block above the ground, over a hollow under the ground.
        female.getEntity().moveTo(female.getEntity().position().add(0, 1, 0));
        // A second pasture 20 blocks away sits on a redstone block with an identical pair, so it
        // must never lay anything.
        level.setBlockAndUpdate(new BlockPos(0, -62, -1), Blocks.AIR.defaultBlockState());
        PokemonPastureBlockEntity blocked = pasture(new BlockPos(20, -60, 0), CobblemonBlocks.PASTURE);
        level.setBlockAndUpdate(new BlockPos(20, -61, 0), Blocks.REDSTONE_BLOCK.defaultBlockState());
        blocked.tether(ash, pokemon("species=pikachu gender=female"), Direction.NORTH);
        blocked.tether(ash, pokemon("species=pikachu gender=male"), Direction.SOUTH);

        // The egg is expected one block north of the pasture at (0, -60, -1), and the test ticks
        // until an egg block entity appears there.
        BlockPos layer = new BlockPos(0, -60, -1);
        tickUntil(server, 30, () -> level.getBlockEntity(layer) instanceof PokemonEggBlockEntity);

        // A Pikachu pair produces a Pichu egg.
        assertEquals("pichu", ((PokemonEggBlockEntity) level.getBlockEntity(layer)).species.getResourceIdentifier().getPath());
        // 40 / 1 / 1 evaluates to 40, the breedingCooldown written in startServer, and it is saved
        // under breedCooldown.
        assertEquals(40 / 1 / 1, pasture.saveWithoutMetadata(RegistryAccess.EMPTY).getInt("breedCooldown"));
        // Nothing is placed at the matching spot beside the pasture on redstone.
        assertTrue(level.getBlockState(new BlockPos(20, -60, -1)).isAir());

        CompoundTag saved = new CompoundTag();
        saved.putInt("breedCooldown", 7);
        // Loading a tag with breedCooldown 7 and saving again returns 7, so the cooldown
        // round-trips through NBT.
        pasture.loadWithComponents(saved, RegistryAccess.EMPTY);
        assertEquals(7, pasture.saveWithoutMetadata(RegistryAccess.EMPTY).getInt("breedCooldown"));
    }

    @Test
    void groundedBirdsDropEggs() {
        pasture(new BlockPos(0, -60, 10), CobblemonBlocks.PASTURE).tether(ash, pokemon("species=pidgey"), Direction.NORTH);

        // Dropping eggs is slower than breeding, so this allows up to 3000 ticks for a vanilla egg
        // item entity to appear.
        tickUntil(server, 3000, () -> StreamSupport.stream(level.getAllEntities().spliterator(), false)
                .anyMatch(e -> e instanceof ItemEntity item && item.getItem().is(Items.EGG)));
    }

    @Test
    void aMirrorHerbHolderLearnsAnEggMoveFromAPastureMateAndTheHerbIsUsed() {
        Pokemon holder = pokemon("species=vulpix gender=female moves=tackle");
        Cobblemon.INSTANCE.getStorage().getParty(ash).add(holder);
        holder.swapHeldItem(new ItemStack(CobblemonItems.MIRROR_HERB), false, false);
        PokemonPastureBlockEntity pasture = pasture(new BlockPos(0, -60, 30), CobblemonBlocks.PASTURE);
        pasture.tether(ash, holder, Direction.NORTH);
        pasture.tether(ash, pokemon("species=pikachu moves=hypnosis"), Direction.SOUTH);

        // One tick is enough because both the pasture update interval and mirrorHerbAverageTicks
        // are 1.
        server.tickServer();

        // The Vulpix holder learns hypnosis from its pasture mate and uses up the herb. The owner
        // is then sent the learned-move message key.
        assertTrue(holder.getMoveSet().getMoveTemplates().stream().anyMatch(m -> m.getName().equals("hypnosis")));
        assertTrue(holder.heldItem().isEmpty());
        assertTrue(ash.getReceivedMessages().stream().anyMatch(m -> m.getString().equals("cobblemon.experience.learned_move")));
    }

    @Test
    void aPokemonTetheredToAPikaPowerTakesAFreeBeltSlot() {
        BlockPos base = new BlockPos(0, -60, 50);
        PokemonPastureBlockEntity pikaPower = pasture(base, AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK.get());
        Pokemon first = pokemon("species=pikachu"), second = pokemon("species=pikachu");
        pikaPower.tether(ash, first, Direction.NORTH);
        // Both Pokémon are tethered with the same direction, so their positions come from free
        // belt slots rather than from the direction.
        pikaPower.tether(ash, second, Direction.NORTH);

        // The first slot is at base + (2.0, 1, 0.5). The second Pokémon must land elsewhere, and
        // both stay tethered.
        assertEquals(new Vec3(base.getX() + 2.0, base.getY() + 1, base.getZ() + 0.5), first.getEntity().position());
        assertFalse(first.getEntity().position().equals(second.getEntity().position()));
        assertEquals(2, pikaPower.getTetheredPokemon().size());
    }
}
