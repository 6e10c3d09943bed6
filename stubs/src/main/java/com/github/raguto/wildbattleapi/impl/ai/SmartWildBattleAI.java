// Stand-in for the Wild Battle API's SmartWildBattleAI (not the real class).
package com.github.raguto.wildbattleapi.impl.ai;

import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;

public class SmartWildBattleAI implements BattleAI {
    private final StrategyProfile profile;

    public SmartWildBattleAI(StrategyProfile profile) {
        this.profile = profile;
    }

    public StrategyProfile getProfile() { return profile; }

    public enum StrategyProfile {
        BALANCED, BOSS
    }
}
