package net.welsafen.allthemons.common.block.entity;

import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;

/**
 * A pasture with eight belt slots around the block; each tethered Pokémon stands on its own slot.
 */
public class PikaPowerBlockEntity extends PokemonPastureBlockEntity {
    public static final int SLOTS = 8;
    private final UUID[] slots = new UUID[SLOTS];

    public PikaPowerBlockEntity(BlockPos pos, BlockState blockState) {
        super(AllTheMonsRegistrator.PIKA_POWER_BASE_BLOCK_ENTITY.get(), pos, blockState);
    }

    /**
     * Moves the Pokémon onto the first slot that no tethered Pokémon holds. A full belt leaves it where it is.
     */
    public void placeOnFreeSlot(PokemonEntity pokemonEntity) {
        for (int slot = 0; slot < SLOTS; slot++) {
            if (slots[slot] != null && isTethered(slots[slot])) continue;
            slots[slot] = pokemonEntity.getPokemon().getUuid();
            double angle = slot * 2 * Math.PI / SLOTS;
            BlockPos pos = getBlockPos();
            pokemonEntity.moveTo(pos.getX() + 0.5 + Math.cos(angle) * 1.5, pos.getY() + 1, pos.getZ() + 0.5 + Math.sin(angle) * 1.5);
            return;
        }
    }

    private boolean isTethered(UUID pokemonId) {
        return getTetheredPokemon().stream().anyMatch(t -> t.getPokemon().getUuid().equals(pokemonId));
    }
}
