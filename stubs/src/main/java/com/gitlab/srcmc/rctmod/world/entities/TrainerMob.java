// Stand-in for RCT's TrainerMob (not the real class).
package com.gitlab.srcmc.rctmod.world.entities;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public class TrainerMob extends Mob {
    private String trainerId = "";

    public TrainerMob(EntityType<?> type, Level level) {
        super(type, level);
    }

    public String getTrainerId() { return trainerId; }
    public void setTrainerId(String trainerId) { this.trainerId = trainerId; }

    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { trainerId = tag.getString("TrainerId"); }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { tag.putString("TrainerId", trainerId); }
}
