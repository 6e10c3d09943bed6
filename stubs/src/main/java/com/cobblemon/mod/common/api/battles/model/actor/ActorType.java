// Stand-in for Cobblemon's ActorType (not the real class).
package com.cobblemon.mod.common.api.battles.model.actor;

public enum ActorType {
    PLAYER, WILD, NPC
}
