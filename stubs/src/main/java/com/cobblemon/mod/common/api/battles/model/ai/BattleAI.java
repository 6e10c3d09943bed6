// Stand-in for Cobblemon's BattleAI (not the real class).
package com.cobblemon.mod.common.api.battles.model.ai;

public interface BattleAI {
}
