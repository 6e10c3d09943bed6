// Stand-in for Cobblemon's Learnset (not the real class): TM, egg and tutor moves, synced by name.
package com.cobblemon.mod.common.api.pokemon.moves;

import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.moves.Moves;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.RegistryFriendlyByteBuf;

public class Learnset {
    private final List<MoveTemplate> tmMoves = new ArrayList<>();
    private final List<MoveTemplate> eggMoves = new ArrayList<>();
    private final List<MoveTemplate> tutorMoves = new ArrayList<>();

    public List<MoveTemplate> getTmMoves() { return tmMoves; }
    public List<MoveTemplate> getEggMoves() { return eggMoves; }
    public List<MoveTemplate> getTutorMoves() { return tutorMoves; }

    public List<MoveTemplate> tmLearnableMoves() { return List.copyOf(tmMoves); }

    /**
     * Tutor moves are neither written nor read, unlike Cobblemon's learnset sync, so a decoded
     * learnset keeps its own tutor list.
     */
    public void encode(RegistryFriendlyByteBuf buffer) {
        encodeMoveList(buffer, tmMoves);
        encodeMoveList(buffer, eggMoves);
    }

    public void decode(RegistryFriendlyByteBuf buffer) {
        decodeMoveList(buffer, tmMoves);
        decodeMoveList(buffer, eggMoves);
    }

    private void encodeMoveList(RegistryFriendlyByteBuf buffer, List<? extends MoveTemplate> moves) {
        buffer.writeInt(moves.size());
        moves.forEach(move -> buffer.writeUtf(move.getName()));
    }

    private void decodeMoveList(RegistryFriendlyByteBuf buffer, List<MoveTemplate> moves) {
        moves.clear();
        int size = buffer.readInt();
        for (int i = 0; i < size; i++) moves.add(Moves.getByNameOrDummy(buffer.readUtf()));
    }
}
