/*
 * Turns a stack carrying egg data components into a hatched Pokémon and shows that data in its
 * tooltip. On the server, each inventory tick for a player lowers the stored egg timer. When the
 * timer reaches zero, the stored species, nature, moves, IVs, features, aspects and ability are
 * built into properties and the Cobblemon pre-hatch event is posted. The spawn, shiny reroll,
 * post-hatch event, stack shrink and sound all run inside that event's callback. The tooltip reads
 * the same components, so hatching and display share one set of keys.
 */
package net.welsafen.allthemons.common.item;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.pokemon.HatchEggEvent;
import com.cobblemon.mod.common.api.events.pokemon.ShinyChanceCalculationEvent;
import com.cobblemon.mod.common.api.pokemon.PokemonSpecies;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Species;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import kotlin.Unit;

import net.welsafen.allthemons.registry.PokemonDataComponents;
import net.welsafen.allthemons.util.MonUtil;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemNameBlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.Nullable;

public class PokemonEggItem extends ItemNameBlockItem {
    public PokemonEggItem(Block block, Item.Properties properties) {
        super(block, properties);
    }
    @Override
    public void inventoryTick(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.inventoryTick(stack, level, entity, slot, selected);
        // Counting happens only in a server level and only for a server player, so client-side
        // copies of the stack never change the timer.
        if (level instanceof ServerLevel serverWorld && entity instanceof ServerPlayer serverPlayer) {
            // Both EGG_TIME and a non-null SPECIES are required; a stack missing either one just
            // sits in the inventory unchanged.
            if (stack.has(PokemonDataComponents.EGG_TIME) && stack.has(PokemonDataComponents.SPECIES) && stack.get(PokemonDataComponents.SPECIES) != null) {
                int eggTime = stack.getOrDefault(PokemonDataComponents.EGG_TIME, 2);
                // A heated egg loses 2 per tick instead of 1, so a timer of 100 hatches after 100
                // ticks normally or 50 ticks when heated.
                eggTime -= stack.getOrDefault(PokemonDataComponents.HEATED, false) ? 2 : 1;
                stack.set(PokemonDataComponents.EGG_TIME, eggTime);
                // The timer is written back before this check. If the spawn below returns null,
                // the stack stays and the value keeps falling, so hatching is tried again on every
                // later tick.
                if (eggTime <= 0) {
                    var props = MonUtil.getProperties(
                            stack.get(PokemonDataComponents.SPECIES),
                            5,
                            stack.get(PokemonDataComponents.NATURE),
                            stack.get(PokemonDataComponents.EGG_MOVES),
                            stack.get(PokemonDataComponents.IVS),
                            stack.getOrDefault(PokemonDataComponents.FEATURES, new ArrayList<>()),
                            stack.getOrDefault(PokemonDataComponents.ASPECTS, new ArrayList<>()),
                            stack.get(PokemonDataComponents.ABILITY),
                            null
                        );
                    HatchEggEvent.Pre preEvent = new HatchEggEvent.Pre(props, serverPlayer);
                    // The spawn runs in this callback, after the pre-event listeners have seen the
                    // properties built above.
                    CobblemonEvents.HATCH_EGG_PRE.post(new HatchEggEvent.Pre[]{preEvent}, pre -> {
                        PokemonEntity newPoke = MonUtil.spawnPokemon(serverWorld, entity.blockPosition(), props, serverPlayer);
                        if (newPoke != null) {
                            // Ability slot, shiny roll, post event and shrink only happen while
                            // the stack still holds an egg.
                            if (!stack.isEmpty()) {
                                MonUtil.applyAbilitySlot(newPoke.getPokemon(), stack.get(PokemonDataComponents.ABILITY_SLOT));
                                // A Pokémon already shiny from its properties keeps that.
                                // Otherwise the base rate given to the event is the configured
                                // rate divided by SHINY_MODIFIER; a rate of 8192 with a modifier
                                // of 2 gives 4096. The Pokémon turns shiny when a random float in
                                // [0,1) falls below 1 over the event's calculated value.
                                if (!newPoke.getPokemon().getShiny()) {
                                    ShinyChanceCalculationEvent shinyEvent = new ShinyChanceCalculationEvent(Cobblemon.config.getShinyRate() / stack.getOrDefault(PokemonDataComponents.SHINY_MODIFIER, 1), newPoke.getPokemon());
                                    CobblemonEvents.SHINY_CHANCE_CALCULATION.post(new ShinyChanceCalculationEvent[]{shinyEvent}, shinyEvent2 -> {
                                        newPoke.getPokemon().setShiny(level.random.nextFloat() < 1.0f / shinyEvent2.calculate(serverPlayer));
                                        return Unit.INSTANCE;
                                    });
                                }
                                // Listeners get the post event before one egg is consumed.
                                CobblemonEvents.HATCH_EGG_POST.post(new HatchEggEvent.Post[]{new HatchEggEvent.Post(serverPlayer, newPoke.getPokemon())}, x -> null);
                                stack.shrink(1);
                                // The two random floats put the pitch between 0.8 and 1.2, centred
                                // on 1.0.
                                serverWorld.playSound(null, entity.getX(),entity.getY(),entity.getZ(), SoundEvents.SNIFFER_EGG_CRACK, SoundSource.PLAYERS, 1.0f, (serverWorld.random.nextFloat() - serverWorld.random.nextFloat()) * 0.2f + 1.0f);
                            }
                        }
                        return Unit.INSTANCE;
                    });
                }
            }
        }
    }
    @Override
    public boolean shouldCauseReequipAnimation(ItemStack oldStack, ItemStack newStack, boolean slotChanged) {
        return !oldStack.is(newStack.getItem());
    }
    @Override
    public @Nullable EquipmentSlot getEquipmentSlot(ItemStack stack) {
        // Eggs can be worn in the head slot.
        return EquipmentSlot.HEAD;
    }
    @Override
    public void appendHoverText(ItemStack stack, TooltipContext context, List<Component> tooltipComponents, TooltipFlag tooltipFlag) {
        super.appendHoverText(stack, context, tooltipComponents, tooltipFlag);
        // An egg with no species gets none of these tooltip lines.
        if (stack.get(PokemonDataComponents.SPECIES) != null) {
            Species species = PokemonSpecies.getByIdentifier(stack.get(PokemonDataComponents.SPECIES));
            if (species != null) {
                ChatFormatting primaryType = MonUtil.getTypeColor(species);
                tooltipComponents.add(Component.translatable(getDescriptionId() + ".species", Component.literal(species.getName()).withStyle(primaryType)).withStyle(ChatFormatting.DARK_GRAY));
            }
            if (stack.get(PokemonDataComponents.FEATURES) != null) {
                List<String> features = stack.getOrDefault(PokemonDataComponents.FEATURES, new ArrayList<>());
                // Features are joined with a trailing space and later upper-cased, so ["a", "b"]
                // shows as "A B ".
                StringBuilder extra = new StringBuilder();
                for (var feature : features) {
                    extra.append(feature).append(" ");
                }
                // An empty feature list adds no line.
                if (!extra.isEmpty()) {
                    tooltipComponents.add(Component.translatable("item.allthemons.pokemon_egg.features", Component.literal(extra.toString().toUpperCase(Locale.ROOT)).withStyle(ChatFormatting.AQUA)).withStyle(ChatFormatting.DARK_GRAY));
                }
            }
            // The tick count is integer-divided by 20, so 1250 ticks shows "62s". Any count under
            // 20, including the default of 2, shows "0s".
            tooltipComponents.add(Component.translatable(getDescriptionId() + ".egg_time", Component.literal(stack.getOrDefault(PokemonDataComponents.EGG_TIME, 2)/20 + "s").withStyle(ChatFormatting.AQUA)).withStyle(ChatFormatting.DARK_GRAY));
            if (stack.getOrDefault(PokemonDataComponents.HEATED, false)) {
                tooltipComponents.add(Component.translatable(getDescriptionId() + ".heated").withStyle(ChatFormatting.GOLD));
            }
        }
    }
}
