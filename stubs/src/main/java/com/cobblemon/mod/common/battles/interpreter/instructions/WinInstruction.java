// Stand-in for Cobblemon's WinInstruction (not the real class): the battle is over.
package com.cobblemon.mod.common.battles.interpreter.instructions;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.battles.dispatch.InterpreterInstruction;

public class WinInstruction implements InterpreterInstruction {
    private final BattleMessage message;

    public WinInstruction(BattleMessage message) {
        this.message = message;
    }

    @Override
    public void invoke(PokemonBattle battle) {
        battle.end();
    }
}
