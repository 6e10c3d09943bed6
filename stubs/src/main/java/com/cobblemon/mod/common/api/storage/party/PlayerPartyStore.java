// Stand-in for Cobblemon's PlayerPartyStore (not the real class): six slots, overflowing into the PC.
package com.cobblemon.mod.common.api.storage.party;

import com.cobblemon.mod.common.api.storage.pc.PCStore;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import kotlin.Unit;

public class PlayerPartyStore implements Iterable<Pokemon> {
    private final UUID playerUUID;
    private final PCStore overflow;
    private final Pokemon[] slots = new Pokemon[6];

    public PlayerPartyStore(UUID playerUUID, PCStore overflow) {
        this.playerUUID = playerUUID;
        this.overflow = overflow;
    }

    public int size() { return slots.length; }
    public Pokemon get(int slot) { return slots[slot]; }

    public boolean add(Pokemon pokemon) {
        pokemon.setOwnerUUID(playerUUID);
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = pokemon;
                return true;
            }
        }
        if (overflow.add(pokemon)) return true;
        pokemon.setOwnerUUID(null);
        return false;
    }

    public boolean remove(Pokemon pokemon) {
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == pokemon) {
                slots[i] = null;
                pokemon.setOwnerUUID(null);
                return true;
            }
        }
        return false;
    }

    /** The party as battlers, the chosen Pokémon leading. */
    public List<BattlePokemon> toBattleTeam(boolean clone, boolean healPokemon, UUID leadingPokemon) {
        List<BattlePokemon> team = new ArrayList<>();
        for (Pokemon p : this) {
            // clone and healPokemon are ignored: the party Pokémon itself fights and takes the
            // damage, whereas Cobblemon copies it when cloning and heals when asked.
            BattlePokemon battler = new BattlePokemon(p, p, e -> Unit.INSTANCE);
            if (p.getUuid().equals(leadingPokemon)) team.addFirst(battler);
            else team.add(battler);
        }
        return team;
    }

    @Override
    public Iterator<Pokemon> iterator() {
        List<Pokemon> present = new ArrayList<>();
        for (Pokemon p : slots) if (p != null) present.add(p);
        return present.iterator();
    }
}
