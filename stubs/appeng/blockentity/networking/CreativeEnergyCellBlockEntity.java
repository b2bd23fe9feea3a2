// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.networking;

import appeng.api.config.Actionable;
import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** An energy cell that never runs out: it gives its grid all the power asked of it. */
public class CreativeEnergyCellBlockEntity extends AENetworkedBlockEntity {
    private static final double POWER = Long.MAX_VALUE / 10000.0;

    public CreativeEnergyCellBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.CREATIVE_ENERGY_CELL.get(), pos, state);
    }

    public double getAECurrentPower() {
        return POWER;
    }

    public double getAEMaxPower() {
        return POWER;
    }

    public double extractAEPower(double amount, Actionable mode) {
        return Math.max(0, amount);
    }

    @Override
    public double getIdlePowerUsage() {
        return 0;
    }
}
