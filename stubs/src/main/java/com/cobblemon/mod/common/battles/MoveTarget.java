// Stand-in for Cobblemon's MoveTarget (not the real class).
package com.cobblemon.mod.common.battles;

public enum MoveTarget {
    NORMAL, SELF, ANY
}
