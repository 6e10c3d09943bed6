// Stand-in for Cobblemon's PokemonPastureBlockEntity (not the real class): Pokémon tethered beside the block, checked
// every few ticks.
package com.cobblemon.mod.common.block.entity;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonBlockEntities;
import com.cobblemon.mod.common.CobblemonEntities;
import com.cobblemon.mod.common.api.pasture.PasturePermissions;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.net.messages.client.pasture.OpenPasturePacket;
import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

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
    private final UUID pastureId = UUID.randomUUID();
    private final List<Tethering> tetheredPokemon = new ArrayList<>();
    private int ticksUntilCheck;

    public PokemonPastureBlockEntity(BlockPos pos, BlockState state) {
        this(CobblemonBlockEntities.PASTURE, pos, state);
    }

    protected PokemonPastureBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public List<Tethering> getTetheredPokemon() { return tetheredPokemon; }
    public UUID getPastureId() { return pastureId; }

    /** Operators may take back other players' Pokémon; everyone may pasture up to the configured limit. */
    public PasturePermissions getPermissions(ServerPlayer player) {
        return new PasturePermissions(player.hasPermissions(2), true, Cobblemon.config.getDefaultPasturedPokemonLimit());
    }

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

    /**
     * No tethers are written or read here, unlike Cobblemon, which keeps pastured Pokémon across
     * reloads.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
    }

    /**
     * Holds the Pokémon object itself here, while Cobblemon's tethering stores ids and looks the
     * Pokémon up.
     */
    public static class Tethering {
        private final Pokemon pokemon;

        public Tethering(Pokemon pokemon) {
            this.pokemon = pokemon;
        }

        public Pokemon getPokemon() { return pokemon; }

        /** What a client opening the pasture is told of this Pokémon. */
        public OpenPasturePacket.PasturePokemonDataDTO toDTO() {
            return new OpenPasturePacket.PasturePokemonDataDTO(pokemon.getUuid(), pokemon.getOwnerUUID(), pokemon.getDisplayName(false).getString(),
                    pokemon.getSpecies().getResourceIdentifier(), pokemon.getLevel());
        }
    }
}
