// Stand-in for Cobblemon's ElementalType (not the real class).
package com.cobblemon.mod.common.api.types;

public record ElementalType(String name) {
    /** The display name, e.g. "Electric". */
    public String getName() { return name; }
}
