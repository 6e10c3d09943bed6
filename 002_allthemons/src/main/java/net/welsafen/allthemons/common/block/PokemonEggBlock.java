/*
 * Defines a placeable egg block that carries an egg level from 1 to 5, a water-logged flag and a
 * lit flag in its block state, and a PokemonEggBlockEntity that holds the egg's Pokémon data.
 * Placement reads the level and heat from the held item's data components. Pick-block writes the
 * entity's fields back into a fresh egg item. Ticking goes to separate client and server methods
 * on the entity.
 */
package net.welsafen.allthemons.common.block;

import com.mojang.serialization.MapCodec;

import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.registry.PokemonDataComponents;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SimpleWaterloggedBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.material.Fluids;
import net.minecraft.world.level.pathfinder.PathComputationType;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.shapes.BooleanOp;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.neoforge.common.Tags;

import org.jetbrains.annotations.Nullable;

public class PokemonEggBlock extends BaseEntityBlock implements SimpleWaterloggedBlock {
    /**
     * Block-state property named "egg_level" that accepts only 1 to 5 inclusive. Any value written
     * to it must stay in that range, or setValue throws.
     */
    public static final IntegerProperty LEVEL = IntegerProperty.create("egg_level", 1, 5);
    /**
     * Rebuilds the block from its Properties through the constructor, and codec() hands it back.
     */
    public static final MapCodec<PokemonEggBlock> CODEC = simpleCodec(PokemonEggBlock::new);

    /**
     * Union of stacked, centred boxes in block units (1.0 is one block). The widest band spans
     * 0.1875 to 0.8125 between heights 0.1875 and 0.4375, and the narrower boxes above it reach a
     * height of 0.8125.
     */
    VoxelShape SHAPE = Shapes.join(Shapes.join(Shapes.join(Shapes.join(Shapes.join(Shapes.join(Shapes.empty(),
            Shapes.box(0.4375D, 0.75D, 0.4375D, 0.5625D, 0.8125D, 0.5625D), BooleanOp.OR),
            Shapes.box(0.375D, 0.6875D, 0.375D, 0.625D, 0.75D, 0.625D), BooleanOp.OR),
            Shapes.box(0.3125D, 0.0D, 0.3125D, 0.6875D, 0.6875D, 0.6875D), BooleanOp.OR),
            Shapes.box(0.25D, 0.0625D, 0.25D, 0.75D, 0.5625D, 0.75D), BooleanOp.OR),
            Shapes.box(0.1875D, 0.1875D, 0.1875D, 0.8125D, 0.4375D, 0.8125D), BooleanOp.OR),
            Shapes.box(0.5D, 0.9375D, 0.5D, 0.5D, 0.9375D, 0.5D), BooleanOp.OR);

    /**
     * Each value set here must belong to a property added in createBlockStateDefinition, or
     * setValue fails. A new default egg is level 1, dry and unlit.
     */
    public PokemonEggBlock(BlockBehaviour.Properties settings) {
        super(settings);
        this.registerDefaultState(this.stateDefinition.any()
                .setValue(LEVEL, 1)
                .setValue(BlockStateProperties.WATERLOGGED, false)
                .setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL, BlockStateProperties.WATERLOGGED, BlockStateProperties.LIT);
    }

