// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.crafting;

import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** A crafting storage block: the stand-in's block is a crafting CPU of its own, with 1024 bytes. */
public class CraftingBlockEntity extends AENetworkedBlockEntity {
    private final CraftingCPUCluster cluster = new CraftingCPUCluster(1024);

    public CraftingBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.CRAFTING_STORAGE.get(), pos, state);
    }

    public CraftingCPUCluster getCluster() {
        return cluster;
    }

    @Override
    public double getIdlePowerUsage() {
        return 1;
    }
}
