/*
 * Checks a loot condition that passes only when the loot context's THIS_ENTITY is a TrainerMob
 * whose trainer id is registered with at least one series. The test starts a server and registers
 * two trainers through the RCTMod trainer manager. It binds each id to a TrainerMob and runs each
 * entity, and a missing one, through the passes helper.
 */
package net.welsafen.allthemons.common.loot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.gitlab.srcmc.rctmod.api.RCTMod;
import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.storage.loot.LootContext;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

class TrainerInSeriesConditionTest {
    @TempDir
    Path dir;

    /**
     * Puts THIS_ENTITY into the LootContext only when entity is non-null, so passing null tests a
     * context that lacks the parameter entirely rather than one that maps it to null.
     */
    private static boolean passes(Entity entity) {
        return TrainerInSeriesCondition.INSTANCE.test(new LootContext(entity == null ? Map.of() : Map.of(LootContextParams.THIS_ENTITY, entity)));
    }

    @Test
    void passesOnlyForATrainerInAtLeastOneSeries() {
        StandInServer server = StandInServer.start(dir);
        // brock is in one series and hiker in an empty set, so hiker separates having a trainer
        // record from belonging to a series.
        RCTMod.getInstance().getTrainerManager().addTrainer("brock", Set.of("kanto_gyms"));
        RCTMod.getInstance().getTrainerManager().addTrainer("hiker", Set.of());
        TrainerMob brock = new TrainerMob(null, server.overworld());
        brock.setTrainerId("brock");
        TrainerMob hiker = new TrainerMob(null, server.overworld());
        hiker.setTrainerId("hiker");

        assertTrue(passes(brock));
        assertFalse(passes(hiker));
        // A Cobblemon PokemonEntity is not a TrainerMob, so it must fail just like the absent
        // entity on the next line.
        assertFalse(passes(new PokemonEntity(server.overworld(), new Pokemon(), CobblemonEntities.POKEMON)));
        assertFalse(passes(null));
        assertEquals(AllTheMonsRegistrator.TRAINER_IN_SERIES.get(), TrainerInSeriesCondition.INSTANCE.getType());
        // The condition declares THIS_ENTITY as its only referenced parameter, matching the single
        // key the passes helper ever supplies.
        assertEquals(Set.of(LootContextParams.THIS_ENTITY), TrainerInSeriesCondition.INSTANCE.getReferencedContextParams());
        server.stop();
    }
}
