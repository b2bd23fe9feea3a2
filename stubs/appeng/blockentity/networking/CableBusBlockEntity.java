// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.networking;

import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;
import appeng.me.Grid;
import appeng.parts.misc.InterfacePart;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.state.BlockState;

/** A cable, joining its grid, with the parts on its sides: the stand-in's parts are interfaces. */
public class CableBusBlockEntity extends AENetworkedBlockEntity {
    private final Map<Direction, InterfacePart> parts = new EnumMap<>(Direction.class);

    public CableBusBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.CABLE_BUS.get(), pos, state);
    }

    /** The part on that side, or null. */
    public InterfacePart getPart(Direction side) {
        return side == null ? null : parts.get(side);
    }

    /** Puts an interface on the side; false when the side already has a part. */
    public boolean addInterface(Direction side) {
        if (parts.containsKey(side)) return false;
        parts.put(side, new InterfacePart(this));
        setChanged();
        return true;
    }

    /** A cable no controller reaches forms its own grid, as AE2's grids run without a controller. */
    public void serverTick() {
        Grid grid = getMainNode().getGrid();
        if (grid == null || grid.getMachines(ControllerBlockEntity.class).isEmpty()) Grid.form(this);
    }

    @Override
    public double getIdlePowerUsage() {
        return 0.5 + parts.size();
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag saved = new CompoundTag();
        for (Direction side : parts.keySet()) saved.putBoolean(side.getSerializedName(), true);
        tag.put("Interfaces", saved);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        CompoundTag saved = tag.getCompound("Interfaces");
        for (Direction side : Direction.values()) if (saved.getBoolean(side.getSerializedName())) addInterface(side);
    }
}
