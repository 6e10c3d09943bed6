// Stand-in for Cobblemon's CommonAbility (not the real class).
package com.cobblemon.mod.common.pokemon.abilities;

import com.cobblemon.mod.common.api.abilities.AbilityTemplate;
import com.cobblemon.mod.common.api.abilities.PotentialAbility;

public record CommonAbility(AbilityTemplate template) implements PotentialAbility {
    @Override public AbilityTemplate getTemplate() { return template; }
}
