// Stand-in for Minecraft's LootPool (not the real class): rolls and bonus rolls per luck.
package net.minecraft.world.level.storage.loot;

import net.minecraft.world.level.storage.loot.providers.number.NumberProvider;

public class LootPool {
    private final NumberProvider rolls;
    private final NumberProvider bonusRolls;

    private LootPool(NumberProvider rolls, NumberProvider bonusRolls) {
        this.rolls = rolls;
        this.bonusRolls = bonusRolls;
    }

    public static Builder lootPool() { return new Builder(); }

    /** Rolls for a given luck: rolls + bonus rolls × luck. */
    public int getRolls(float luck) { return Math.round(rolls.getFloat() + bonusRolls.getFloat() * luck); }

    public static class Builder {
        private NumberProvider rolls = () -> 1f;
        private NumberProvider bonusRolls = () -> 0f;

        public Builder setRolls(NumberProvider rolls) {
            this.rolls = rolls;
            return this;
        }

        public Builder setBonusRolls(NumberProvider bonusRolls) {
            this.bonusRolls = bonusRolls;
            return this;
        }

        public LootPool build() { return new LootPool(rolls, bonusRolls); }
    }
}
