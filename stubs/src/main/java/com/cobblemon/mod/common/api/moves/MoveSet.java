// Stand-in for Cobblemon's MoveSet (not the real class): up to four moves.
package com.cobblemon.mod.common.api.moves;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoveSet implements Iterable<Move> {
    public static final int MOVE_COUNT = 4;
    private final List<Move> moves = new ArrayList<>();

    public List<Move> getMoves() { return List.copyOf(moves); }
    public boolean hasSpace() { return moves.size() < MOVE_COUNT; }
    public void clear() { moves.clear(); }

    /** Takes the first free slot; a full set ignores the move. */
    public void add(Move move) {
        if (hasSpace()) moves.add(move);
    }

    public List<MoveTemplate> getMoveTemplates() {
        List<MoveTemplate> templates = new ArrayList<>();
        for (Move move : moves) templates.add(move.getTemplate());
        return templates;
    }

    @Override public Iterator<Move> iterator() { return getMoves().iterator(); }
}
