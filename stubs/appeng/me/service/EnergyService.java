// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.blockentity.networking.CreativeEnergyCellBlockEntity;
import appeng.me.Grid;

/** The power of the grid's energy cells, and what its blocks draw. */
public final class EnergyService {
    private final Grid grid;

    public EnergyService(Grid grid) {
        this.grid = grid;
    }

    public double getStoredPower() {
        double stored = 0;
        for (CreativeEnergyCellBlockEntity cell : grid.getMachines(CreativeEnergyCellBlockEntity.class))
            stored += cell.getAECurrentPower();
        return stored;
    }

    public double getMaxStoredPower() {
        double max = 0;
        for (CreativeEnergyCellBlockEntity cell : grid.getMachines(CreativeEnergyCellBlockEntity.class))
            max += cell.getAEMaxPower();
        return max;
    }

    public double getAvgPowerUsage() {
        double usage = 0;
        for (AENetworkedBlockEntity member : grid.members()) usage += member.getIdlePowerUsage();
        return usage;
    }

    /** What the cells give of amount, taken from them unless simulated. */
    public double extractAEPower(double amount, Actionable mode) {
        double left = amount;
        for (CreativeEnergyCellBlockEntity cell : grid.getMachines(CreativeEnergyCellBlockEntity.class))
            left -= cell.extractAEPower(left, mode);
        return amount - left;
    }
}
