// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server.level;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.ticks.ScheduledTick;
import net.neoforged.neoforge.network.PacketDistributor;

/**
 * A plain server level. Each tick advances time, runs the scheduled block ticks that are due, ticks
 * the entities and the block entities, then reports every changed position to blockChangeListener.
 * Its blocks, block entities and scheduled ticks are saved in one file, region/blocks.dat, under
 * the level's folder; its saved data under data/.
 */
public class ServerLevel extends Level {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final MinecraftServer server;
    private final ResourceKey<Level> dimension;
    private final ServerChunkCache chunkSource;
    private final Path folder;
    private final DimensionDataStorage dataStorage;
    private final Set<ChunkPos> forcedChunks = new HashSet<>();
    private final Set<BlockPos> changedBlocks = new LinkedHashSet<>();
    private BlockPos spawnPos = BlockPos.ZERO;
    private float spawnAngle;
    private int clearWeatherTime;
    private int rainTime;
    private boolean raining;
    private boolean thundering;

    /**
     * Told once per changed position at the end of each tick, as the game sends the changes of a
     * tick to the clients: a block set to another state, or sendBlockUpdated (a block entity's data).
     */
    public Consumer<BlockPos> blockChangeListener;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(false);
        this.server = server;
        this.dimension = dimension;
        this.chunkSource = new ServerChunkCache(this);
        Path root = server.getWorldPath(LevelResource.ROOT);
        ResourceLocation id = dimension.location();
        this.folder = dimension == OVERWORLD ? root
                : root.resolve("dimensions").resolve(id.getNamespace()).resolve(id.getPath());
        this.dataStorage = new DimensionDataStorage(folder.resolve("data"), registryAccess());
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public RecipeManager getRecipeManager() {
        return server.getRecipeManager();
    }

