// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me.service;

import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;

/** The grid's storage, and what it held when the grid last formed. */
public final class StorageService {
    private final MEStorage inventory;
    private final KeyCounter cached = new KeyCounter();

    public StorageService(MEStorage inventory) {
        this.inventory = inventory;
        cached.addAll(inventory.getAvailableStacks());
    }

    public MEStorage getInventory() {
        return inventory;
    }

    public KeyCounter getCachedInventory() {
        return cached;
    }
}
