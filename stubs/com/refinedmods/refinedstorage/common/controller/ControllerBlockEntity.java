// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.controller;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.autocrafting.AutocraftingNetworkComponent;
import com.refinedmods.refinedstorage.api.network.energy.EnergyNetworkComponent;
import com.refinedmods.refinedstorage.api.network.node.GraphNetworkComponent;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.api.network.node.NetworkNodeContainer;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.common.autocrafting.autocrafter.AutocrafterBlockEntity;
import com.refinedmods.refinedstorage.common.support.network.AbstractNetworkNodeContainerBlockEntity;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * A controller and the network it heads: each tick it joins the network blocks it reaches through
 * the blocks they touch, and runs while it holds energy, taking its usage each tick; a creative one
 * never runs out.
 */
public class ControllerBlockEntity extends BlockEntity implements NetworkNodeContainer {
    private static final long CAPACITY = 1000;
    private static final long USAGE = 1;

    private final boolean creative;
    private long stored;
    protected final ControllerNetworkNode mainNetworkNode = new ControllerNetworkNode();
    private final Network network;
    private final AutocraftingNetworkComponent autocrafting;
    private final Set<NetworkNodeContainer> containers = new LinkedHashSet<>();
    public final IEnergyStorage energy = new IEnergyStorage() {
        @Override
        public int receiveEnergy(int toReceive, boolean simulate) {
            int received = (int) Math.max(0, Math.min(toReceive, mainNetworkNode.getCapacity() - mainNetworkNode.getStored()));
            if (!simulate && !creative) stored += received;
            return creative ? 0 : received;
        }

        @Override
        public int getEnergyStored() {
            return (int) Math.min(Integer.MAX_VALUE, mainNetworkNode.getStored());
        }

        @Override
        public int getMaxEnergyStored() {
            return (int) Math.min(Integer.MAX_VALUE, mainNetworkNode.getCapacity());
        }
    };

    public ControllerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, boolean creative) {
        super(type, pos, state);
        this.creative = creative;
        GraphNetworkComponent graph = () -> containers;
        StorageNetworkComponent storage = new StorageNetworkComponent(() -> containers);
        autocrafting = new AutocraftingNetworkComponent(() -> containers.stream()
                .flatMap(container -> container instanceof AutocrafterBlockEntity autocrafter ? autocrafter.getPatterns().stream() : Stream.empty())
                .toList(), storage);
        network = new Network(Map.of(StorageNetworkComponent.class, storage, EnergyNetworkComponent.class, mainNetworkNode,
                GraphNetworkComponent.class, graph, AutocraftingNetworkComponent.class, autocrafting));
    }

    public Network getNetworkForItem() {
        return network;
    }

    @Override
    public NetworkNode getNode() {
        return mainNetworkNode;
    }

    /**
     * The network is rebuilt from scratch on every tick by walking outward from the controller's
     * six neighbours, whereas Refined Storage 2 updates its network graph when blocks are placed
     * or removed.
     */
    public void serverTick() {
        containers.clear();
        containers.add(this);
        Deque<BlockPos> open = new ArrayDeque<>();
        for (Direction side : Direction.values()) open.add(worldPosition.relative(side));
        while (!open.isEmpty()) {
            BlockPos pos = open.poll();
            if (level.isLoaded(pos) && level.getBlockEntity(pos) instanceof AbstractNetworkNodeContainerBlockEntity node
                    && containers.add(node)) {
                node.join(network);
                for (Direction side : Direction.values()) open.add(pos.relative(side));
            }
        }
        long usage = 0;
        for (NetworkNodeContainer container : containers) usage += container.getNode().getEnergyUsage();
        if (mainNetworkNode.isActive()) autocrafting.tick();
        if (!creative && stored > 0) {
            stored = Math.max(0, stored - usage);
            setChanged();
        }
    }

    /** The controller's node: the network's energy. */
    protected final class ControllerNetworkNode implements NetworkNode, EnergyNetworkComponent {
        @Override
        public boolean isActive() {
            return getStored() > 0;
        }

        @Override
        public long getEnergyUsage() {
            return creative ? 0 : USAGE;
        }

        @Override
        public long getStored() {
            return creative ? Long.MAX_VALUE : stored;
        }

        @Override
        public long getCapacity() {
            return creative ? Long.MAX_VALUE : CAPACITY;
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putInt("Energy", (int) stored);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        stored = tag.getInt("Energy");
    }
}
