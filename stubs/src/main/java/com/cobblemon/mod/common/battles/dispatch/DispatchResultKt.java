// Stand-in for Cobblemon's DispatchResult top-level values (not the real class).
package com.cobblemon.mod.common.battles.dispatch;

public final class DispatchResultKt {
    private static final DispatchResult GO = new DispatchResult(true);

    private DispatchResultKt() {
    }

    public static DispatchResult getGO() { return GO; }
}
