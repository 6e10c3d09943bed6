/*
 * Block that holds one Pokémon egg in the single slot of its block entity. Using it with an egg
 * puts one in when the slot is empty, and an empty main hand takes the egg back out. On the server
 * the block entity ticks every game tick, counting the egg's EGG_TIME down by 3, or by 6 when lit
 * or heated.
 */
package net.welsafen.allthemons.common.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.welsafen.allthemons.common.block.entity.PokemonEggIncubatorBlockEntity;
import net.welsafen.allthemons.common.item.PokemonEggItem;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

public class PokemonEggIncubatorBlock extends BaseEntityBlock {
    public static final MapCodec<PokemonEggIncubatorBlock> CODEC = simpleCodec(PokemonEggIncubatorBlock::new);

    public PokemonEggIncubatorBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // New incubators are placed unlit, and this class never turns LIT on.
        this.registerDefaultState(this.stateDefinition.any().setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        // A lit incubator hatches its egg faster; IncubatorProvider reads it.
        builder.add(BlockStateProperties.LIT);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    /**
     * A held egg goes into the empty slot, one at a time.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        // An item other than an egg, a missing incubator or a filled slot falls through to
        // useWithoutItem. That call needs an empty main hand, so holding an egg at a full
        // incubator does nothing.
        if (!(stack.getItem() instanceof PokemonEggItem) || !(level.getBlockEntity(pos) instanceof PokemonEggIncubatorBlockEntity incubator)
                || !incubator.itemHandler.getStackInSlot(0).isEmpty()) return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        // split(1) takes one egg off the held stack and stores it, so holding 3 leaves 2 in hand.
        // This runs on both client and server.
        incubator.itemHandler.setStackInSlot(0, stack.split(1));
        // Marks the block entity changed so its chunk is flagged for saving.
        incubator.setChanged();
        return ItemInteractionResult.sidedSuccess(level.isClientSide);
    }

    /**
     * An empty hand takes the egg back out.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the main hand is checked, so an item in the off hand does not block taking the egg
        // out.
        if (!player.getMainHandItem().isEmpty() || !(level.getBlockEntity(pos) instanceof PokemonEggIncubatorBlockEntity incubator)
                || incubator.itemHandler.getStackInSlot(0).isEmpty()) return InteractionResult.PASS;
        // The stored stack itself goes to the hand and keeps its egg time. It must be read before
        // the slot is cleared, or the hand would get an empty stack. The main hand is known to be
        // empty here, so nothing is overwritten.
        player.setItemInHand(InteractionHand.MAIN_HAND, incubator.itemHandler.getStackInSlot(0));
        incubator.itemHandler.setStackInSlot(0, ItemStack.EMPTY);
        incubator.setChanged();
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PokemonEggIncubatorBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server. An egg at 100 reads 97 after one unlit tick or 94 after one
        // lit tick, and one at 4 drops to 0, never below.
        return level.isClientSide ? null : createTickerHelper(type, AllTheMonsRegistrator.POKEMON_EGG_INCUBATOR_BLOCK_ENTITY.get(), PokemonEggIncubatorBlockEntity::tick);
    }
}
