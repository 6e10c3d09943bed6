// Stand-in for Minecraft's CreativeModeTab (not the real class).
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.network.chat.Component;

public class CreativeModeTab {
    private final Component title;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Component title) {
        this.title = title;
    }

    public static Builder builder() { return new Builder(); }

    public Component getDisplayName() { return title; }
    /**
     * Stays empty, as the builder takes no display-items generator, unlike the game's tab.
     */
    public List<ItemStack> getDisplayItems() { return displayItems; }

    public static class Builder {
        private Component title = Component.empty();

        public Builder title(Component title) {
            this.title = title;
            return this;
        }

        /** The stand-in draws no tab icons. */
        public Builder icon(Supplier<ItemStack> icon) { return this; }

        public CreativeModeTab build() { return new CreativeModeTab(title); }
    }
}
