// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.redstoneRequester;

import java.util.List;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.content.logistics.packagerLink.LogisticsManager;
import com.simibubi.create.content.logistics.stockTicker.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** Sends its order when powered, or when a computer asks. */
public class RedstoneRequesterBlockEntity extends SmartBlockEntity {
    public boolean allowPartialRequests;
    public PackageOrderWithCrafts encodedRequest = PackageOrderWithCrafts.empty();
    public String encodedTargetAdress = "";
    protected int requestsSent;

    public RedstoneRequesterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    /** Sends the order to the address through its network; when strict, only if its stock holds all of it. */
    public void triggerRequest() {
        if (encodedRequest.stacks().isEmpty() || level == null) {
            return;
        }
        if (!allowPartialRequests) {
            InventorySummary stock = LogisticsManager.getSummaryOfNetwork(level, worldPosition);
            for (BigItemStack big : encodedRequest.stacks()) {
                if (!big.stack.isEmpty() && stock.getCountOf(big.stack) < big.count) {
                    return;
                }
            }
        }
        if (LogisticsManager.broadcastPackageRequest(level, worldPosition, LogisticallyLinkedBehaviour.RequestType.REDSTONE,
                encodedRequest, null, encodedTargetAdress)) {
            requestsSent++;
        }
    }
}
