/*
 * Mixin into Cobblemon's pasture block entity that adds behaviour after each pasture check and
 * changes how tethered Pokémon are spawned. When a Pokémon is tethered and the block entity at
 * this position is a Pika Power block, the entity is first moved to a free belt slot and only then
 * added to the world. After every checkPokemon call, one handler counts down a shared breeding
 * cooldown and, when it expires, lays bird eggs and places a Pokémon egg block for one random
 * breedable pair. The other handler lets Mirror Herb holders copy egg moves from their pasture
 * mates. The cooldown counts pasture checks, not ticks, and it is saved to and loaded from the
 * block entity's NBT.
 */
package net.welsafen.allthemons.mixin.cobblemon;

import com.cobblemon.mod.common.Cobblemon;
import com.cobblemon.mod.common.CobblemonBlocks;
import com.cobblemon.mod.common.CobblemonItems;
import com.cobblemon.mod.common.api.moves.BenchedMove;
import com.cobblemon.mod.common.api.moves.Move;
import com.cobblemon.mod.common.api.moves.MoveTemplate;
import com.cobblemon.mod.common.api.pokemon.egg.EggGroup;
import com.cobblemon.mod.common.block.entity.PokemonPastureBlockEntity;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;
import com.cobblemon.mod.common.pokemon.Gender;
import com.cobblemon.mod.common.pokemon.Pokemon;
import com.mojang.datafixers.util.Pair;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.welsafen.allthemons.Config;
import net.welsafen.allthemons.common.block.entity.PikaPowerBlockEntity;
import net.welsafen.allthemons.common.block.entity.PokemonEggBlockEntity;
import net.welsafen.allthemons.registry.AllTheMonsRegistrator;
import net.welsafen.allthemons.util.MonUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.gameevent.GameEvent;

import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(PokemonPastureBlockEntity.class)
public abstract class MixinPokemonPastureBlockEntity extends BlockEntity {

    /**
     * The value is in pasture checks. Because of the post-decrement test, a start of 10 gives 11
     * checks that fail and fires on the 12th. The same default is used when saved data lacks the
     * key.
     */
    @Unique
    int allthemons$breedCooldown = 10;

    /**
     * The pasture's own tether list, read here to find the Pokémon that are present.
     */
    @Final
    @Shadow
    private List<PokemonPastureBlockEntity.Tethering> tetheredPokemon;

    public MixinPokemonPastureBlockEntity(BlockEntityType<?> blockEntityType, BlockPos blockPos, BlockState blockState) {
        super(blockEntityType, blockPos, blockState);
    }

    @Redirect(
            method = "tether(Lnet/minecraft/server/level/ServerPlayer;Lcom/cobblemon/mod/common/pokemon/Pokemon;Lnet/minecraft/core/Direction;)Z",
            at = @At(
                    value = "INVOKE",
                    target = "Lnet/minecraft/world/level/Level;addFreshEntity(Lnet/minecraft/world/entity/Entity;)Z"
            )
    )
    private boolean allthemons$spawnOnBeltSlot(Level level, Entity entity) {
        // assign a belt slot before the entity is added to the world
        if (entity instanceof PokemonEntity pokemonEntity
                && level.getBlockEntity(this.getBlockPos()) instanceof PikaPowerBlockEntity pikaPower) {
            pikaPower.placeOnFreeSlot(pokemonEntity);
        }
        // The original call's result is returned, so tether sees the same success value as without
        // the redirect.
        return level.addFreshEntity(entity);
    }

