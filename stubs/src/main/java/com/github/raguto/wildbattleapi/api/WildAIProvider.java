// Stand-in for the Wild Battle API's WildAIProvider (not the real class).
package com.github.raguto.wildbattleapi.api;

import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;

@FunctionalInterface
public interface WildAIProvider {
    BattleAI provide(WildBattleContext context);
}
