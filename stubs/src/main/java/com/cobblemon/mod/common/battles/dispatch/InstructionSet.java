// Stand-in for Cobblemon's InstructionSet (not the real class): the instructions of one batch of Showdown lines.
package com.cobblemon.mod.common.battles.dispatch;

import java.util.ArrayList;
import java.util.List;

public class InstructionSet {
    private final List<InterpreterInstruction> instructions = new ArrayList<>();

    public List<InterpreterInstruction> getInstructions() { return instructions; }
}
