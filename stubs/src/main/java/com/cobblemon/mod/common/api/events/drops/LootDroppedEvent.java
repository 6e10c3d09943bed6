// Stand-in for Cobblemon's LootDroppedEvent (not the real class).
package com.cobblemon.mod.common.api.events.drops;

import com.cobblemon.mod.common.api.events.Cancelable;

import java.util.List;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class LootDroppedEvent extends Cancelable {
    private final LivingEntity entity;
    private final List<ItemStack> drops;

    public LootDroppedEvent(LivingEntity entity, List<ItemStack> drops) {
        this.entity = entity;
        this.drops = drops;
    }

    public LivingEntity getEntity() { return entity; }
    public List<ItemStack> getDrops() { return drops; }
}
