// Stand-in for Minecraft's TargetingConditions (not the real class).
package net.minecraft.world.entity.ai.targeting;

public class TargetingConditions {
    public static TargetingConditions forNonCombat() { return new TargetingConditions(); }
}