    /**
     * Runs each time checkPokemon returns, so breeding is paced by the pasture's own check
     * interval.
     */
    @Inject(at = @At("RETURN"), method = "checkPokemon")
    public void extraActionsPokemon(CallbackInfo ci){
        Level level = this.getLevel();
        if (level == null) return;

        // The value is compared before it is decremented: at 0 the test fails and leaves -1, and
        // the next call passes and leaves -2.
        if (allthemons$breedCooldown-- < 0) {
            // Any other block returns here before the reset below, so the counter stays negative
            // and this test passes on every later check.
            if (!level.getBlockState(this.getBlockPos()).is(CobblemonBlocks.PASTURE)) return;

            // A redstone block under the pasture stops pairs from being formed, but bird egg drops
            // below still happen.
            boolean canBreed = !level.getBlockState(this.getBlockPos().below()).is(Blocks.REDSTONE_BLOCK);
            List<Pair<Pokemon, Pokemon>> breedablePairs = new ArrayList<>();

            // These two lists stay index-aligned: present[i] and presentEntities[i] always
            // describe the same tethered Pokémon. Only those with a species and a spawned entity
            // are included.
            List<Pokemon> present = new ArrayList<>();
            List<PokemonEntity> presentEntities = new ArrayList<>();
            for (PokemonPastureBlockEntity.Tethering tethering : tetheredPokemon) {
                Pokemon pokemon = tethering.getPokemon();
                if (pokemon == null || pokemon.getSpecies() == null) continue;
                PokemonEntity entity = pokemon.getEntity();
                if (entity == null) continue;
                present.add(pokemon);
                presentEntities.add(entity);
            }

            for (int index = 0; index < present.size(); index++) {
                Pokemon pokemon = present.get(index);
                PokemonEntity entity = presentEntities.get(index);

                // Each bird on the ground drops a vanilla egg with a 20% chance each time the
                // cooldown fires, independent of breeding.
                if (entity.onGround() &&
                        level.random.nextFloat() < 0.2f &&
                        MonUtil.isBirdPokemon(pokemon)) {
                    entity.playSound(
                            SoundEvents.CHICKEN_EGG,
                            1.0F,
                            (level.random.nextFloat() - level.random.nextFloat()) * 0.2F + 1.0F
                    );
                    entity.spawnAtLocation(Items.EGG);
                    entity.gameEvent(GameEvent.ENTITY_PLACE);
                }

                if (canBreed) {
                    UUID entityUuid = entity.getUUID();
                    // Every ordered pair is tested and only a Pokémon's own UUID is skipped, so a
                    // couple that passes in both orders is listed twice. That also doubles its
                    // weight in the random pick and in the cooldown divisor.
                    for (int other = 0; other < present.size(); other++) {
                        Pokemon pokemon2 = present.get(other);
                        PokemonEntity entity2 = presentEntities.get(other);

                        if (!entity2.getUUID().equals(entityUuid) && MonUtil.arePokemonBreedable(pokemon, pokemon2)) {
                            breedablePairs.add(Pair.of(pokemon, pokemon2));
                        }
                    }
                }
            }

            if (!breedablePairs.isEmpty()) {
                // The pair is picked uniformly from the list, so couples listed in both orders are
                // twice as likely to be chosen.
                Pair<Pokemon, Pokemon> pair = breedablePairs.get(level.random.nextInt(breedablePairs.size()));
                Pokemon pokemon = pair.getFirst();
                Pokemon pokemon2 = pair.getSecond();
                PokemonEntity entity = pokemon.getEntity(); // should never be null due to code earlier
                PokemonEntity entity2 = pokemon2.getEntity(); // should never be null due to code earlier
                Gender gender = pokemon.getGender();
                boolean isFemale = gender.equals(Gender.FEMALE);
                boolean isMale = gender.equals(Gender.MALE);
                // The first Pokémon sets the egg's type if it is female or if its partner is in
                // the Ditto egg group; otherwise the partner sets it. The layer is the female: the
                // first Pokémon unless it is male. For example, a male first with a female partner
                // makes the partner both type and layer.
                PokemonEntity eggType = isFemale ? entity : pokemon2.getSpecies().getEggGroups().contains(EggGroup.DITTO) ? entity : entity2;
                PokemonEntity eggLayer = isFemale ? entity : isMale ? entity2 : entity;
                if (eggLayer != null && eggType != null) {
                    BlockPos blockPos = eggLayer.blockPosition();
                    if (!eggLayer.onGround()) {
                        // The first free spot with solid ground within four blocks below wins, so
                        // the egg lands on the ground beneath and not in a hollow under it.
                        for (int i = 1; i < 5; ++i) {
                            if (level.getBlockState(blockPos.below(i + 1)).isSolid() && level.getBlockState(blockPos.below(i)).canBeReplaced()) {
                                blockPos = blockPos.below(i);
                                break;
                            }
                        }
                    }
                    // An egg is placed only on a replaceable block above a solid one; otherwise
                    // nothing happens and the cooldown falls through to the reset to 20 below.
                    if (level.getBlockState(blockPos.below()).isSolid() && level.getBlockState(blockPos).canBeReplaced()) {
                        eggLayer.playSound(SoundEvents.CHICKEN_EGG, 1f, (level.random.nextFloat() - level.random.nextFloat()) * 0.2F + 1.0F);
                        level.setBlockAndUpdate(blockPos, AllTheMonsRegistrator.POKEMON_EGG_BLOCK.get().defaultBlockState());
                        BlockEntity eggEntity = level.getBlockEntity(blockPos);
                        // The Pokémon that sets the egg's type is always passed first to
                        // setParents.
                        if (eggEntity instanceof PokemonEggBlockEntity egg) {
                            if (eggType.equals(entity)) {
                                egg.setParents(pokemon, pokemon2);
                            } else {
                                egg.setParents(pokemon2, pokemon);
                            }
                        }
                        // When the egg sits at the layer's own block height, the layer is moved up
                        // 0.8125 blocks so it isn't left inside the new block.
                        if (blockPos.getY() == eggLayer.blockPosition().getY()) {
                            eggLayer.moveTo(eggLayer.position().add(0.0D, 0.8125D, 0.0D));
                        }
                        // Integer division, so the result can be 0 when the pasture interval
                        // exceeds breedingCooldown. A value of 0 skips the reset below, and the
                        // next attempt comes two checks later.
                        allthemons$breedCooldown = Config.breedingCooldown / Cobblemon.config.getPastureBlockUpdateTicks() / breedablePairs.size();
                    }
                }
            }

            // Reached when no egg was placed. The next attempt then comes after 22 checks: 21 that
            // fail, counting down from 20 to 0, and a 22nd that passes.
            if (allthemons$breedCooldown < 0) {
                allthemons$breedCooldown = 20;
            }
        }
    }

