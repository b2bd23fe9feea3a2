// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.storage;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEKey;
import appeng.me.service.EnergyService;

import java.util.function.LongUnaryOperator;

/** Moves that draw the grid's power: one AE a unit moved, none moved without the power for it. */
public final class StorageHelper {
    private StorageHelper() {
    }

    public static long poweredInsert(EnergyService energy, MEStorage inventory, AEKey what, long amount,
            IActionSource source, Actionable mode) {
        return powered(energy, amount, mode, affordable -> inventory.insert(what, affordable, mode, source));
    }

    public static long poweredExtraction(EnergyService energy, MEStorage inventory, AEKey what, long amount,
            IActionSource source, Actionable mode) {
        return powered(energy, amount, mode, affordable -> inventory.extract(what, affordable, mode, source));
    }

    /** Moves what the power affords of amount, and draws the power for what moved. */
    private static long powered(EnergyService energy, long amount, Actionable mode, LongUnaryOperator move) {
        long moved = move.applyAsLong(Math.min(amount, (long) energy.extractAEPower(amount, Actionable.SIMULATE)));
        if (mode == Actionable.MODULATE) energy.extractAEPower(moved, Actionable.MODULATE);
        return moved;
    }
}
