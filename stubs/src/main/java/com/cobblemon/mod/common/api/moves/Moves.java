// Stand-in for Cobblemon's Moves (not the real class): the moves of the stand-in data, by id.
package com.cobblemon.mod.common.api.moves;

import com.cobblemon.mod.common.api.moves.categories.DamageCategory;
import com.cobblemon.mod.common.api.types.ElementalType;
import com.cobblemon.mod.common.battles.MoveTarget;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class Moves {
    public static final Moves INSTANCE = new Moves();
    private static final Map<String, MoveTemplate> MOVES = new LinkedHashMap<>();

    static {
        try {
            String data = new String(Moves.class.getResourceAsStream("/standin/moves.txt").readAllBytes(), StandardCharsets.UTF_8);
            for (String line : data.split("\n")) {
                if (line.startsWith("#")) continue;
                for (String entry : line.trim().split("\\s+")) {
                    if (entry.isEmpty()) continue;
                    String[] kv = entry.split("=");
                    // Every move read from the file gets Normal type, status category, zero power
                    // and 100 accuracy, and only its pp comes from the file, unlike Cobblemon,
                    // which loads each move's full data.
                    MOVES.put(kv[0], new MoveTemplate(kv[0], 0, new ElementalType("Normal"), DamageCategory.STATUS, 0, MoveTarget.NORMAL, 100,
                            Integer.parseInt(kv[1]), 0, 1, new Double[0]));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static MoveTemplate getByName(String name) {
        return MOVES.get(name.toLowerCase(Locale.ROOT));
    }

    public static MoveTemplate getByNameOrDummy(String name) {
        MoveTemplate template = getByName(name);
        return template != null ? template : MoveTemplate.Companion.dummy(name);
    }
}
