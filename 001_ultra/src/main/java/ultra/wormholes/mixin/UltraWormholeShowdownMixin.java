/*
 * After GraalShowdownService opens its connection, reads ultrabossbattle.js from the mod's
 * resources and hands it to the JS function receiveConditionData under the name "ultrabossbattle".
 * The Graal context, its JS bindings and the function value are all reached by reflection, with
 * methods looked up by name at runtime. Each step that cannot proceed logs an error and returns,
 * and every exception is caught and logged, so a failed registration never interrupts opening the
 * connection.
 */
package ultra.wormholes.mixin;

import com.cobblemon.mod.common.battles.runner.graal.GraalShowdownService;

import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import ultra.wormholes.UltraWormholes;

/**
 * Registers the "ultrabossbattle" volatile condition with the Showdown engine.
 *
 * The condition is registered on the Graal JS service during openConnection.
 */
@Mixin(value = GraalShowdownService.class, remap = false)
public class UltraWormholeShowdownMixin {

    /**
     * A RETURN injection runs after openConnection's body completes normally; it is not
     * cancellable because nothing is skipped.
     */
    @Inject(method = "openConnection()V", at = @At("RETURN"), remap = false)
    private void ultraWormholes$registerUltraBossCondition(CallbackInfo ci) {
        try {
            // Load the ultrabossbattle.js condition data from resources
            String conditionJs = loadConditionJs();
            if (conditionJs == null) {
                UltraWormholes.LOGGER.error("[UltraBossCondition] Failed to load ultrabossbattle.js from resources");
                return;
            }

            // Flatten newlines for JS eval
            String js = conditionJs.replace("\n", " ").replace("\r", "");

            // ---- Access Graal JS bindings via reflection ----
            GraalShowdownService self = (GraalShowdownService) (Object) this;
            Method getContext = GraalShowdownService.class.getMethod("getContext");
            Object context = getContext.invoke(self);

            // getBindings("js") gives the JS language's top-level scope, and getMember reads a
            // global from it by name.
            Method getBindings = context.getClass().getMethod("getBindings", String.class);
            Object jsBindings = getBindings.invoke(context, "js");

            Method getMember = jsBindings.getClass().getMethod("getMember", String.class);
            Object fn = getMember.invoke(jsBindings, "receiveConditionData");

            // The Java null check and the isNull check below are separate, because getMember can
            // return a value object that itself represents null or undefined.
            if (fn == null) {
                UltraWormholes.LOGGER.error("[UltraBossCondition] receiveConditionData not found in JS global scope");
                return;
            }

            // Check if the member is null (Value.isNull check via reflection)
            try {
                // If looking up or calling isNull fails, the error is swallowed and registration
                // still goes on to execute.
                Method isNull = fn.getClass().getMethod("isNull");
                if ((boolean) isNull.invoke(fn)) {
                    UltraWormholes.LOGGER.error("[UltraBossCondition] receiveConditionData is null/undefined in JS");
                    return;
                }
            } catch (Exception ignored) {
                // isNull() may not exist; proceed with execute()
            }

            // The outer array is the reflective argument list and the inner array fills execute's
            // varargs parameter, so the JS function receives two arguments: the condition id and
            // the flattened source.
            Method execute = fn.getClass().getMethod("execute", Object[].class);
            execute.invoke(fn, new Object[]{new Object[]{"ultrabossbattle", js}});

            UltraWormholes.LOGGER.info("[UltraBossCondition] Registered 'ultrabossbattle' volatile condition with Showdown");
        } catch (Exception e) {
            // Catches reflection failures such as a missing method or an exception thrown inside
            // the JS call.
            UltraWormholes.LOGGER.error("[UltraBossCondition] Failed to register ultrabossbattle condition", e);
        }
    }

    private String loadConditionJs() {
        try (InputStream is = UltraWormholeShowdownMixin.class.getResourceAsStream(
                "/data/cobblemon_ultra_wormholes/cobblemon_ultra_wormholes/showdown/conditions/ultrabossbattle.js")) {
            // A missing resource returns null, which the caller logs as a load failure.
            if (is == null) return null;
            return new String(is.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            UltraWormholes.LOGGER.error("[UltraBossCondition] Error reading ultrabossbattle.js", e);
            return null;
        }
    }
}
