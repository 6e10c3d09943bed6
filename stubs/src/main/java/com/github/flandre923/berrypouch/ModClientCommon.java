// Stand-in for Berry Pouch's ModClientCommon (not the real class): the model index of each Cobblemon ball in the pouch.
package com.github.flandre923.berrypouch;

import java.util.List;

public class ModClientCommon {
    private static final List<String> BALLS = List.of("poke_ball", "great_ball", "ultra_ball", "master_ball", "beast_ball");

    /** 1-based index of a known ball, 0 for an unknown one. */
    public static float getPokeBallModelIndex(String path) {
        return BALLS.indexOf(path) + 1f;
    }
}
