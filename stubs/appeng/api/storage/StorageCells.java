// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.storage;

import appeng.items.storage.BasicStorageCell;
import appeng.me.cells.BasicCellInventory;

import net.minecraft.world.item.ItemStack;

/** The storage a cell's stack holds. */
public final class StorageCells {
    private StorageCells() {
    }

    /** What the cell holds, or null when the stack is no storage cell. */
    public static BasicCellInventory getCellInventory(ItemStack cell, Object host) {
        return cell.getItem() instanceof BasicStorageCell item ? new BasicCellInventory(cell, item) : null;
    }
}
