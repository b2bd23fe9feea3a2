// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.blockEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/** A synced block entity made of behaviours, ticked, saved and destroyed together. */
public abstract class SmartBlockEntity extends SyncedBlockEntity {
    private final Map<BehaviourType<?>, BlockEntityBehaviour> behaviours = new LinkedHashMap<>();
    private boolean initialized;
    private boolean virtualMode;

    public SmartBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        List<BlockEntityBehaviour> list = new ArrayList<>();
        addBehaviours(list);
        for (BlockEntityBehaviour behaviour : list) {
            behaviours.put(behaviour.getType(), behaviour);
        }
    }

    public abstract void addBehaviours(List<BlockEntityBehaviour> behaviours);

    public void initialize() {
        for (BlockEntityBehaviour behaviour : List.copyOf(behaviours.values())) {
            behaviour.initialize();
        }
    }

    /**
     * Unlike Create's smart block entity, this stub has no lazy tick. tick() runs initialize()
     * only once, on the first call after a level is set, and then each behaviour's tick(). No
     * slower periodic step runs, either here or at the end of initialize().
     */
    public void tick() {
        if (!initialized && level != null) {
            initialized = true;
            initialize();
        }
        for (BlockEntityBehaviour behaviour : List.copyOf(behaviours.values())) {
            behaviour.tick();
        }
    }

    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours.values()) {
            behaviour.write(tag, registries, clientPacket);
        }
    }

    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        for (BlockEntityBehaviour behaviour : behaviours.values()) {
            behaviour.read(tag, registries, clientPacket);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        write(tag, registries, false);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        read(tag, registries, false);
    }

    @Override
    public CompoundTag writeClient(CompoundTag tag, HolderLookup.Provider registries) {
        write(tag, registries, true);
        return tag;
    }

    @Override
    public void readClient(CompoundTag tag, HolderLookup.Provider registries) {
        read(tag, registries, true);
    }

    /** The block was broken or replaced: behaviours drop what they hold. */
    public void destroy() {
        for (BlockEntityBehaviour behaviour : List.copyOf(behaviours.values())) {
            behaviour.destroy();
        }
    }

    /** The block entity leaves the world. */
    public void remove() {
    }

    public void onChunkUnloaded() {
        for (BlockEntityBehaviour behaviour : List.copyOf(behaviours.values())) {
            behaviour.unload();
        }
    }

    @Override
    public void setRemoved() {
        super.setRemoved();
        remove();
    }

    @SuppressWarnings("unchecked")
    public <T extends BlockEntityBehaviour> T getBehaviour(BehaviourType<T> type) {
        return (T) behaviours.get(type);
    }

    public boolean isVirtual() {
        return virtualMode;
    }

    public void markVirtual() {
        virtualMode = true;
    }

    protected AABB createRenderBoundingBox() {
        return new AABB(worldPosition);
    }

    /** The plain block entity caches no render box, so there is nothing to drop. */
    public void invalidateRenderBoundingBox() {
    }
}
