// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.items.wrapper;

import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.items.IItemHandler;

/** The slots of several handlers, one after the other. */
public class CombinedInvWrapper implements IItemHandler {
    private final IItemHandler[] handlers;

    public CombinedInvWrapper(IItemHandler... handlers) {
        this.handlers = handlers;
    }

    @Override
    public int getSlots() {
        int slots = 0;
        for (IItemHandler handler : handlers) slots += handler.getSlots();
        return slots;
    }

    /** The handler holding the slot, with the slot's index in it. */
    private Object[] find(int slot) {
        for (IItemHandler handler : handlers) {
            if (slot < handler.getSlots()) return new Object[]{handler, slot};
            slot -= handler.getSlots();
        }
        // A slot past the last handler throws here; NeoForge's wrapper answers such a slot as an
        // empty handler would: an empty stack, the stack back unchanged, limit 0, not valid.
        throw new IndexOutOfBoundsException("slot " + slot);
    }

    @Override
    public ItemStack getStackInSlot(int slot) {
        Object[] at = find(slot);
        return ((IItemHandler) at[0]).getStackInSlot((int) at[1]);
    }

    @Override
    public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) {
        Object[] at = find(slot);
        return ((IItemHandler) at[0]).insertItem((int) at[1], stack, simulate);
    }

    @Override
    public ItemStack extractItem(int slot, int amount, boolean simulate) {
        Object[] at = find(slot);
        return ((IItemHandler) at[0]).extractItem((int) at[1], amount, simulate);
    }

    @Override
    public int getSlotLimit(int slot) {
        Object[] at = find(slot);
        return ((IItemHandler) at[0]).getSlotLimit((int) at[1]);
    }

    @Override
    public boolean isItemValid(int slot, ItemStack stack) {
        Object[] at = find(slot);
        return ((IItemHandler) at[0]).isItemValid((int) at[1], stack);
    }
}
