// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.stockTicker;

import java.util.List;

import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.packagerLink.LogisticsManager;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.item.SmartInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/** A stock ticker: it sees the stock of its network and sends orders into it. */
public class StockTickerBlockEntity extends SmartBlockEntity {
    protected SmartInventory receivedPayments = new SmartInventory(27);

    public StockTickerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public InventorySummary getAccurateSummary() {
        return LogisticsManager.getSummaryOfNetwork(level, worldPosition);
    }

    public SmartInventory getReceivedPaymentsHandler() {
        return receivedPayments;
    }

    /** Sends the order to the address; false when nothing was sent. */
    public boolean broadcastPackageRequest(LogisticallyLinkedBehaviour.RequestType type, PackageOrderWithCrafts order,
            IItemHandler ignoredHandler, String address) {
        return LogisticsManager.broadcastPackageRequest(level, worldPosition, type, order, ignoredHandler, address);
    }
}