    /**
     * Has no cooldown and runs only on the server, rolling once per holder on every check.
     */
    @Inject(at = @At("RETURN"), method = "checkPokemon")
    private void allthemons$mirrorHerb(CallbackInfo ci) {
        Level level = this.getLevel();
        if (level == null || level.isClientSide()) return;

        List<Pokemon> pastured = new ArrayList<>();
        for (PokemonPastureBlockEntity.Tethering tethering : tetheredPokemon) {
            Pokemon pokemon = tethering.getPokemon();
            if (pokemon == null || pokemon.getSpecies() == null || pokemon.getEntity() == null) continue;
            pastured.add(pokemon);
        }

        // Each holder independently learns on average once per MIRROR_HERB_AVERAGE_TICKS of pasture time,
        // so the per-check chance is interval / average.
        float chance = (float) Cobblemon.config.getPastureBlockUpdateTicks() / Config.mirrorHerbAverageTicks;

        // If the pasture interval is at least the average, the chance is 1 or more and every roll
        // succeeds.
        for (Pokemon holder : pastured) {
            if (!holder.heldItem().is(CobblemonItems.MIRROR_HERB)) continue;
            if (level.random.nextFloat() >= chance) continue;

            MoveTemplate learned = allthemons$mirrorHerbMove(holder, pastured);
            if (learned == null) continue;

            allthemons$teach(holder, learned);
            // The herb is used up only when a move was taught; a holder with nothing to learn
            // keeps it and rolls again on later checks.
            holder.removeHeldItem();
        }
    }

    /**
     * Returns the first egg move of the holder's form that another pasture Pokémon has in its
     * active move set and the holder does not already know. The search follows the pasture order
     * and then each move set's order. Benched moves of the others are not searched. Returns null
     * when nothing qualifies.
     */
    @Unique
    private static MoveTemplate allthemons$mirrorHerbMove(Pokemon holder, List<Pokemon> pastured) {
        List<MoveTemplate> eggMoves = holder.getForm().getMoves().getEggMoves();
        for (Pokemon other : pastured) {
            if (other == holder) continue;
            for (Move move : other.getMoveSet()) {
                MoveTemplate template = move.getTemplate();
                if (!eggMoves.contains(template)) continue;
                if (!allthemons$knowsMove(holder, template)) return template;
            }
        }
        return null;
    }

    /**
     * A move counts as known if it is in the active set or on the bench, so it is never taught
     * twice.
     */
    @Unique
    private static boolean allthemons$knowsMove(Pokemon pokemon, MoveTemplate template) {
        if (pokemon.getMoveSet().getMoveTemplates().contains(template)) return true;
        for (BenchedMove benched : pokemon.getBenchedMoves()) {
            if (benched.getMoveTemplate().equals(template)) return true;
        }
        return false;
    }

    /**
     * Adds the move to the active set when there is room and to the bench otherwise. A chat
     * message is sent only when getOwnerPlayer returns a player.
     */
    @Unique
    private static void allthemons$teach(Pokemon pokemon, MoveTemplate template) {
        if (pokemon.getMoveSet().hasSpace()) {
            pokemon.getMoveSet().add(template.create());
        } else {
            pokemon.getBenchedMoves().add(new BenchedMove(template, 0));
        }
        ServerPlayer owner = pokemon.getOwnerPlayer();
        if (owner != null) {
            owner.sendSystemMessage(Component.translatable("cobblemon.experience.learned_move", pokemon.getDisplayName(false), template.getDisplayName()));
        }
    }

    @Inject(at = @At("RETURN"), method = "saveAdditional")
    public void save(CompoundTag nbt, HolderLookup.Provider registryLookup, CallbackInfo ci){
        // Written after the pasture's own data so the countdown survives chunk unloads and
        // restarts.
        nbt.putInt("breedCooldown", allthemons$breedCooldown);
    }

    @Inject(at = @At("RETURN"), method = "loadAdditional")
    public void load(CompoundTag nbt, HolderLookup.Provider registryLookup, CallbackInfo ci){
        allthemons$breedCooldown = nbt.contains("breedCooldown") ? nbt.getInt("breedCooldown") : 10;
    }
}
