// Stand-in for Cobblemon's BagItemLike (not the real class): an item used from the battle bag.
package com.cobblemon.mod.common.item.battle;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;

public interface BagItemLike {
    /** Sends the item's use to the battle and takes one from the stack. */
    default boolean handleInteraction(ServerPlayer player, BattlePokemon battlePokemon, ItemStack stack) {
        BattleActor actor = battlePokemon.getActor();
        PokemonBattle battle = actor == null ? null : actor.getBattle();
        if (battle == null) return false;
        battle.writeShowdownAction(">" + actor.getShowdownId() + " useitem " + BuiltInRegistries.ITEM.getKey(stack.getItem()));
        stack.shrink(1);
        return true;
    }
}
