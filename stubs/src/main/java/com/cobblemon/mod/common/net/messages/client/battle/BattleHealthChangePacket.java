// Stand-in for Cobblemon's BattleHealthChangePacket (not the real class).
package com.cobblemon.mod.common.net.messages.client.battle;

import com.cobblemon.mod.common.api.net.NetworkPacket;

public record BattleHealthChangePacket(String pnx, float newHealth, Float newMaxHealth) implements NetworkPacket {
}
