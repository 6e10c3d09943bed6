// Stand-in for CobbleNav's CobbleNavLootInjector (not the real class): the pool CobbleNav adds to loot tables.
package com.metacontent.cobblenav;

import net.minecraft.world.level.storage.loot.LootPool;

public class CobbleNavLootInjector {
    public static final CobbleNavLootInjector INSTANCE = new CobbleNavLootInjector();

    /** One roll, plus one per point of luck. */
    public LootPool inject() {
        return LootPool.lootPool().setRolls(() -> 1f).setBonusRolls(() -> 1f).build();
    }
}
