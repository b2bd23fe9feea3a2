// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.networking;

import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;
import appeng.me.Grid;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The controller: each tick it forms the grid of the blocks it reaches. */
public class ControllerBlockEntity extends AENetworkedBlockEntity {
    public ControllerBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.CONTROLLER.get(), pos, state);
    }

    @Override
    public double getIdlePowerUsage() {
        return 3;
    }

    public void serverTick() {
        Grid grid = Grid.form(this);
        if (grid.isPowered()) grid.getCraftingService().tick();
    }
}
