// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;

/**
 * A plain server: it owns one overworld, a player list and a tick counter. tickServer advances the
 * counter, runs queued tasks and ticks every level.
 */
public class MinecraftServer implements Executor {
    private final Path worldDirectory;
    private final WorldData worldData;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private int tickCount;
    private long averageTickTimeNanos;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean running = true;

    public MinecraftServer(Path worldDirectory, WorldData worldData) {
        this.worldDirectory = worldDirectory;
        this.worldData = worldData;
        this.playerList = new PlayerList(this);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public ServerLevel getLevel(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    public Iterable<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public WorldData getWorldData() {
        return worldData;
    }

    public Path getWorldPath(LevelResource resource) {
        return worldDirectory.resolve(resource.getId()).normalize();
    }

    public int getTickCount() {
        return tickCount;
    }

    public long getAverageTickTimeNanos() {
        return averageTickTimeNanos;
    }

    public ServerTickRateManager tickRateManager() {
        return tickRateManager;
    }

    public Difficulty getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    public boolean isRunning() {
        return running;
    }

    public void halt(boolean waitForShutdown) {
        running = false;
    }

    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        return true;
    }

    @Override
    public void execute(Runnable task) {
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    public void tickServer(BooleanSupplier hasTimeLeft) {
        long start = System.nanoTime();
        tickCount++;
        while (true) {
            Runnable task;
            synchronized (tasks) {
                task = tasks.poll();
            }
            if (task == null) {
                break;
            }
            task.run();
        }
        for (ServerLevel level : levels.values()) {
            level.tick(hasTimeLeft);
        }
        long spent = System.nanoTime() - start;
        averageTickTimeNanos = averageTickTimeNanos == 0 ? spent : (averageTickTimeNanos * 99 + spent) / 100;
    }
}
