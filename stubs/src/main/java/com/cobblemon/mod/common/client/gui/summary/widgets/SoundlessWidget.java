// Stand-in for Cobblemon's SoundlessWidget (not the real class).
package com.cobblemon.mod.common.client.gui.summary.widgets;

import net.minecraft.network.chat.Component;

public abstract class SoundlessWidget {
    private final int x;
    private final int y;
    private final int width;
    private final int height;
    private final Component message;

    public SoundlessWidget(int x, int y, int width, int height, Component message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    public int getX() { return x; }
    public int getY() { return y; }
    public int getWidth() { return width; }
    public int getHeight() { return height; }
    public Component getMessage() { return message; }
}
