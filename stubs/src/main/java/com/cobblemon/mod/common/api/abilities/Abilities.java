// Stand-in for Cobblemon's Abilities (not the real class): templates by name.
package com.cobblemon.mod.common.api.abilities;

import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class Abilities {
    private static final Map<String, AbilityTemplate> TEMPLATES = new ConcurrentHashMap<>();

    public static AbilityTemplate getOrCreate(String name) {
        return TEMPLATES.computeIfAbsent(name.toLowerCase(Locale.ROOT), AbilityTemplate::new);
    }
}
