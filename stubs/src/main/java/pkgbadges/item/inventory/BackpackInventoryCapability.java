// Stand-in for the badges mod's BackpackInventoryCapability (not the real class): the slots of a badge box stack.
package pkgbadges.item.inventory;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

public class BackpackInventoryCapability extends ItemStackHandler {
    public BackpackInventoryCapability(ItemStack stack) {
        super(24);
    }
}
