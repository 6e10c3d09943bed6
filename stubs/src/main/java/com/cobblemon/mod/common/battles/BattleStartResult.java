// Stand-in for Cobblemon's BattleStartResult (not the real class).
package com.cobblemon.mod.common.battles;

public interface BattleStartResult {
}
