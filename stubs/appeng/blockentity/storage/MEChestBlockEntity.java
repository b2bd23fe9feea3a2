// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.storage;

import appeng.blockentity.grid.AENetworkInvBlockEntity;
import appeng.core.definitions.AEBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;

/** An ME chest: one bay for a storage cell. */
public class MEChestBlockEntity extends AENetworkInvBlockEntity {
    public MEChestBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.CHEST.get(), pos, state, 1);
    }

    public ItemStack getCell() {
        return getInternalInventory().getStackInSlot(0);
    }

    @Override
    public double getIdlePowerUsage() {
        return 0.5;
    }
}
