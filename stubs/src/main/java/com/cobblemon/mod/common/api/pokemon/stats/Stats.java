// Stand-in for Cobblemon's Stats (not the real class).
package com.cobblemon.mod.common.api.pokemon.stats;

import java.util.EnumSet;
import java.util.Locale;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

/**
 * Lacks Cobblemon's battle-only accuracy and evasion stats, so PERMANENT here is every constant.
 */
public enum Stats implements Stat {
    HP, ATTACK, DEFENCE, SPECIAL_ATTACK, SPECIAL_DEFENCE, SPEED;

    public static final Companion Companion = new Companion();

    @Override
    public ResourceLocation getIdentifier() {
        return ResourceLocation.fromNamespaceAndPath("cobblemon", name().toLowerCase(Locale.ROOT));
    }

    public static final class Companion {
        public Set<Stat> getPERMANENT() {
            return java.util.Collections.unmodifiableSet(EnumSet.allOf(Stats.class));
        }

        public Stat getStat(String path) {
            for (Stats stat : values()) if (stat.getIdentifier().getPath().equals(path)) return stat;
            return null;
        }
    }
}
