// Stand-in for Minecraft's Player (not the real class).
package net.minecraft.world.entity.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    public AbstractContainerMenu containerMenu = new AbstractContainerMenu(null, 0);

    protected Player(Level level, GameProfile gameProfile) {
        // A null type here makes getType give null, where the game passes the player type.
        super(null, level);
        this.gameProfile = gameProfile;
    }

    public GameProfile getGameProfile() { return gameProfile; }
    public Inventory getInventory() { return inventory; }

    /** The main hand holds the first inventory slot; the stand-in player uses no other hand. */
    public ItemStack getMainHandItem() { return inventory.items.get(0); }

    /**
     * Both hands write slot 0, where the game puts OFF_HAND into the offhand slot.
     */
    public void setItemInHand(InteractionHand hand, ItemStack stack) { inventory.items.set(0, stack); }
    @Override public java.util.UUID getUUID() { return gameProfile.getId(); }
    @Override public String getScoreboardName() { return gameProfile.getName(); }
    @Override public Component getName() { return Component.literal(gameProfile.getName()); }

    public abstract void sendSystemMessage(Component message);

    /** Items in the inventory tick with their holder. */
    @Override
    public void tick() {
        super.tick();
        for (int slot = 0; slot < inventory.items.size(); slot++) {
            ItemStack stack = inventory.items.get(slot);
            // Always passes false for selected, where the game passes true for the held hotbar
            // slot.
            if (!stack.isEmpty()) stack.getItem().inventoryTick(stack, level(), this, slot, false);
        }
    }

    public ItemEntity drop(ItemStack stack, boolean randomly) {
        return spawnAtLocation(stack);
    }

    @Override public boolean shouldBeSaved() { return false; }
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }
    @Override protected void readAdditionalSaveData(CompoundTag tag) { }
    @Override protected void addAdditionalSaveData(CompoundTag tag) { }
}
