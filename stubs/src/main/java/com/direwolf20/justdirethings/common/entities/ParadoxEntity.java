// Stand-in for JustDireThings' ParadoxEntity (not the real class): a growing field that absorbs the living entities in it.
package com.direwolf20.justdirethings.common.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class ParadoxEntity extends Entity {
    private int maxRadius;
    private int radius;

    public ParadoxEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public ParadoxEntity(Level level, int maxRadius) {
        this((EntityType<?>) null, level);
        this.maxRadius = maxRadius;
    }

    public int getRadius() { return radius; }

    @Override
    public void tick() {
        super.tick();
        if (radius < maxRadius) radius++;
        for (Entity entity : ((net.minecraft.server.level.ServerLevel) level()).getAllEntities()) {
            if (entity != this && !entity.isRemoved() && isValidEntity(entity) && entity.position().distanceToSqr(position()) <= radius * radius) {
                handleItemAbsorption((LivingEntity) entity);
            }
        }
    }

    private boolean isValidEntity(Entity entity) {
        return entity instanceof LivingEntity && !(entity instanceof Player);
    }

    private void handleItemAbsorption(LivingEntity entity) {
        entity.discard();
    }

    protected void collapse() {
        discard();
    }

    @Override public boolean shouldBeSaved() { return false; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { }
}
