/*
 * Checks the ultrabossbattle Showdown condition in two steps. First, starting the server hands the
 * condition's JavaScript resource to the Graal Showdown service, where it is read back from the
 * "ultrabossbattle" binding. Then that received source is evaluated in Rhino against a minimal
 * battle to check its onDamage rule.
 */
package ultra.wormholes.showdown;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;

import java.nio.charset.StandardCharsets;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;

import standin.StandInServer;

class UltraBossConditionTest {
    @TempDir
    Path dir;

    @Test
    void conditionIsHandedToShowdownWhenItsConnectionOpens() throws Exception {
        StandInServer server = StandInServer.start(dir);
        String js = new String(getClass().getResourceAsStream(
                "/data/cobblemon_ultra_wormholes/cobblemon_ultra_wormholes/showdown/conditions/ultrabossbattle.js").readAllBytes(), StandardCharsets.UTF_8);

        // The binding is read while the server is still running; the server is stopped right
        // after.
        String received = GraalShowdownService.INSTANCE.getContext().getBindings("js").getConditions().get("ultrabossbattle");
        server.stop();

        // The source arrives with newlines turned into spaces and carriage returns removed, so the
        // script has to work when it is joined onto one line.
        assertEquals(js.replace("\n", " ").replace("\r", ""), received);

        // In the engine the boss keeps at least 1 HP; the split line reports the full damage to the shared pool.
        try (Context cx = Context.enter()) {
            cx.setLanguageVersion(Context.VERSION_ES6);
            Scriptable scope = cx.initStandardObjects();
            // The battle object only records its add and addSplit calls; hit calls onDamage with
            // this set to that battle and a target on side p2 with 100 HP.
            cx.evaluateString(scope, "var condition = (" + received + "); var calls = [];"
                    + "var battle = { add: function() { calls.push('add'); }, addSplit: function(side, a, b) { calls.push(side + ' ' + a.join('|') + ' ' + b.join('|')); } };"
                    + "function hit(damage) { return condition.onDamage.call(battle, damage, { hp: 100, side: { id: 'p2' }, toString: function() { return 'p2a: Nihilego'; } }, null, null); }",
                    "ultrabossbattle", 1, null);
            // 300 damage against 100 HP returns 99, leaving the engine's copy of the boss at 1 HP.
            assertEquals(99.0, Context.toNumber(cx.evaluateString(scope, "hit(300)", "hit", 1, null)));
            // addSplit is given side p2 and two identical lines that both report the full 300, not
            // the 99 applied in the engine.
            assertEquals("p2 -ultrabossdamage|p2a: Nihilego|300 -ultrabossdamage|p2a: Nihilego|300", Context.toString(cx.evaluateString(scope, "calls.join()", "calls", 1, null)));
            // Damage below the target's HP, 40 against 100, is returned unchanged.
            assertEquals(40.0, Context.toNumber(cx.evaluateString(scope, "hit(40)", "hit", 1, null)));
        }
    }
}
