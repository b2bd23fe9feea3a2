// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.item;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import net.neoforged.neoforge.items.ItemStackHandler;

/** An item inventory of a fixed number of slots. */
public class SmartInventory extends ItemStackHandler {
    private final SyncedBlockEntity blockEntity;

    public SmartInventory(int slots) {
        this(slots, null);
    }

    /** An inventory whose block entity is saved and sent on each change. */
    public SmartInventory(int slots, SyncedBlockEntity be) {
        super(slots);
        this.blockEntity = be;
    }

    @Override
    protected void onContentsChanged(int slot) {
        if (blockEntity != null) {
            blockEntity.notifyUpdate();
        }
    }
}
