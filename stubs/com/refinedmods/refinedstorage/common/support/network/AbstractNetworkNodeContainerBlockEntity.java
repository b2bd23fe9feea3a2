// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.support.network;

import com.refinedmods.refinedstorage.api.network.Network;
import com.refinedmods.refinedstorage.api.network.energy.EnergyNetworkComponent;
import com.refinedmods.refinedstorage.api.network.node.NetworkNode;
import com.refinedmods.refinedstorage.api.network.node.NetworkNodeContainer;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block of a network other than its controller: it is in the network a controller reached it in this tick or the last. */
public abstract class AbstractNetworkNodeContainerBlockEntity extends BlockEntity implements NetworkNodeContainer {
    private final long energyUsage;
    private Network network;
    private long joinedAt = Long.MIN_VALUE;
    protected final NetworkNode mainNetworkNode = new NetworkNode() {
        @Override
        public boolean isActive() {
            Network joined = getNetworkForItem();
            return joined != null && joined.getComponent(EnergyNetworkComponent.class).getStored() > 0;
        }

        @Override
        public long getEnergyUsage() {
            return energyUsage;
        }
    };

    protected AbstractNetworkNodeContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, long energyUsage) {
        super(type, pos, state);
        this.energyUsage = energyUsage;
    }

    /** Called by the controller that reaches this block as it forms its network. */
    public void join(Network network) {
        this.network = network;
        joinedAt = level.getGameTime();
    }

    public Network getNetworkForItem() {
        return level != null && joinedAt >= level.getGameTime() - 1 ? network : null;
    }

    @Override
    public NetworkNode getNode() {
        return mainNetworkNode;
    }
}
