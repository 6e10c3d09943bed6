// Stand-in for Cobblemon's NetworkPacket (not the real class).
package com.cobblemon.mod.common.api.net;

public interface NetworkPacket {
}
