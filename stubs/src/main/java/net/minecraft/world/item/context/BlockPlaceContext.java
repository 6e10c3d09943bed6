// Stand-in for Minecraft's BlockPlaceContext (not the real class).
package net.minecraft.world.item.context;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public record BlockPlaceContext(Level level, Player player, ItemStack itemInHand, BlockPos clickedPos) {
    public Level getLevel() { return level; }
    public Player getPlayer() { return player; }
    public ItemStack getItemInHand() { return itemInHand; }
    /**
     * Returned as given; Minecraft offsets it from the clicked face unless the clicked block is
     * being replaced.
     */
    public BlockPos getClickedPos() { return clickedPos; }
}
