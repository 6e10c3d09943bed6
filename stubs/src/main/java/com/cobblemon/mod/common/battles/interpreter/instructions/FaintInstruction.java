// Stand-in for Cobblemon's FaintInstruction (not the real class): the named Pokémon faints.
package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.dispatch.InstructionSet;
import com.cobblemon.mod.common.battles.dispatch.InterpreterInstruction;
import com.cobblemon.mod.common.battles.pokemon.BattlePokemon;

public class FaintInstruction implements InterpreterInstruction {
    private final InstructionSet instructionSet;
    private final BattleMessage message;

    public FaintInstruction(InstructionSet instructionSet, BattleMessage message) {
        this.instructionSet = instructionSet;
        this.message = message;
    }

    @Override
    public void invoke(PokemonBattle battle) {
        BattlePokemon pokemon = message.battlePokemon(0, battle);
        // Only health drops here; Cobblemon also announces the faint and animates the entity.
        if (pokemon != null) pokemon.getEffectedPokemon().setCurrentHealth(0);
    }
}
