// Stand-in for Cobblemon's PokemonEntity (not the real class): a Pokémon in the world.
package com.cobblemon.mod.common.entity.pokemon;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public class PokemonEntity extends Mob {
    private Pokemon pokemon;
    private final PokemonServerDelegate delegate = new PokemonServerDelegate();
    private UUID battleId;
    private boolean battleClone;

    public PokemonEntity(Level level, Pokemon pokemon, EntityType<?> type) {
        super(type, level);
        setPokemon(pokemon);
        delegate.entity = this;
    }

    private void setPokemon(Pokemon pokemon) {
        this.pokemon = pokemon;
        pokemon.setEntity(this);
    }

    public Pokemon getPokemon() { return pokemon; }
    public PokemonServerDelegate getDelegate() { return delegate; }
    public UUID getBattleId() { return battleId; }
    public void setBattleId(UUID battleId) { this.battleId = battleId; }
    public boolean isBattleClone() { return battleClone; }
    public UUID getOwnerUUID() { return pokemon.getOwnerUUID(); }
    public ResourceLocation getBattleTheme() { return ResourceLocation.fromNamespaceAndPath("cobblemon", "battle.pvw.default"); }

    public LivingEntity getOwner() {
        UUID owner = getOwnerUUID();
        return owner == null || level().getServer() == null ? null : level().getServer().getPlayerList().getPlayer(owner);
    }

    public boolean isBattling() { return battleId != null; }
    public boolean isBusy() { return isBattling(); }

    /** A wild Pokémon that is not already battling can be challenged. */
    public boolean canBattle(Player player) {
        return !isBattling() && getOwnerUUID() == null;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // Always passes here, while Cobblemon's entity handles interactions such as giving items
        // or shoulder mounting.
        return InteractionResult.PASS;
    }

    @Override
    protected void dropAllDeathLoot(ServerLevel level, DamageSource source) {
        delegate.doDeathDrops();
    }

    /**
     * Registers no synced data here, so clients get none of the Pokémon's state, unlike
     * Cobblemon's entity.
     */
    @Override protected void defineSynchedData(SynchedEntityData.Builder builder) { }

    @Override
    protected void readAdditionalSaveData(CompoundTag tag) {
        setPokemon(Pokemon.Companion.loadFromNBT(level().registryAccess(), tag.getCompound("Pokemon")));
        battleId = tag.hasUUID("BattleId") ? tag.getUUID("BattleId") : null;
        battleClone = tag.getBoolean("BattleClone");
    }

    @Override
    protected void addAdditionalSaveData(CompoundTag tag) {
        tag.put("Pokemon", pokemon.saveToNBT(level().registryAccess(), new CompoundTag()));
        if (battleId != null) tag.putUUID("BattleId", battleId);
        tag.putBoolean("BattleClone", battleClone);
    }
}
