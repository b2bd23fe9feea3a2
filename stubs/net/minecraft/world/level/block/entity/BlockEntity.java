// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.block.entity;

import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;

import com.mojang.logging.LogUtils;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.client.model.data.ModelData;

/** Per-block data; subclasses write and read it through saveAdditional and loadAdditional. */
public abstract class BlockEntity {
    private static final Logger LOGGER = LogUtils.getLogger();

    private final BlockEntityType<?> type;
    protected Level level;
    protected final BlockPos worldPosition;
    protected boolean remove;
    private BlockState blockState;
    /** The components of the item it was placed from that its own fields did not take. */
    private DataComponentMap components = DataComponentMap.EMPTY;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState blockState) {
        this.type = type;
        this.worldPosition = pos.immutable();
        this.blockState = blockState;
    }

    public BlockEntityType<?> getType() {
        return type;
    }

    public Level getLevel() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public BlockPos getBlockPos() {
        return worldPosition;
    }

    public BlockState getBlockState() {
        return blockState;
    }

    public void setBlockState(BlockState blockState) {
        this.blockState = blockState;
    }

    public boolean isRemoved() {
        return remove;
    }

    public void setRemoved() {
        remove = true;
    }

    /**
     * Empty in this stub; in Minecraft it marks the chunk as needing a save and updates
     * comparators next to the block.
     */
    public void setChanged() {
    }

    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
    }

    /**
     * Minecraft also writes the kept components under a components key, and loadWithComponents
     * reads them back; here only what saveAdditional writes goes in and comes out.
     */
    public final CompoundTag saveWithoutMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = new CompoundTag();
        saveAdditional(tag, registries);
        return tag;
    }

    public final void loadWithComponents(CompoundTag tag, HolderLookup.Provider registries) {
        loadAdditional(tag, registries);
    }

    /** The saved data with the type's id and the position, as a chunk stores it. */
    public final CompoundTag saveWithFullMetadata(HolderLookup.Provider registries) {
        CompoundTag tag = saveWithoutMetadata(registries);
        ResourceLocation id = BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(type);
        if (id == null) {
            throw new IllegalStateException(getClass() + " is missing a mapping! This is a bug!");
        }
        tag.putString("id", id.toString());
        tag.putInt("x", worldPosition.getX());
        tag.putInt("y", worldPosition.getY());
        tag.putInt("z", worldPosition.getZ());
        return tag;
    }

    /** Makes the block entity a saved tag names and loads the tag into it; null when that fails. */
    public static BlockEntity loadStatic(BlockPos pos, BlockState state, CompoundTag tag, HolderLookup.Provider registries) {
        String id = tag.getString("id");
        ResourceLocation location = ResourceLocation.tryParse(id);
        BlockEntityType<?> type = location == null ? null : BuiltInRegistries.BLOCK_ENTITY_TYPE.get(location);
        if (type == null) {
            LOGGER.warn("Skipping BlockEntity with id {}", id);
            return null;
        }
        BlockEntity blockEntity;
        try {
            blockEntity = type.create(pos, state);
        } catch (RuntimeException e) {
            LOGGER.error("Failed to create block entity {}", id, e);
            return null;
        }
        try {
            blockEntity.loadWithComponents(tag, registries);
            return blockEntity;
        } catch (RuntimeException e) {
            LOGGER.error("Failed to load data for block entity {}", id, e);
            return null;
        }
    }

    /** Called once the block entity is in a level, before its first tick there. */
    public void onLoad() {
    }

    public DataComponentMap components() {
        return components;
    }

    /** The block entity's own fields read the item's components; the rest are kept with it. */
    public final void applyComponentsFromItemStack(ItemStack stack) {
        // Minecraft keeps only the components the stack adds beyond its item's defaults and drops
        // the block entity data component; this stub keeps every component the fields did not
        // read, defaults included.
        DataComponentMap from = stack.getComponents();
        Set<DataComponentType<?>> taken = new HashSet<>();
        applyImplicitComponents(new DataComponentInput() {
            @Override
            public <T> T get(DataComponentType<T> type) {
                taken.add(type);
                return from.get(type);
            }
        });
        DataComponentMap.Builder kept = DataComponentMap.builder();
        for (DataComponentType<?> type : from.keySet()) {
            if (!taken.contains(type)) {
                copy(kept, from, type);
            }
        }
        components = kept.build();
    }

    /** The kept components and those the block entity's fields give, as a dropped item would carry them. */
    public final DataComponentMap collectComponents() {
        DataComponentMap.Builder builder = DataComponentMap.builder();
        builder.addAll(components);
        collectImplicitComponents(builder);
        return builder.build();
    }

    private static <T> void copy(DataComponentMap.Builder to, DataComponentMap from, DataComponentType<T> type) {
        to.set(type, from.get(type));
    }

    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        return new CompoundTag();
    }

    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return null;
    }

    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet,
            HolderLookup.Provider registries) {
        CompoundTag tag = packet.getTag();
        if (!tag.isEmpty()) {
            loadWithComponents(tag, registries);
        }
    }

    public void handleUpdateTag(CompoundTag tag, HolderLookup.Provider registries) {
        if (!tag.isEmpty()) {
            loadWithComponents(tag, registries);
        }
    }

    public ModelData getModelData() {
        return ModelData.EMPTY;
    }

    /**
     * Empty in this stub; in NeoForge it asks the client level's model data manager to refresh
     * this block's model data.
     */
    public void requestModelDataUpdate() {
    }

    protected void applyImplicitComponents(DataComponentInput input) {
    }

    protected void collectImplicitComponents(DataComponentMap.Builder components) {
    }

    /** The components of the item a block entity is placed from. */
    protected interface DataComponentInput {
        <T> T get(DataComponentType<T> type);
    }
}
