// Stand-in for Cobblemon's SoundlessWidget (not the real class).
package com.cobblemon.mod.common.client.gui.summary.widgets;

import net.minecraft.network.chat.Component;

public abstract class SoundlessWidget {
    private final int x;
    private final int y;

    /**
     * Ignores width, height and message, unlike Cobblemon's.
     */
    public SoundlessWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
    }

    public int getX() { return x; }
    public int getY() { return y; }
}
