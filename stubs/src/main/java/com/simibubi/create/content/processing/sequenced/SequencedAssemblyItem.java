// Stand-in for Create's SequencedAssemblyItem (not the real class): an unfinished item with its assembly progress.
package com.simibubi.create.content.processing.sequenced;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class SequencedAssemblyItem extends Item {
    public static final DataComponentType<Float> PROGRESS = DataComponentType.<Float>builder().build();

    public SequencedAssemblyItem(Item.Properties properties) {
        super(properties);
    }

    public float getProgress(ItemStack stack) {
        return stack.getOrDefault(() -> PROGRESS, 0f);
    }
}