    @Override
    public ResourceKey<Level> dimension() {
        return dimension;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public DimensionDataStorage getDataStorage() {
        return dataStorage;
    }

    public void tick(BooleanSupplier hasTimeLeft) {
        gameTime++;
        if (getGameRules().getRule(GameRules.RULE_DAYLIGHT).get()) {
            dayTime++;
        }
        getBlockTicks().tick(gameTime, (pos, block) -> {
            BlockState state = getBlockState(pos);
            if (state.is(block)) {
                state.tick(this, pos, random);
            }
        });
        tickEntities();
        tickBlockEntities();
        flushBlockChanges();
    }

    @Override
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        boolean changed = super.setBlock(pos, state, flags);
        if (changed) {
            changedBlocks.add(pos.immutable());
        }
        return changed;
    }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        changedBlocks.add(pos.immutable());
    }

    private void flushBlockChanges() {
        List<BlockPos> changed = List.copyOf(changedBlocks);
        changedBlocks.clear();
        if (blockChangeListener != null) {
            changed.forEach(blockChangeListener);
        }
    }

    /** Puts a player who joins the server into this level. */
    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    /** Takes a player who leaves out of this level. */
    public void removePlayerImmediately(ServerPlayer player) {
        player.discard();
    }

    public void setDayTime(long time) {
        dayTime = time;
    }

    public void setWeatherParameters(int clearTime, int weatherTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = weatherTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    public boolean isRaining() {
        return raining;
    }

    public boolean isThundering() {
        return thundering;
    }

    public BlockPos getSharedSpawnPos() {
        return spawnPos;
    }

    public float getSharedSpawnAngle() {
        return spawnAngle;
    }

    public void setDefaultSpawnPos(BlockPos pos, float angle) {
        this.spawnPos = pos.immutable();
        this.spawnAngle = angle;
    }

    public boolean setChunkForced(int chunkX, int chunkZ, boolean add) {
        ChunkPos pos = new ChunkPos(chunkX, chunkZ);
        return add ? forcedChunks.add(pos) : forcedChunks.remove(pos);
    }

    /** The y above the highest non-air block of the column, or the bottom of the world for an empty one. */
    public int getHeight(Heightmap.Types type, int x, int z) {
        int bottom = getMinSection() * 16;
        for (int y = bottom + getHeight() - 1; y >= bottom; y--) {
            if (!getBlockState(new BlockPos(x, y, z)).isAir()) {
                return y + 1;
            }
        }
        return bottom;
    }

    /** Sent to each player in this level within the sound's range but the one who made it, as the sound packet. */
    @Override
    public void playSeededSound(Player player, double x, double y, double z, Holder<SoundEvent> sound,
            SoundSource source, float volume, float pitch, long seed) {
        double range = sound.value().getRange(volume);
        for (ServerPlayer listener : server.getPlayerList().getPlayers()) {
            // Only the connected player has a client to hear it.
            if (listener != player && listener.level() == this && listener == PacketDistributor.connected
                    && listener.distanceToSqr(new Vec3(x, y, z)) <= range * range)
                PacketDistributor.queueToClient(() -> Minecraft.getInstance().level.playSeededSound(
                        Minecraft.getInstance().player, x, y, z, sound, source, volume, pitch, seed));
        }
    }

    /** Every entity in the level, players included. */
    public List<Entity> getAllEntities() {
        return getEntities();
    }

    public <T extends ParticleOptions> int sendParticles(T type, double x, double y, double z, int count,
                                                         double xOffset, double yOffset, double zOffset, double speed) {
        return 0;
    }

    // ----- Saving and loading -----

    private Path blocksFile() {
        return folder.resolve("region").resolve("blocks.dat");
    }

    /** Writes the saved data, then the blocks, block entities and scheduled ticks. */
    public void save() {
        dataStorage.save();
        CompoundTag tag = new CompoundTag();
        ListTag blocks = new ListTag();
        ListTag blockEntities = new ListTag();
        for (BlockPos pos : blockPositions()) {
            BlockState state = getBlockState(pos);
            CompoundTag block = writeState(state);
            block.putInt("x", pos.getX());
            block.putInt("y", pos.getY());
            block.putInt("z", pos.getZ());
            blocks.add(block);
            BlockEntity blockEntity = getBlockEntity(pos);
            if (blockEntity != null && !blockEntity.isRemoved()) {
                blockEntities.add(blockEntity.saveWithFullMetadata(registryAccess()));
            }
        }
        ListTag ticks = new ListTag();
        for (ScheduledTick<Block> scheduled : getBlockTicks().getAll()) {
            CompoundTag tick = new CompoundTag();
            tick.putString("i", BuiltInRegistries.BLOCK.getKey(scheduled.type()).toString());
            tick.putInt("x", scheduled.pos().getX());
            tick.putInt("y", scheduled.pos().getY());
            tick.putInt("z", scheduled.pos().getZ());
            tick.putInt("t", (int) (scheduled.triggerTick() - gameTime));
            ticks.add(tick);
        }
        tag.put("blocks", blocks);
        tag.put("block_entities", blockEntities);
        tag.put("block_ticks", ticks);
        try {
            Files.createDirectories(blocksFile().getParent());
            NbtIo.writeCompressed(tag, blocksFile());
        } catch (IOException e) {
            LOGGER.error("Failed to save level {}", dimension.location(), e);
        }
    }

    /**
     * Reads what save wrote, if anything: the block states go in place without any hook running,
     * the block entities are loaded from their data (an entity block without saved data gets a new
     * one), and the scheduled ticks wait again for what was left of their delay.
     */
    public void load() {
        if (!Files.exists(blocksFile())) {
            return;
        }
        CompoundTag tag;
        try {
            tag = NbtIo.readCompressed(blocksFile(), NbtAccounter.unlimitedHeap());
        } catch (IOException e) {
            LOGGER.error("Failed to load level {}", dimension.location(), e);
            return;
        }
        ListTag blocks = tag.getList("blocks", Tag.TAG_COMPOUND);
        for (int i = 0; i < blocks.size(); i++) {
            CompoundTag block = blocks.getCompound(i);
            BlockState state = readState(block);
            if (state != null) {
                loadBlockState(new BlockPos(block.getInt("x"), block.getInt("y"), block.getInt("z")), state);
            }
        }
        ListTag blockEntities = tag.getList("block_entities", Tag.TAG_COMPOUND);
        for (int i = 0; i < blockEntities.size(); i++) {
            CompoundTag data = blockEntities.getCompound(i);
            BlockPos pos = new BlockPos(data.getInt("x"), data.getInt("y"), data.getInt("z"));
            BlockState state = getBlockState(pos);
            if (state.getBlock() instanceof EntityBlock) {
                BlockEntity blockEntity = BlockEntity.loadStatic(pos, state, data, registryAccess());
                if (blockEntity != null) {
                    setBlockEntity(blockEntity);
                }
            }
        }
        for (BlockPos pos : blockPositions()) {
            BlockState state = getBlockState(pos);
            if (getBlockEntity(pos) == null && state.getBlock() instanceof EntityBlock entityBlock) {
                BlockEntity blockEntity = entityBlock.newBlockEntity(pos, state);
                if (blockEntity != null) {
                    setBlockEntity(blockEntity);
                }
            }
        }
        ListTag ticks = tag.getList("block_ticks", Tag.TAG_COMPOUND);
        for (int i = 0; i < ticks.size(); i++) {
            CompoundTag tick = ticks.getCompound(i);
            ResourceLocation id = ResourceLocation.tryParse(tick.getString("i"));
            if (id != null && BuiltInRegistries.BLOCK.containsKey(id)) {
                getBlockTicks().schedule(new BlockPos(tick.getInt("x"), tick.getInt("y"), tick.getInt("z")),
                        BuiltInRegistries.BLOCK.get(id), gameTime + tick.getInt("t"));
            }
        }
    }

    /** The level's clock, as level.dat keeps it. */
    public void loadTime(long gameTime, long dayTime) {
        this.gameTime = gameTime;
        this.dayTime = dayTime;
    }

    /** The block's id and the value of each property, by name. */
    private static CompoundTag writeState(BlockState state) {
        CompoundTag tag = new CompoundTag();
        tag.putString("Name", BuiltInRegistries.BLOCK.getKey(state.getBlock()).toString());
        if (!state.getProperties().isEmpty()) {
            CompoundTag properties = new CompoundTag();
            for (Property<?> property : state.getProperties()) {
                properties.putString(property.getName(), valueName(state, property));
            }
            tag.put("Properties", properties);
        }
        return tag;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static String valueName(BlockState state, Property property) {
        return property.getName(state.getValue(property));
    }

    /** The state writeState wrote; unknown properties or values keep their default; null for an unknown block. */
    private static BlockState readState(CompoundTag tag) {
        ResourceLocation id = ResourceLocation.tryParse(tag.getString("Name"));
        if (id == null || !BuiltInRegistries.BLOCK.containsKey(id)) {
            LOGGER.warn("Skipping unknown block {}", tag.getString("Name"));
            return null;
        }
        BlockState state = BuiltInRegistries.BLOCK.get(id).defaultBlockState();
        CompoundTag properties = tag.getCompound("Properties");
        for (Property<?> property : state.getProperties()) {
            if (properties.contains(property.getName())) {
                state = withValue(state, property, properties.getString(property.getName()));
            }
        }
        return state;
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    private static BlockState withValue(BlockState state, Property property, String name) {
        Optional<Comparable> value = property.getValue(name);
        return value.isPresent() ? state.setValue(property, value.get()) : state;
    }
}
