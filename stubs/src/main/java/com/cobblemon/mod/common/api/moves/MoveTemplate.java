// Stand-in for Cobblemon's MoveTemplate (not the real class).
package com.cobblemon.mod.common.api.moves;

public class MoveTemplate {
    private final String name;
    private final int pp;

    public MoveTemplate(String name, int pp) {
        this.name = name;
        this.pp = pp;
    }

    public String getName() { return name; }
    public int getPp() { return pp; }
    public Move create() { return new Move(this, pp); }

    @Override public String toString() { return name; }
}
