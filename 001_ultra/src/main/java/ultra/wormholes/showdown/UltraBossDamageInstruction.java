package ultra.wormholes.showdown;

import com.cobblemon.mod.common.api.battles.interpreter.BattleMessage;
import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.battles.dispatch.InterpreterInstruction;

import ultra.wormholes.UltraWormholes;
import ultra.wormholes.battle.UltraBossInstance;

/**
 * Handles '-ultrabossdamage|POKEMON|AMOUNT', which the ultrabossbattle condition sends when the boss takes damage.
 * The amount is taken from the shared pool of the boss instance that owns the battle.
 */
public class UltraBossDamageInstruction implements InterpreterInstruction {
	private final BattleActor actor;
	private final BattleMessage message;
	private final BattleMessage nextMessage;

	public UltraBossDamageInstruction(BattleActor actor, BattleMessage message, BattleMessage nextMessage) {
		this.actor = actor;
		this.message = message;
		this.nextMessage = nextMessage;
	}

	@Override
	public void invoke(PokemonBattle battle) {
		UltraBossInstance instance = UltraBossInstance.getForBattle(battle.getBattleId());
		if (instance == null) return;

		// The private line carries the exact amount; the public one is the fallback.
		String amount = message.argumentAt(1) != null ? message.argumentAt(1) : nextMessage.argumentAt(1);
		try {
			instance.syncHealth(battle, Float.parseFloat(amount.trim()));
		} catch (NullPointerException | NumberFormatException e) {
			UltraWormholes.LOGGER.warn("[UltraBoss] Ignoring malformed damage line '{}'", message.getRawMessage());
		}
	}
}
