// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.stockTicker;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;

import com.simibubi.create.content.logistics.packagerLink.LogisticallyLinkedBehaviour;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.item.SmartInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * A stock ticker: it sees the stock of its network, the inventories of the packagers beside it, and
 * sends orders into it, which those packagers box for the address.
 */
public class StockTickerBlockEntity extends SmartBlockEntity {
    protected SmartInventory receivedPayments = new SmartInventory(27);

    public StockTickerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public InventorySummary getAccurateSummary() {
        InventorySummary summary = new InventorySummary();
        for (PackagerBlockEntity packager : packagers()) {
            IItemHandler inventory = packager.targetInventory.getInventory();
            for (int slot = 0; inventory != null && slot < inventory.getSlots(); slot++) {
                summary.add(inventory.getStackInSlot(slot));
            }
        }
        return summary;
    }

    private List<PackagerBlockEntity> packagers() {
        List<PackagerBlockEntity> packagers = new ArrayList<>();
        for (Direction direction : Direction.values()) {
            if (level != null && level.getBlockEntity(worldPosition.relative(direction)) instanceof PackagerBlockEntity packager) {
                packagers.add(packager);
            }
        }
        return packagers;
    }

    public SmartInventory getReceivedPaymentsHandler() {
        return receivedPayments;
    }

    /** Sends the order to the address: each packager boxes what it holds of the rest; false when none did. */
    public boolean broadcastPackageRequest(LogisticallyLinkedBehaviour.RequestType type, PackageOrderWithCrafts order,
            IItemHandler ignoredHandler, String address) {
        List<BigItemStack> rest = new ArrayList<>();
        for (BigItemStack big : order.stacks()) {
            rest.add(new BigItemStack(big.stack, big.count));
        }
        boolean sent = false;
        for (PackagerBlockEntity packager : packagers()) {
            sent |= packager.attemptToSend(rest, address);
        }
        return sent;
    }
}
