// Stand-in for Minecraft's ServerLevel (not the real class): ticks its entities and saves them in the world folder.
package net.minecraft.server.level;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.targeting.TargetingConditions;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.DimensionDataStorage;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage;
    private final Path entityFile;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, boolean flat, Path worldFolder) {
        super(dimension, false, flat);
        this.server = server;
        String folder = dimension.location().getNamespace() + "_" + dimension.location().getPath();
        this.dataStorage = new DimensionDataStorage(worldFolder.resolve(dimension == OVERWORLD ? "data" : folder + "/data"));
        this.entityFile = worldFolder.resolve("entities").resolve(folder + ".dat");
    }

    @Override public MinecraftServer getServer() { return server; }
    public DimensionDataStorage getDataStorage() { return dataStorage; }

    /** A copy, so callers may discard entities while they walk it. */
    public Iterable<Entity> getAllEntities() { return new ArrayList<>(entities.values()); }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (ServerPlayer p : server.getPlayerList().getPlayers()) if (p.level() == this) players.add(p);
        return players;
    }

    public void tick() {
        for (Entity entity : getAllEntities()) {
            if (!entity.isRemoved()) entity.tick();
        }
        tickBlockEntities();
    }

    /**
     * Always a fresh default instance, while the real level derives it from difficulty, time of
     * day and how long the chunk has been inhabited.
     */
    public DifficultyInstance getCurrentDifficultyAt(net.minecraft.core.BlockPos pos) { return new DifficultyInstance(); }

    /** The nearest player that meets the conditions, or null. */
    public Player getNearestPlayer(TargetingConditions conditions, LivingEntity from, double x, double y, double z) {
        // Ignores conditions and from and takes the closest player in this level, while the real
        // method keeps only players that the conditions accept.
        Player nearest = null;
        net.minecraft.world.phys.Vec3 at = new net.minecraft.world.phys.Vec3(x, y, z);
        for (ServerPlayer player : players()) {
            if (nearest == null || player.position().distanceToSqr(at) < nearest.position().distanceToSqr(at)) nearest = player;
        }
        return nearest;
    }

    public void loadEntities() {
        if (!Files.exists(entityFile)) return;
        try {
            ListTag list = NbtIo.readCompressed(entityFile).getList("Entities", Tag.TAG_COMPOUND);
            for (int i = 0; i < list.size(); i++) {
                Entity entity = EntityType.loadEntity(list.getCompound(i), this);
                if (entity != null) addFreshEntity(entity);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void save() {
        // Saves all entities of the dimension into one gzip file, unlike the real level, which
        // stores entities in chunk-based region files.
        ListTag list = new ListTag();
        for (Entity entity : getAllEntities()) {
            if (entity.shouldBeSaved()) list.add(entity.saveWithId(new CompoundTag()));
        }
        CompoundTag root = new CompoundTag();
        root.put("Entities", list);
        try {
            Files.createDirectories(entityFile.getParent());
            NbtIo.writeCompressed(root, entityFile);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        dataStorage.save();
    }
}
