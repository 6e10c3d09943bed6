package net.welsafen.allthemons.common.block;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.neoforge.network.PacketDistributor;
import net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity;
import net.welsafen.allthemons.network.OpenPikaPowerPayload;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

/**
 * A pasture whose tethered Pokémon stand on its belt slots.
 */
public class PikaPowerBlock extends BaseEntityBlock {
    /**
     * Rebuilds the block from its properties alone, since the block holds no other fields.
     */
    public static final MapCodec<PikaPowerBlock> CODEC = simpleCodec(PikaPowerBlock::new);

    public PikaPowerBlock(BlockBehaviour.Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends BaseEntityBlock> codec() {
        return CODEC;
    }

    @Override
    protected RenderShape getRenderShape(BlockState state) {
        // MODEL is needed because a base entity block defaults to an invisible render shape.
        return RenderShape.MODEL;
    }

    /**
     * Opens the player's PC beside the Pika Power panel, with what a pasture sends when it is opened.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        // Only the server sends the payload, and only to a server player at a Pika Power block
        // entity. Every other case still returns success below.
        if (!level.isClientSide && player instanceof ServerPlayer serverPlayer && level.getBlockEntity(pos) instanceof PikaPowerBlockEntity pikaPower) {
            // The payload carries the player's PC id, the belt's slot count (8) and the tethered
            // Pokémon converted to DTOs the client can show.
            PacketDistributor.sendToPlayer(serverPlayer, new OpenPikaPowerPayload(
                    Cobblemon.INSTANCE.getStorage().getPC(serverPlayer).getUuid(),
                    pikaPower.getPastureId(),
                    PikaPowerBlockEntity.SLOTS,
                    pikaPower.getTetheredPokemon().stream().map(PokemonPastureBlockEntity.Tethering::toDTO).toList(),
                    pikaPower.getPermissions(serverPlayer)));
        }
        // The client gets SUCCESS and swings the arm, while the server gets CONSUME.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PikaPowerBlockEntity(pos, state);
    }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker. On the server the helper returns null unless the type is the
        // registered Pika Power type, and a match runs the plain pasture tick.
        return level.isClientSide ? null : createTickerHelper(type, AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK_ENTITY.get(), PokemonPastureBlockEntity::tick);
    }
}
