// Stand-in for RCT's API entry (not the real class): trainer data by trainer id, as its data files define it.
package com.gitlab.srcmc.rctmod.api;

import com.gitlab.srcmc.rctmod.world.entities.TrainerMob;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

public class RCTMod {
    private static final RCTMod INSTANCE = new RCTMod();
    private final TrainerManager trainerManager = new TrainerManager();

    public static RCTMod getInstance() { return INSTANCE; }

    public TrainerManager getTrainerManager() { return trainerManager; }

    public static class TrainerManager {
        private final Map<String, TrainerMobData> data = new ConcurrentHashMap<>();

        /** Loads a trainer's data, as a data pack does. */
        public void addTrainer(String trainerId, Set<String> series) { data.put(trainerId, new TrainerMobData(series)); }

        public TrainerMobData getData(TrainerMob trainer) { return data.getOrDefault(trainer.getTrainerId(), new TrainerMobData(Set.of())); }
    }

    public record TrainerMobData(Set<String> series) {
        public Stream<String> getSeries() { return series.stream(); }
    }
}
