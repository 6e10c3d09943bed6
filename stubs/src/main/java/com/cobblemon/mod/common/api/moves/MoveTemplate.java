// Stand-in for Cobblemon's MoveTemplate (not the real class).
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class MoveTemplate {
    public static final Companion Companion = new Companion();
    private final String name;
    private final int pp;
    private final float weight;

    /**
     * Keeps only the name, pp and weight and drops every other argument, whereas Cobblemon's
     * MoveTemplate stores type, category, power, accuracy, priority and the rest.
     */
    public MoveTemplate(String name, int num, ElementalType elementalType, DamageCategory damageCategory, double power, MoveTarget target,
                        double accuracy, int pp, int priority, double critRatio, Double[] effectChances, float weight) {
        this.name = name;
        this.pp = pp;
        this.weight = weight;
    }

    public MoveTemplate(String name, int num, ElementalType elementalType, DamageCategory damageCategory, double power, MoveTarget target,
                        double accuracy, int pp, int priority, double critRatio, Double[] effectChances) {
        this(name, num, elementalType, damageCategory, power, target, accuracy, pp, priority, critRatio, effectChances, 1f);
    }

    public String getName() { return name; }
    public float getWeight() { return weight; }
    public MutableComponent getDisplayName() { return Component.translatable("cobblemon.move." + name); }
    public Move create() { return new Move(this, pp); }

    @Override public String toString() { return name; }

    public static final class Companion {
        /** A move known only by name. */
        public MoveTemplate dummy(String name) {
            return new MoveTemplate(name, 0, new ElementalType("Normal"), DamageCategory.STATUS, 0, MoveTarget.NORMAL, 100, 5, 0, 1, new Double[0]);
        }
    }
}
