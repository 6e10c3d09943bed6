// Stand-in for Minecraft's Screen (not the real class).
package net.minecraft.client.gui.screens;

import net.minecraft.network.chat.Component;

public class Screen {
    protected final Component title;
    protected int width;
    protected int height;

    protected Screen(Component title) {
        this.title = title;
    }

    /** The screen opens at this size and builds its widgets. */
    public final void init(net.minecraft.client.Minecraft client, int width, int height) {
        this.width = width;
        this.height = height;
        init();
    }

    protected void init() {
    }
}
