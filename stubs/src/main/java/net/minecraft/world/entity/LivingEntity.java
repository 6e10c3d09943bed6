// Stand-in for Minecraft's LivingEntity (not the real class): health, effects and death.
package net.minecraft.world.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    /**
     * Never changes after construction, unlike the game, where damage and healing move it.
     */
    private final float health = getMaxHealth();

    protected LivingEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public float getMaxHealth() { return 20f; }
    public float getHealth() { return health; }
    public boolean isDeadOrDying() { return health <= 0f; }

    public boolean addEffect(MobEffectInstance effect) {
        // Replaces any existing entry outright, where the game merges with an effect already
        // present.
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }

    public void die(DamageSource source) {
        if (level() instanceof ServerLevel serverLevel) dropAllDeathLoot(serverLevel, source);
        discard();
    }

    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
    }
}
