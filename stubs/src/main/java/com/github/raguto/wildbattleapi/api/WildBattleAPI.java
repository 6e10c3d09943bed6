// Stand-in for the Wild Battle API (not the real class): providers by priority choose a wild battle's AI.
package com.github.raguto.wildbattleapi.api;

import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class WildBattleAPI {
    private static final List<Registered> PROVIDERS = new ArrayList<>();

    public static synchronized void registerProvider(String id, int priority, WildAIProvider provider) {
        PROVIDERS.removeIf(r -> r.id().equals(id));
        PROVIDERS.add(new Registered(id, priority, provider));
        PROVIDERS.sort(Comparator.comparingInt(Registered::priority).reversed());
    }

    /** The first AI a provider offers, highest priority first, or null to keep the default. */
    public static synchronized BattleAI resolveAI(WildBattleContext context) {
        for (Registered r : PROVIDERS) {
            BattleAI ai = r.provider().provide(context);
            if (ai != null) return ai;
        }
        return null;
    }

    private record Registered(String id, int priority, WildAIProvider provider) {
    }
}
