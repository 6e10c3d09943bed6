/*
 * Adds a handler for "-ultrabossdamage" battle messages to Cobblemon's Showdown interpreter. It
 * reads the interpreter's private map of split-instruction parsers through reflection and puts in
 * a parser that builds an UltraBossDamageInstruction. Any reflective failure, such as a missing
 * field or a wrong type, is caught and logged, and battles then run without this handler.
 */
package ultra.wormholes.showdown;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.ShowdownInterpreter;
import com.cobblemon.mod.common.battles.dispatch.InstructionSet;
import com.cobblemon.mod.common.battles.dispatch.InterpreterInstruction;

import java.lang.reflect.Field;
import java.util.Iterator;
import java.util.Map;

import kotlin.jvm.functions.Function6;

import ultra.wormholes.UltraWormholes;

public class ShowdownRegistrar {

	@SuppressWarnings("unchecked")
	public static void register() {
		try {
			// The name must match Cobblemon's private field exactly. If it does not,
			// getDeclaredField throws, and the catch below logs the error.
			Field splitField = ShowdownInterpreter.class.getDeclaredField("splitInstructionParser");
			splitField.setAccessible(true);

			Map<String, Function6<PokemonBattle, BattleActor, InstructionSet,
					BattleMessage, BattleMessage, Iterator<BattleMessage>,
					InterpreterInstruction>> map =
					(Map<String, Function6<PokemonBattle, BattleActor, InstructionSet,
							BattleMessage, BattleMessage, Iterator<BattleMessage>,
							InterpreterInstruction>>) splitField.get(ShowdownInterpreter.INSTANCE);

			// Map.put replaces any parser already stored under this key. The parser uses only the
			// actor, the current message and the next message, and ignores the battle, instruction
			// set and remaining messages.
			map.put("-ultrabossdamage", (battle, actor, instructionSet, message, nextMessage, remainingMessages) -> {
				return new UltraBossDamageInstruction(actor, message, nextMessage);
			});

			UltraWormholes.LOGGER.info("[UltraBoss] Registered '-ultrabossdamage' split instruction handler");
		} catch (Exception e) {
			UltraWormholes.LOGGER.error("[UltraBoss] Failed to register '-ultrabossdamage' handler", e);
		}
	}
}
