// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.misc;

import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The ME interface: a block through which the grid it joins is reached. */
public class InterfaceBlockEntity extends AENetworkedBlockEntity {
    public InterfaceBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.INTERFACE.get(), pos, state);
    }

    @Override
    public double getIdlePowerUsage() {
        return 1;
    }
}
