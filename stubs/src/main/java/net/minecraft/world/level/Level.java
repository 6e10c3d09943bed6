// Stand-in for Minecraft's Level (not the real class): blocks and entities kept in maps, over flat ground or void.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public abstract class Level implements LevelReader {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    public static final ResourceKey<Level> NETHER = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_nether"));
    public static final ResourceKey<Level> END = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("the_end"));
    /** Flat ground fills the layers from the bottom up to this y when the level has ground. */
    public static final int FLAT_GROUND_TOP = -61;

    public final boolean isClientSide;
    public final RandomSource random = RandomSource.create();
    private final ResourceKey<Level> dimension;
    private final boolean flat;
    protected final Map<Integer, Entity> entities = new LinkedHashMap<>();
    protected final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final List<PlayedSound> playedSounds = new ArrayList<>();

    protected Level(ResourceKey<Level> dimension, boolean isClientSide, boolean flat) {
        this.dimension = dimension;
        this.isClientSide = isClientSide;
        this.flat = flat;
    }

    public ResourceKey<Level> dimension() { return dimension; }
    public boolean isClientSide() { return isClientSide; }
    public RandomSource getRandom() { return random; }
    /**
     * Always the empty registry access, whereas a Minecraft level exposes its loaded registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public MinecraftServer getServer() { return null; }
    /**
     * Fixed at -64 for every dimension; Minecraft takes it from the dimension type.
     */
    public int getMinBuildHeight() { return -64; }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        BlockState state = blocks.get(pos);
        if (state != null) return state;
        if (!flat || pos.getY() < getMinBuildHeight() || pos.getY() > FLAT_GROUND_TOP) return Blocks.AIR.defaultBlockState();
        if (pos.getY() == getMinBuildHeight()) return Blocks.BEDROCK.defaultBlockState();
        return pos.getY() == FLAT_GROUND_TOP ? Blocks.GRASS_BLOCK.defaultBlockState() : Blocks.DIRT.defaultBlockState();
    }

    /** Places the state; an entity block gets its block entity, which keeps its data while the block stays. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        blocks.put(pos, state);
        BlockEntity existing = blockEntities.get(pos);
        if (existing != null && (old.getBlock() != state.getBlock())) blockEntities.remove(pos);
        if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity blockEntity = blockEntities.get(pos);
            if (blockEntity == null) {
                blockEntity = entityBlock.newBlockEntity(pos, state);
                blockEntity.setLevel(this);
                blockEntities.put(pos, blockEntity);
            }
            blockEntity.setBlockState(state);
        }
        // Always true and the flags are ignored; Minecraft returns false outside the build height
        // or when the state is unchanged, and uses the flags for neighbour and client updates.
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean dropBlock) {
        // dropBlock is ignored and no drops, sound or particles happen; Minecraft returns false
        // when the block is already air.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    /**
     * Does nothing here; a Minecraft server level sends the change to watching clients.
     */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    /** One biome everywhere. */
    public Biome getBiome(BlockPos pos) { return Biome.PLAINS; }

    @Override
    public int getBlockTint(BlockPos pos, ColorResolver resolver) {
        return resolver.getColor(getBiome(pos), pos.getX(), pos.getZ());
    }

    protected void tickBlockEntities() {
        for (BlockEntity blockEntity : List.copyOf(blockEntities.values())) {
            BlockState state = blockEntity.getBlockState();
            if (blockEntities.get(blockEntity.getBlockPos()) == blockEntity && state.getBlock() instanceof EntityBlock entityBlock) {
                tick(entityBlock.getTicker(this, state, blockEntity.getType()), blockEntity);
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends BlockEntity> void tick(BlockEntityTicker<T> ticker, BlockEntity blockEntity) {
        if (ticker != null) ticker.tick(blockEntity.getLevel(), blockEntity.getBlockPos(), blockEntity.getBlockState(), (T) blockEntity);
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) {
        return setBlock(pos, state, 3);
    }

    /** The y just above the highest non-air block of the column, or the bottom of the world for an empty column. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        // The heightmap type is ignored; every column is answered by scanning the whole block map.
        int top = flat ? FLAT_GROUND_TOP : getMinBuildHeight() - 1;
        for (Map.Entry<BlockPos, BlockState> e : blocks.entrySet()) {
            BlockPos p = e.getKey();
            if (p.getX() == x && p.getZ() == z && !e.getValue().isAir()) top = Math.max(top, p.getY());
        }
        return top + 1;
    }

    public Entity getEntity(int id) { return entities.get(id); }

    public boolean addFreshEntity(Entity entity) {
        if (entity.isRemoved() || entity.level() != this) return false;
        entities.put(entity.getId(), entity);
        return true;
    }

    public void removeEntity(Entity entity) { entities.remove(entity.getId()); }

    public void playSound(Player except, double x, double y, double z, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playedSounds.add(new PlayedSound(sound, source, x, y, z, volume, pitch));
    }

    public void playSound(Player except, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        playSound(except, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, source, volume, pitch);
    }

    /** Sounds this level played, in order; the stand-in keeps them instead of sending them to clients. */
    public List<PlayedSound> getPlayedSounds() { return playedSounds; }

    /**
     * Does nothing here, unlike Minecraft's client level, which spawns the particle.
     */
    public void addParticle(ParticleOptions particle, double x, double y, double z, double dx, double dy, double dz) {
    }

    public record PlayedSound(SoundEvent sound, SoundSource source, double x, double y, double z, float volume, float pitch) {
    }
}
