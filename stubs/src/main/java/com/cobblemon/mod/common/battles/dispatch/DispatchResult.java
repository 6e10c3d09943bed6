// Stand-in for Cobblemon's DispatchResult (not the real class).
package com.cobblemon.mod.common.battles.dispatch;

public record DispatchResult(boolean canProceed) {
}
