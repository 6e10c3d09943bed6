// Stand-in for NeoForge's ItemCapability (not the real class): providers registered per item.
package net.neoforged.neoforge.capabilities;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ItemCapability<T, C> {
    private final ResourceLocation name;
    private final Map<Item, ICapabilityProvider<ItemStack, C, T>> providers = new HashMap<>();

    private ItemCapability(ResourceLocation name) {
        this.name = name;
    }

    public static <T, C> ItemCapability<T, C> create(ResourceLocation name) { return new ItemCapability<>(name); }

    public ResourceLocation name() { return name; }

    /**
     * Registering an item again replaces its provider in this stub; NeoForge keeps every provider
     * and uses the first non-null result.
     */
    void register(Item item, ICapabilityProvider<ItemStack, C, T> provider) { providers.put(item, provider); }

    public T getCapability(ItemStack stack) {
        ICapabilityProvider<ItemStack, C, T> provider = providers.get(stack.getItem());
        return provider == null ? null : provider.getCapability(stack, null);
    }
}
