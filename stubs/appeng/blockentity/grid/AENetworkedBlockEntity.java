// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.grid;

import appeng.me.ManagedGridNode;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block of a grid: it joins the grid of the blocks it touches. */
public abstract class AENetworkedBlockEntity extends BlockEntity {
    private final ManagedGridNode mainNode = new ManagedGridNode(this);

    protected AENetworkedBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public ManagedGridNode getMainNode() {
        return mainNode;
    }

    /** The AE a tick this block draws from its grid. */
    public abstract double getIdlePowerUsage();

    @Override
    public void setRemoved() {
        super.setRemoved();
        mainNode.setGrid(null);
    }
}
