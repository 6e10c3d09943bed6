// Stand-in for Cobblemon's BattleActor (not the real class): one side's participant with its team and received packets.
package com.cobblemon.mod.common.api.battles.model.actor;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.net.NetworkPacket;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public abstract class BattleActor {
    private final UUID uuid;
    private final List<BattlePokemon> pokemonList;
    private final List<ActiveBattlePokemon> activePokemon = new ArrayList<>();
    private final List<NetworkPacket> receivedPackets = new ArrayList<>();
    private PokemonBattle battle;
    private String showdownId;

    protected BattleActor(UUID uuid, List<BattlePokemon> pokemonList) {
        this.uuid = uuid;
        this.pokemonList = pokemonList;
        pokemonList.forEach(p -> p.setActor(this));
    }

    public abstract ActorType getType();

    public UUID getUuid() { return uuid; }
    public List<BattlePokemon> getPokemonList() { return pokemonList; }
    public List<ActiveBattlePokemon> getActivePokemon() { return activePokemon; }
    public PokemonBattle getBattle() { return battle; }
    public String getShowdownId() { return showdownId; }

    /** Joins the battle as side p1 or p2 and puts the first able Pokémon in the active slot. */
    public void join(PokemonBattle battle, String showdownId) {
        this.battle = battle;
        this.showdownId = showdownId;
        for (BattlePokemon p : pokemonList) {
            if (!p.getEffectedPokemon().isFainted()) {
                activePokemon.add(new com.cobblemon.mod.common.battles.ActiveBattlePokemon(this, p, showdownId + "a"));
                break;
            }
        }
    }

    /**
     * Only stored here; Cobblemon's player actors send it to the client.
     */
    public void sendUpdate(NetworkPacket packet) { receivedPackets.add(packet); }
    public List<NetworkPacket> getReceivedPackets() { return receivedPackets; }
}
