// Stand-in for Cobblemon's Move (not the real class).
package com.cobblemon.mod.common.api.moves;

public class Move {
    private final MoveTemplate template;

    public Move(MoveTemplate template, int currentPp) {
        this.template = template;
    }

    public MoveTemplate getTemplate() { return template; }
    public String getName() { return template.getName(); }
}
