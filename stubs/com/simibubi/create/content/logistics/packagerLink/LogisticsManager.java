// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.packagerLink;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.logistics.BigItemStack;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.InventorySummary;
import com.simibubi.create.content.logistics.stockTicker.PackageOrderWithCrafts;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.neoforged.neoforge.items.IItemHandler;

/**
 * The logistics network of a block that orders: no links are made here, so its network is the
 * packagers beside it, whose inventories hold its stock and which box its orders.
 */
public final class LogisticsManager {
    private LogisticsManager() {
    }

    private static List<PackagerBlockEntity> packagers(Level level, BlockPos pos) {
        List<PackagerBlockEntity> packagers = new ArrayList<>();
        for (Direction direction : Direction.values()) {
            if (level != null && level.getBlockEntity(pos.relative(direction)) instanceof PackagerBlockEntity packager) {
                packagers.add(packager);
            }
        }
        return packagers;
    }

    public static InventorySummary getSummaryOfNetwork(Level level, BlockPos pos) {
        InventorySummary summary = new InventorySummary();
        for (PackagerBlockEntity packager : packagers(level, pos)) {
            IItemHandler inventory = packager.targetInventory.getInventory();
            for (int slot = 0; inventory != null && slot < inventory.getSlots(); slot++) {
                summary.add(inventory.getStackInSlot(slot));
            }
        }
        return summary;
    }

    /** Sends the order to the address: each packager boxes what it holds of the rest; false when none did. */
    public static boolean broadcastPackageRequest(Level level, BlockPos pos, LogisticallyLinkedBehaviour.RequestType type,
            PackageOrderWithCrafts order, IItemHandler ignoredHandler, String address) {
        List<BigItemStack> rest = new ArrayList<>();
        for (BigItemStack big : order.stacks()) {
            rest.add(new BigItemStack(big.stack, big.count));
        }
        boolean sent = false;
        for (PackagerBlockEntity packager : packagers(level, pos)) {
            sent |= packager.attemptToSend(rest, address);
        }
        return sent;
    }
}
