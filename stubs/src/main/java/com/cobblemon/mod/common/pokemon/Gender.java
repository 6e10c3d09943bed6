// Stand-in for Cobblemon's Gender (not the real class).
package com.cobblemon.mod.common.pokemon;

public enum Gender {
    MALE, FEMALE, GENDERLESS
}
