// Stand-in for Cobblemon's AbilityTemplate (not the real class).
package com.cobblemon.mod.common.api.abilities;

public record AbilityTemplate(String name) {
    public String getName() { return name; }
    public Ability create() { return new Ability(this); }
}
