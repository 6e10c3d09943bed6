// Stand-in for Cobblemon's PCGUIConfiguration (not the real class).
package com.cobblemon.mod.common.client.gui.pc;

public class PCGUIConfiguration {
}
