// Stand-in for Minecraft's ItemStack (not the real class).
package net.minecraft.world.item;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.ItemLike;

public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(Items.AIR, 0);
    private final Item item;
    private int count;
    /**
     * Holds only components set on this stack; the game layers them over the item's defaults, so
     * get here finds no default values.
     */
    private final Map<DataComponentType<?>, Object> components = new LinkedHashMap<>();

    public ItemStack(ItemLike item) {
        this(item, 1);
    }

    public ItemStack(ItemLike item, int count) {
        this.item = item == null ? Items.AIR : item.asItem();
        this.count = count;
    }

    public boolean isEmpty() { return item == Items.AIR || count <= 0; }
    public Item getItem() { return isEmpty() ? Items.AIR : item; }
    public int getCount() { return isEmpty() ? 0 : count; }
    public void setCount(int count) { if (this != EMPTY) this.count = count; }
    public void shrink(int n) { setCount(count - n); }
    public void grow(int n) { setCount(count + n); }

    /** Takes up to n items off this stack into a new one. */
    public ItemStack split(int n) {
        ItemStack taken = copy();
        taken.setCount(Math.min(n, getCount()));
        shrink(taken.getCount());
        return taken;
    }
    public int getMaxStackSize() { return item.getMaxStackSize(); }
    public boolean is(Item other) { return getItem() == other; }
    public ItemStack copy() {
        if (isEmpty()) return EMPTY;
        ItemStack copy = new ItemStack(item, count);
        copy.components.putAll(components);
        return copy;
    }

    public boolean is(TagKey<Item> tag) { return BuiltInRegistries.ITEM.isInTag(tag, getItem()); }

    public DataComponentMap getComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        components.forEach((type, value) -> put(builder, type, value));
        return builder.build();
    }

    @SuppressWarnings("unchecked")
    private static <T> void put(DataComponentMap.Builder builder, DataComponentType<T> type, Object value) {
        builder.set(() -> type, (T) value);
    }

    /** Copies a block entity's components onto the stack. */
    public void applyComponents(DataComponentMap map) { components.putAll(map.toMap()); }

    @SuppressWarnings("unchecked")
    public <T> T get(Supplier<? extends DataComponentType<T>> type) { return (T) components.get(type.get()); }

    public <T> T getOrDefault(Supplier<? extends DataComponentType<T>> type, T fallback) {
        T value = get(type);
        return value != null ? value : fallback;
    }

    public boolean has(Supplier<? extends DataComponentType<?>> type) { return components.containsKey(type.get()); }

    @SuppressWarnings("unchecked")
    public <T> T set(Supplier<? extends DataComponentType<T>> type, T value) {
        return (T) (value == null ? components.remove(type.get()) : components.put(type.get(), value));
    }

    public <T> T getCapability(net.neoforged.neoforge.capabilities.ItemCapability<T, Void> capability) {
        return capability.getCapability(this);
    }

    /**
     * Writes id and count only, dropping components, and accepts an empty stack, where the game
     * also saves components and throws on an empty stack.
     */
    public CompoundTag save(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        tag.putString("id", BuiltInRegistries.ITEM.getKey(getItem()).toString());
        tag.putInt("count", getCount());
        return tag;
    }

    public static ItemStack parseOptional(HolderLookup.Provider registries, CompoundTag tag) {
        Item item = BuiltInRegistries.ITEM.get(ResourceLocation.parse(tag.contains("id") ? tag.getString("id") : "air"));
        return item == null ? EMPTY : new ItemStack(item, tag.getInt("count"));
    }

    public static boolean isSameItemSameComponents(ItemStack a, ItemStack b) {
        return a.getItem() == b.getItem() && a.components.equals(b.components);
    }

    @Override public String toString() { return getCount() + " " + getItem(); }
}
