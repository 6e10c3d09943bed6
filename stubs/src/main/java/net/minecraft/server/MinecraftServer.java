// Stand-in for Minecraft's MinecraftServer (not the real class): levels, players, commands and the task queue of the server thread.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSource;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;

public class MinecraftServer implements CommandSource {
    private final Path serverDirectory;
    private final Path worldFolder;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final ServerScoreboard scoreboard = new ServerScoreboard();
    private final Commands commands = new Commands();
    private final Queue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private volatile Thread serverThread = Thread.currentThread();

    public MinecraftServer(Path serverDirectory) {
        this.serverDirectory = serverDirectory;
        this.worldFolder = serverDirectory.resolve("world");
        createLevel(Level.OVERWORLD, true);
        createLevel(Level.NETHER, false);
        createLevel(Level.END, false);
    }

    /** Adds a dimension; the stand-in keeps flat ground or void. */
    public ServerLevel createLevel(ResourceKey<Level> key, boolean flat) {
        ServerLevel level = new ServerLevel(this, key, flat, worldFolder);
        levels.put(key, level);
        return level;
    }

    public Path getServerDirectory() { return serverDirectory; }
    public ServerLevel overworld() { return levels.get(Level.OVERWORLD); }
    public ServerLevel getLevel(ResourceKey<Level> key) { return levels.get(key); }
    public Iterable<ServerLevel> getAllLevels() { return new ArrayList<>(levels.values()); }
    public PlayerList getPlayerList() { return playerList; }
    public ServerScoreboard getScoreboard() { return scoreboard; }
    public Commands getCommands() { return commands; }
    /**
     * Always the empty registry access here, not the server's loaded registries.
     */
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }

    public CommandSourceStack createCommandSourceStack() {
        return new CommandSourceStack(this, overworld(), 4, "Server", this, null);
    }

    @Override
    public void sendSystemMessage(Component message) {
        // Prints to standard output, where the real server writes the message to its log.
        System.out.println("[Server] " + message.getString());
    }

    public boolean isSameThread() { return Thread.currentThread() == serverThread; }

    /** Makes the calling thread the server thread. */
    public void setServerThread(Thread thread) { this.serverThread = thread; }

    /** Runs the task now on the server thread, or queues it for the next tick from any other thread. */
    public void execute(Runnable task) {
        if (isSameThread()) task.run();
        else pendingTasks.add(task);
    }

    public void runPendingTasks() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) task.run();
    }

    public void tickServer() {
        runPendingTasks();
        for (ServerLevel level : getAllLevels()) level.tick();
    }

    public void loadLevels() {
        for (ServerLevel level : getAllLevels()) level.loadEntities();
    }

    public void saveAll() {
        for (ServerLevel level : getAllLevels()) level.save();
    }
}