    @Override
    public @Nullable BlockState getStateForPlacement(BlockPlaceContext context) {
        // The superclass result is normally the default state. A null from it cancels the
        // placement, so it is passed on unchanged.
        BlockState baseState = super.getStateForPlacement(context);
        if (baseState == null) {
            return null;
        }

        // Water-logging follows whatever fluid already fills the clicked position, flowing or
        // source, as long as it is tagged as water. A missing HEATED component gives an unlit egg.
        // A missing EGG_LEVEL gives level 1, and an item level of, say, 7 would make setValue
        // throw.
        return baseState
                .setValue(BlockStateProperties.WATERLOGGED, context.getLevel().getFluidState(context.getClickedPos()).is(Tags.Fluids.WATER))
                .setValue(BlockStateProperties.LIT, context.getItemInHand().getOrDefault(PokemonDataComponents.HEATED, false))
                .setValue(LEVEL, context.getItemInHand().getOrDefault(PokemonDataComponents.EGG_LEVEL, 1));
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    protected VoxelShape getShape(BlockState pState, BlockGetter pLevel, BlockPos pPos, CollisionContext pContext) {
        // The outline is the same for every state, whatever the level, water or lit flags.
        return SHAPE;
    }

    @Override
    public @Nullable BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Each placed egg gets its own entity, which stores the species, IVs and other fields that
        // pick-block reads.
        return new PokemonEggBlockEntity(pos, state);
    }

    @Override
    protected boolean isPathfindable(BlockState state, PathComputationType pathComputationType) {
        // Returning false for every computation type means mob pathfinding never treats the egg as
        // passable.
        return false;
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        // When water-logged, the block reports a still water source, so it acts as if filled with
        // water. Otherwise it reports the superclass's fluid state.
        return state.getValue(BlockStateProperties.WATERLOGGED) ? Fluids.WATER.getSource(false) : super.getFluidState(state);
    }

    @Override
    public ItemStack getCloneItemStack(BlockState state, HitResult target, LevelReader level, BlockPos pos, Player player) {
        // Without a block entity, or with one whose species is null, the copied item is a plain
        // default egg with no data components added.
        ItemStack stack = AllTheMonsRegistrator.POKEMON_EGG_ITEM.get().getDefaultInstance();
        if (level.getBlockEntity(pos) instanceof PokemonEggBlockEntity eggBlockEntity && eggBlockEntity.species != null) {
        stack.set(PokemonDataComponents.SPECIES, eggBlockEntity.species.getResourceIdentifier());
        stack.set(PokemonDataComponents.NATURE, eggBlockEntity.nature);
        stack.set(PokemonDataComponents.EGG_MOVES, eggBlockEntity.eggMoves);
        stack.set(PokemonDataComponents.FEATURES, eggBlockEntity.features);
        stack.set(PokemonDataComponents.ASPECTS, eggBlockEntity.aspects);
        stack.set(PokemonDataComponents.IVS, eggBlockEntity.ivs);
        stack.set(PokemonDataComponents.EGG_TIME, eggBlockEntity.eggTime);
        // The level written here comes from the entity's field, not from the LEVEL state. Placing
        // the copy feeds this value back through getStateForPlacement.
        stack.set(PokemonDataComponents.EGG_LEVEL, eggBlockEntity.eggLevel);
        stack.set(PokemonDataComponents.SHINY_MODIFIER, eggBlockEntity.shinyModifier);
        stack.set(PokemonDataComponents.ABILITY, eggBlockEntity.ability);
        stack.set(PokemonDataComponents.ABILITY_SLOT, eggBlockEntity.abilitySlot);
        // HEATED is added only for a lit egg. Otherwise it stays absent, and placement reads that
        // as unlit.
        if (state.getValue(BlockStateProperties.LIT)) stack.set(PokemonDataComponents.HEATED, true);
        }
        return stack;
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // The client and the server get different tick methods, and createTickerHelper returns
        // null unless the type matches the egg block entity.
        return level.isClientSide ? createTickerHelper(blockEntityType, AllTheMonsRegistrator.POKEMON_EGG_BLOCK_ENTITY.get(),
                (blockLevel, blockPos, blockState, eggEntity) -> PokemonEggBlockEntity.clientTick(blockLevel,
                        blockPos, blockState, eggEntity))
                : createTickerHelper(blockEntityType, AllTheMonsRegistrator.POKEMON_EGG_BLOCK_ENTITY.get(),
                        (blockLevel, blockPos, blockState, eggEntity) -> PokemonEggBlockEntity.tick(blockLevel,
                                blockPos, blockState, eggEntity));
    }
}
