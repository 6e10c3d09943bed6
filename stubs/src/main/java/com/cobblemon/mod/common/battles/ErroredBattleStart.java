// Stand-in for Cobblemon's ErroredBattleStart (not the real class).
package com.cobblemon.mod.common.battles;

public record ErroredBattleStart(String error) implements BattleStartResult {
}
