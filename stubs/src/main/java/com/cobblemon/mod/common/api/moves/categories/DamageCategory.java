// Stand-in for Cobblemon's DamageCategory (not the real class).
package com.cobblemon.mod.common.api.moves.categories;

public record DamageCategory(String name) {
    public static final DamageCategory STATUS = new DamageCategory("status");
}
