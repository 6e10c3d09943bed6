// Stand-in for Cobblemon's PokemonPastureBlockEntity (not the real class): Pokémon tethered beside the block, checked
// every few ticks.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonBlockEntities;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class PokemonPastureBlockEntity extends BlockEntity {
    private final List<Tethering> tetheredPokemon = new ArrayList<>();
    private int ticksUntilCheck;

    public PokemonPastureBlockEntity(BlockPos pos, BlockState state) {
        this(CobblemonBlockEntities.PASTURE, pos, state);
    }

    protected PokemonPastureBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public List<Tethering> getTetheredPokemon() { return tetheredPokemon; }

    /** Sends the Pokémon out on the side of the block away from the player. */
    public boolean tether(ServerPlayer player, Pokemon pokemon, Direction directionToBehind) {
        PokemonEntity entity = new PokemonEntity(level, pokemon, CobblemonEntities.POKEMON);
        BlockPos at = getBlockPos().relative(directionToBehind);
        entity.setPos(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
        if (!level.addFreshEntity(entity)) return false;
        tetheredPokemon.add(new Tethering(pokemon));
        setChanged();
        return true;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, PokemonPastureBlockEntity pasture) {
        if (--pasture.ticksUntilCheck > 0) return;
        pasture.ticksUntilCheck = Cobblemon.config.getPastureBlockUpdateTicks();
        pasture.checkPokemon();
    }

    /** Lets go of Pokémon whose entity is gone. */
    public void checkPokemon() {
        tetheredPokemon.removeIf(tethering -> tethering.getPokemon().getEntity() == null);
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
    }

    public static class Tethering {
        private final Pokemon pokemon;

        public Tethering(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() { return pokemon; }
    }
}
