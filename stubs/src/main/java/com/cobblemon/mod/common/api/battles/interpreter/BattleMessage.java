// Stand-in for Cobblemon's BattleMessage (not the real class): one Showdown protocol line, "|id|arg|arg".
package com.cobblemon.mod.common.api.battles.interpreter;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

import java.util.Arrays;
import java.util.List;

public class BattleMessage {
    private final String rawMessage;
    private final String id;
    private final List<String> args;

    public BattleMessage(String rawMessage) {
        this.rawMessage = rawMessage;
        String[] parts = rawMessage.split("\\|", -1);
        this.id = parts.length > 1 ? parts[1] : "";
        this.args = parts.length > 2 ? Arrays.asList(parts).subList(2, parts.length) : List.of();
    }

    public String getRawMessage() { return rawMessage; }
    public String getId() { return id; }
    public String argumentAt(int index) { return index < args.size() ? args.get(index) : null; }

    /** The battler that an argument such as "p2a: Nihilego" names. */
    public BattlePokemon battlePokemon(int index, PokemonBattle battle) {
        String arg = argumentAt(index);
        if (arg == null) return null;
        kotlin.Pair<?, ActiveBattlePokemon> slot = battle.getActorAndActiveSlotFromPNX(arg.split(":")[0].trim());
        return slot == null ? null : slot.getSecond().getBattlePokemon();
    }
}
