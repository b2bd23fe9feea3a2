// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.function.BooleanSupplier;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.LongTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.NumericTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.tags.TagManager;
import net.minecraft.world.Difficulty;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.WorldData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.level.LevelEvent;
import net.neoforged.neoforge.event.server.ServerStartedEvent;
import net.neoforged.neoforge.event.server.ServerStoppedEvent;
import net.neoforged.neoforge.event.server.ServerStoppingEvent;
import net.neoforged.neoforge.event.tick.LevelTickEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * A plain server on a world folder with one overworld. Constructing it loads the data packs (their
 * item tags and recipes) and what the folder holds (level.dat's clock, the level's blocks) and posts
 * ServerStartedEvent. tickServer runs one tick, saveEverything saves, and stopServer saves and stops,
 * posting the game's events along the way.
 */
public class MinecraftServer implements Executor {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final Path worldDirectory;
    private final WorldData worldData;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final ServerTickRateManager tickRateManager = new ServerTickRateManager();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private final RecipeManager recipeManager = RecipeManager.fromDataPacks();
    private int tickCount;
    private long averageTickTimeNanos;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean running = true;

    public MinecraftServer(Path worldDirectory, WorldData worldData) {
        Bootstrap.bootStrap();
        TagManager.bindItemTags();
        this.worldDirectory = worldDirectory;
        this.worldData = worldData;
        this.playerList = new PlayerList(this);
        levels.put(Level.OVERWORLD, new ServerLevel(this, Level.OVERWORLD));
        loadLevelData();
        for (ServerLevel level : levels.values()) {
            level.load();
        }
        NeoForge.EVENT_BUS.post(new ServerStartedEvent(this));
    }

    public RecipeManager getRecipeManager() {
        return recipeManager;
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
        // This stub always sets the difficulty and ignores forced; Minecraft's version skips the
        // change when the world's difficulty is locked and forced is false.
        this.difficulty = difficulty;
    }

    public boolean isRunning() {
        return running;
    }

    /** Asks the server to stop; whoever runs its ticks stops them and calls stopServer. */
    public void halt(boolean waitForShutdown) {
        // This stub ignores waitForShutdown and returns at once; Minecraft's halt also joins the
        // server thread when it is true.
        running = false;
    }

    /** Saves the players, then every level and its data, then level.dat. */
    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        playerList.saveAll();
        return saveAllChunks(suppressLogs, flush, force);
    }

    /** Saves every level (its data, then its blocks), posting LevelEvent.Save for each, then level.dat. */
    public boolean saveAllChunks(boolean suppressLogs, boolean flush, boolean force) {
        for (ServerLevel level : levels.values()) {
            if (!suppressLogs) {
                LOGGER.info("Saving chunks for level '{}'", level.dimension().location());
            }
            level.save();
            NeoForge.EVENT_BUS.post(new LevelEvent.Save(level));
        }
        saveLevelData();
        return true;
    }

    /** Posts ServerStoppingEvent, saves the players and the levels, unloads them and posts ServerStoppedEvent. */
    public void stopServer() {
        NeoForge.EVENT_BUS.post(new ServerStoppingEvent(this));
        playerList.saveAll();
        playerList.removeAll();
        saveAllChunks(false, true, false);
        for (ServerLevel level : levels.values()) {
            NeoForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        }
        running = false;
        NeoForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    @Override
    public void execute(Runnable task) {
        // Every task waits for the next tickServer, even one submitted from the ticking thread;
        // Minecraft runs such a call at once when it comes from the server thread outside another
        // task.
        synchronized (tasks) {
            tasks.add(task);
        }
    }

    /**
     * One server tick: the queued tasks, ServerTickEvent.Pre, each level's tick followed by its
     * LevelTickEvent.Post, each player's own tick, then ServerTickEvent.Post.
     */
    public void tickServer(BooleanSupplier hasTimeLeft) {
        long start = System.nanoTime();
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
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Pre(this));
        tickCount++;
        for (ServerLevel level : levels.values()) {
            level.tick(hasTimeLeft);
            NeoForge.EVENT_BUS.post(new LevelTickEvent.Post(level));
        }
        playerList.getPlayers().forEach(player -> player.doTick());
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
        tickRateManager.endTickWork();
        long spent = System.nanoTime() - start;
        // The first tick's time is taken as it is, and each later tick moves the average a
        // hundredth of the way. With an average of 1,000,000 ns and a 2,000,000 ns tick,
        // (99,000,000 + 2,000,000) / 100 gives 1,010,000. Minecraft instead takes the plain mean
        // of the last 100 tick times.
        averageTickTimeNanos = averageTickTimeNanos == 0 ? spent : (averageTickTimeNanos * 99 + spent) / 100;
    }

    /** level.dat keeps the overworld's clock under "Data", as Time and DayTime. */
    private void saveLevelData() {
        CompoundTag data = new CompoundTag();
        data.put("Time", LongTag.valueOf(overworld().getGameTime()));
        data.put("DayTime", LongTag.valueOf(overworld().getDayTime()));
        CompoundTag tag = new CompoundTag();
        tag.put("Data", data);
        try {
            Files.createDirectories(worldDirectory);
            NbtIo.writeCompressed(tag, getWorldPath(LevelResource.LEVEL_DATA_FILE));
        } catch (IOException e) {
            LOGGER.error("Failed to save level.dat", e);
        }
    }

    private void loadLevelData() {
        Path file = getWorldPath(LevelResource.LEVEL_DATA_FILE);
        if (!Files.exists(file)) {
            return;
        }
        try {
            CompoundTag data = NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("Data");
            long time = data.get("Time") instanceof NumericTag value ? value.getAsLong() : 0;
            long dayTime = data.get("DayTime") instanceof NumericTag value ? value.getAsLong() : 0;
            for (ServerLevel level : levels.values()) {
                level.loadTime(time, dayTime);
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load level.dat", e);
        }
    }
}
