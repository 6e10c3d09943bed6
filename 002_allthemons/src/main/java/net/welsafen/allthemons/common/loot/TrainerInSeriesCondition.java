/*
 * A loot-table condition with no settings. It passes only when the context's THIS_ENTITY is a
 * trainer whose trainer data belongs to at least one series.
 */
package net.welsafen.allthemons.common.loot;

import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;
import com.mojang.serialization.MapCodec;

import java.util.Set;

import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParam;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraft.world.level.storage.loot.predicates.LootItemCondition;
import net.minecraft.world.level.storage.loot.predicates.LootItemConditionType;

public record TrainerInSeriesCondition() implements LootItemCondition {
    public static final TrainerInSeriesCondition INSTANCE = new TrainerInSeriesCondition();
    /**
     * The condition has no fields, so the unit codec always decodes to the shared INSTANCE.
     */
    public static final MapCodec<TrainerInSeriesCondition> CODEC = MapCodec.unit(INSTANCE);

    @Override
    public LootItemConditionType getType() {
        return AllTheMonsRegistrator.TRAINER_IN_SERIES.get();
    }

    @Override
    public Set<LootContextParam<?>> getReferencedContextParams() {
        // Declaring THIS_ENTITY lets loot table validation report contexts that cannot supply it.
        return Set.of(LootContextParams.THIS_ENTITY);
    }

    @Override
    public boolean test(LootContext lootContext) {
        Entity entity = lootContext.getParamOrNull(LootContextParams.THIS_ENTITY);
        // A missing entity or any non-trainer entity fails the condition.
        if (entity instanceof TrainerMob trainer) {
            var data = RCTMod.getInstance().getTrainerManager().getData(trainer);
            // One series entry is enough to pass; the series values themselves are never read.
            return data.getSeries().findAny().isPresent();
        }

        return false;
    }
}
