/*
 * Checks the egg as an item. In a player's inventory its EGG_TIME counts down each server tick,
 * twice as fast when HEATED, and at zero the stack empties and a Pokémon spawns at the player. The
 * second test reads the tooltip lines, the equipment slot and the re-equip rule straight from the
 * item. The server starts with an empty config, so every setting is at its default.
 */
package net.welsafen.allthemons.common.item;

import static net.welsafen.allthemons.TestSupport.start;
import static net.welsafen.allthemons.TestSupport.tickUntil;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.StreamSupport;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class PokemonEggItemTest {
    @TempDir
    Path dir;
    StandInServer server;

    @BeforeEach
    void startServer() {
        server = start(dir, "");
    }

    @AfterEach
    void stop() {
        server.stop();
    }

    /**
     * Only species, timer and optionally HEATED are set; the item test still expects a hatch
     * without nature, IVs or level.
     */
    private static ItemStack egg(int time, boolean heated) {
        ItemStack stack = new ItemStack(AllTheMonsRegistrator.POKEMON_EGG_ITEM.get());
        stack.set(PokemonDataComponents.SPECIES, ResourceLocation.parse("cobblemon:pikachu"));
        stack.set(PokemonDataComponents.EGG_TIME, time);
        if (heated) stack.set(PokemonDataComponents.HEATED, true);
        return stack;
    }

    @Test
    void eggCountsDownInAPlayersInventoryTwiceAsFastHeatedAndHatchesAtThePlayer() {
        // The player stands at block 4, -60, 4, where the hatched Pokémon is expected to appear.
        ServerPlayer ash = server.join("Ash");
        ash.setPos(4.5, -60, 4.5);
        ash.getInventory().add(egg(40, false));
        ash.getInventory().add(egg(40, true));
        // The two eggs land in slots 0 and 1 because egg stacks hold one item and never merge.
        ItemStack plain = ash.getInventory().items.get(0), heated = ash.getInventory().items.get(1);

        // After five ticks the plain egg reads 35 and the heated one 30.
        for (int i = 0; i < 5; i++) server.tickServer();
        assertEquals(35, plain.get(PokemonDataComponents.EGG_TIME));
        assertEquals(30, heated.get(PokemonDataComponents.EGG_TIME));

        // The heated egg needs 15 more ticks to reach zero, then its stack is emptied in place.
        // The plain egg, at 20 by then, is still there.
        tickUntil(server, 40, heated::isEmpty);
        PokemonEntity hatched = (PokemonEntity) StreamSupport.stream(server.overworld().getAllEntities().spliterator(), false)
                .filter(e -> e instanceof PokemonEntity).findFirst().orElseThrow();
        assertEquals(ash.blockPosition(), hatched.blockPosition());
        // Hatching from the item also gives level 5.
        assertEquals(5, hatched.getPokemon().getLevel());
        assertFalse(plain.isEmpty());
    }

    @Test
    void tooltipHeadSlotAndNoReequipBobWhileTheTimerRuns() {
        PokemonEggItem item = AllTheMonsRegistrator.POKEMON_EGG_ITEM.get();
        // A timer of 250 ticks shows as "Hatches in: 12s", the whole seconds at 20 ticks per
        // second.
        ItemStack stack = egg(250, true);
        stack.set(PokemonDataComponents.FEATURES, List.of("alolan=true"));
        List<Component> lines = new ArrayList<>();
        item.appendHoverText(stack, Item.TooltipContext.EMPTY, lines, TooltipFlag.NORMAL);

        // Features are shown upper-cased, each followed by a space, and the heated egg gets a
        // final "Heated" line.
        assertEquals(List.of("Species: Pikachu", "Features: ALOLAN=TRUE ", "Hatches in: 12s", "Heated"), lines.stream().map(Component::getString).toList());
        assertEquals(EquipmentSlot.HEAD, item.getEquipmentSlot(stack));
        // Stacks that differ only in timer, 250 against 249, skip the re-equip bob, so a counting
        // egg does not bob every tick. Switching to a different item still triggers it.
        assertFalse(item.shouldCauseReequipAnimation(stack, egg(249, true), false));
        assertTrue(item.shouldCauseReequipAnimation(stack, new ItemStack(AllTheMonsRegistrator.TOKEN_ITEM.get()), false));
    }
}
