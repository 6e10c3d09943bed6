// Stand-in for Cobblemon's Ability (not the real class).
package com.cobblemon.mod.common.api.abilities;

public record Ability(AbilityTemplate template) {
    public AbilityTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
}
