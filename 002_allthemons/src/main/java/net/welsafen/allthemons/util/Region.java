package net.welsafen.allthemons.util;

import java.util.Locale;

/**
 * The regions a Pokémon can be biased to, named as the regional aspects they match, each with the colour its Pikastar
 * is tinted.
 */
public enum Region {
    NONE(0xFFFFFF),
    ALOLAN(0xF2C14E),
    GALARIAN(0x7A4FBF),
    HISUIAN(0x5B8C5A),
    PALDEAN(0xD9534F);

    private final int color;

    Region(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * The region with this name, ignoring case, or NONE.
     */
    public static Region fromName(String name) {
        for (Region region : values()) {
            if (region.name().equals(name.toUpperCase(Locale.ROOT))) return region;
        }
        return NONE;
    }
}
