// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.api.storage.StorageCells;
import appeng.blockentity.grid.AENetworkInvBlockEntity;
import appeng.me.Grid;
import appeng.me.cells.BasicCellInventory;

import java.util.ArrayList;
import java.util.List;

/** A grid's storage: the cells in its drives and chests, filled in turn and emptied in turn. */
public final class NetworkStorage implements MEStorage {
    private final Grid grid;

    public NetworkStorage(Grid grid) {
        this.grid = grid;
    }

    private List<BasicCellInventory> cells() {
        List<BasicCellInventory> cells = new ArrayList<>();
        for (AENetworkInvBlockEntity host : grid.getMachines(AENetworkInvBlockEntity.class)) {
            for (int bay = 0; bay < host.getInternalInventory().size(); bay++) {
                BasicCellInventory cell = StorageCells.getCellInventory(host.getInternalInventory().getStackInSlot(bay), host);
                if (cell != null) cells.add(cell);
            }
        }
        return cells;
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        long inserted = 0;
        // Cells are filled in the order they are found, unlike Applied Energistics 2, which tries
        // its storage in order of priority.
        for (BasicCellInventory cell : cells()) {
            if (inserted < amount) inserted += cell.insert(what, amount - inserted, mode, source);
        }
        return inserted;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        long extracted = 0;
        for (BasicCellInventory cell : cells()) {
            if (extracted < amount) extracted += cell.extract(what, amount - extracted, mode, source);
        }
        return extracted;
    }

    @Override
    public KeyCounter getAvailableStacks() {
        KeyCounter stacks = new KeyCounter();
        for (BasicCellInventory cell : cells()) stacks.addAll(cell.getAvailableStacks());
        return stacks;
    }
}
