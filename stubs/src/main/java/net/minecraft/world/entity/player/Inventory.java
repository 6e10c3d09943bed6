// Stand-in for Minecraft's Inventory (not the real class): 36 main slots, 4 armour slots and the offhand.
package net.minecraft.world.entity.player;

import net.minecraft.core.NonNullList;
import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final NonNullList<ItemStack> items = NonNullList.withSize(36, ItemStack.EMPTY);
    public final NonNullList<ItemStack> armor = NonNullList.withSize(4, ItemStack.EMPTY);
    public final NonNullList<ItemStack> offhand = NonNullList.withSize(1, ItemStack.EMPTY);
    public final Player player;

    public Inventory(Player player) {
        this.player = player;
    }

    /** Merges into matching stacks, then empty slots; the given stack shrinks by what fit. */
    public boolean add(ItemStack stack) {
        // Only the 36 main slots are tried, where the game first tries the selected hotbar slot
        // and the offhand.
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            ItemStack slot = items.get(i);
            if (!slot.isEmpty() && ItemStack.isSameItemSameComponents(slot, stack)) {
                int moved = Math.min(stack.getCount(), slot.getMaxStackSize() - slot.getCount());
                slot.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < items.size() && !stack.isEmpty(); i++) {
            if (items.get(i).isEmpty()) {
                int moved = Math.min(stack.getCount(), stack.getMaxStackSize());
                ItemStack placed = stack.copy();
                placed.setCount(moved);
                items.set(i, placed);
                stack.shrink(moved);
            }
        }
        return stack.isEmpty();
    }

    public int countItem(net.minecraft.world.item.Item item) {
        int count = 0;
        // Armour slots are not counted here, unlike the game, which counts every compartment.
        for (ItemStack s : items) if (s.is(item)) count += s.getCount();
        for (ItemStack s : offhand) if (s.is(item)) count += s.getCount();
        return count;
    }

    public void setChanged() {
    }
}
