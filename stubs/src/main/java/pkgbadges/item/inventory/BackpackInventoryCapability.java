// Stand-in for the badges mod's BackpackInventoryCapability (not the real class): the slots of a badge box stack.
package pkgbadges.item.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class BackpackInventoryCapability extends ItemStackHandler {
    private final ItemStack stack;

    public BackpackInventoryCapability(ItemStack stack) {
        super(24);
        this.stack = stack;
    }

    public ItemStack getStack() { return stack; }
}
