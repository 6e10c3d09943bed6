// Stand-in for Cobblemon's LootInjector (not the real class): the pool Cobblemon adds to vanilla loot tables.
package com.cobblemon.mod.common.loot;

import net.minecraft.world.level.storage.loot.LootPool;

public class LootInjector {
    public static final LootInjector INSTANCE = new LootInjector();

    /** One roll, plus one per point of luck. */
    public LootPool injectLootPool() {
        return LootPool.lootPool().setRolls(() -> 1f).setBonusRolls(() -> 1f).build();
    }
}
