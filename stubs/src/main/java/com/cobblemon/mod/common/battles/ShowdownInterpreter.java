// Stand-in for Cobblemon's ShowdownInterpreter (not the real class): turns Showdown lines into instructions and runs them.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.dispatch.InstructionSet;
import com.cobblemon.mod.common.battles.dispatch.InterpreterInstruction;
import com.cobblemon.mod.common.battles.interpreter.instructions.FaintInstruction;
import com.cobblemon.mod.common.battles.interpreter.instructions.WinInstruction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import kotlin.jvm.functions.Function6;

public class ShowdownInterpreter {
    public static final ShowdownInterpreter INSTANCE = new ShowdownInterpreter();

    private final Map<String, Function6<PokemonBattle, BattleActor, InstructionSet, BattleMessage, BattleMessage,
            Iterator<BattleMessage>, InterpreterInstruction>> splitInstructionParser = new HashMap<>();

    /**
     * Interprets the lines Showdown sent for a battle. "|split|pN" is followed by a private and a public line for side
     * pN; a line whose id has a split handler but comes alone serves as both.
     */
    public void interpret(PokemonBattle battle, List<String> lines) {
        InstructionSet set = new InstructionSet();
        List<BattleMessage> messages = new ArrayList<>();
        lines.forEach(line -> messages.add(new BattleMessage(line)));
        Iterator<BattleMessage> it = messages.iterator();
        while (it.hasNext()) {
            BattleMessage message = it.next();
            String id = message.getId();
            if (id.equals("split") && it.hasNext()) {
                BattleMessage privateMessage = it.next();
                BattleMessage publicMessage = it.hasNext() ? it.next() : privateMessage;
                addSplit(battle, sideActor(battle, message.argumentAt(0)), set, privateMessage, publicMessage, it);
            } else if (splitInstructionParser.containsKey(id)) {
                String arg = message.argumentAt(0);
                addSplit(battle, arg == null ? null : sideActor(battle, arg.substring(0, Math.min(2, arg.length()))), set, message, message, it);
            } else if (id.equals("faint")) {
                set.getInstructions().add(new FaintInstruction(set, message));
            } else if (id.equals("win")) {
                set.getInstructions().add(new WinInstruction(message));
            }
        }
        // Runs every instruction at once, in order; Cobblemon queues them through the battle's
        // dispatcher and handles far more message ids than split, faint and win.
        for (InterpreterInstruction instruction : set.getInstructions()) instruction.invoke(battle);
    }

    private void addSplit(PokemonBattle battle, BattleActor actor, InstructionSet set, BattleMessage message, BattleMessage next, Iterator<BattleMessage> rest) {
        var parser = splitInstructionParser.get(message.getId());
        if (parser != null) set.getInstructions().add(parser.invoke(battle, actor, set, message, next, rest));
    }

    private static BattleActor sideActor(PokemonBattle battle, String side) {
        for (BattleActor actor : battle.getActors()) if (side != null && side.equals(actor.getShowdownId())) return actor;
        return null;
    }
}
