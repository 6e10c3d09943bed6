// Stand-in for Cobblemon's PCStore (not the real class): boxes of 30 slots.
package com.cobblemon.mod.common.api.storage.pc;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PCStore {
    public static final int BOX_SIZE = 30;
    private final UUID uuid;
    private final List<Pokemon> pokemon = new ArrayList<>();
    private int boxes = 30;

    public PCStore(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getUuid() { return uuid; }

    public void resize(int boxes) { this.boxes = boxes; }
    public int getCapacity() { return boxes * BOX_SIZE; }

    public boolean add(Pokemon p) {
        if (pokemon.size() >= getCapacity()) return false;
        pokemon.add(p);
        return true;
    }
}
