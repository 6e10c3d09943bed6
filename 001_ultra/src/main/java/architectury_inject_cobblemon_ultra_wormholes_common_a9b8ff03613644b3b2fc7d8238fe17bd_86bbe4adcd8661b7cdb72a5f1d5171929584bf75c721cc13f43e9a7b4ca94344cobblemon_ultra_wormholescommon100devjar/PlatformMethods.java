/*
 * Reports the loader target as a fixed string, always "neoforge", with no runtime check.
 */
package architectury_inject_cobblemon_ultra_wormholes_common_a9b8ff03613644b3b2fc7d8238fe17bd_86bbe4adcd8661b7cdb72a5f1d5171929584bf75c721cc13f43e9a7b4ca94344cobblemon_ultra_wormholescommon100devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
