// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.storage;

import appeng.blockentity.grid.AENetworkInvBlockEntity;
import appeng.core.definitions.AEBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** An ME drive: ten bays for storage cells. */
public class DriveBlockEntity extends AENetworkInvBlockEntity {
    public DriveBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.DRIVE.get(), pos, state, 10);
    }

    @Override
    public double getIdlePowerUsage() {
        return 2;
    }
}
