// Stand-in for Cobblemon's PokeBallItem (not the real class).
package com.cobblemon.mod.common.item;

import com.cobblemon.mod.common.item.battle.BagItemLike;
import com.cobblemon.mod.common.pokeball.PokeBall;

import net.minecraft.world.item.Item;

/**
 * Cannot be thrown here, unlike Cobblemon's ball item.
 */
public class PokeBallItem extends Item implements BagItemLike {
    private final PokeBall pokeBall;

    public PokeBallItem(PokeBall pokeBall) {
        super(new Item.Properties());
        this.pokeBall = pokeBall;
    }

    public PokeBall getPokeBall() { return pokeBall; }
}
