// Stand-in for Minecraft's MobEffectInstance (not the real class).
package net.minecraft.world.effect;

public record MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible) {
    public MobEffect getEffect() { return effect; }
}
