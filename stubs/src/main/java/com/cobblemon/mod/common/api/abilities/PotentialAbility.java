// Stand-in for Cobblemon's PotentialAbility (not the real class).
package com.cobblemon.mod.common.api.abilities;

public interface PotentialAbility {
    AbilityTemplate getTemplate();
}
