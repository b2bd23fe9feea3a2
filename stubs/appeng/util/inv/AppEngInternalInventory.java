// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.util.inv;

import appeng.items.storage.BasicStorageCell;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.ItemStackHandler;

/** A machine's slots for storage cells, one cell each. */
public class AppEngInternalInventory extends ItemStackHandler {
    private final Runnable changed;

    public AppEngInternalInventory(int size, Runnable changed) {
        super(size);
        this.changed = changed;
    }

    public int size() {
        return getSlots();
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        return stack.getItem() instanceof BasicStorageCell;
    }

    @Override
    public int getSlotLimit(int slot) {
        return 1;
    }

    @Override
    protected void onContentsChanged(int slot) {
        changed.run();
    }
}
