// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.grid;

import appeng.util.inv.AppEngInternalInventory;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block of a grid with bays for storage cells, whose storage the grid holds. */
public abstract class AENetworkInvBlockEntity extends AENetworkedBlockEntity {
    private final AppEngInternalInventory cells;

    protected AENetworkInvBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int bays) {
        super(type, pos, state);
        cells = new AppEngInternalInventory(bays, this::setChanged);
    }

    public AppEngInternalInventory getInternalInventory() {
        return cells;
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        tag.put("Cells", cells.serializeNBT(registries));
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        cells.deserializeNBT(registries, tag.getCompound("Cells"));
    }
}
