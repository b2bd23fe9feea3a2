// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat.pump;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.heat.HeatBlockEntity;
import org.antarcticgardens.cna.content.heat.HeatHolder;

/** A heat pump: each second it moves up to 50 heat from the block behind it to the one it faces. */
public class HeatPumpBlockEntity extends HeatBlockEntity {
    /** The heat it moved in its last second. */
    protected float lastPump;

    public HeatPumpBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1500);
    }

    @Override
    public void tick() {
        super.tick();
        if (!second()) return;
        Direction facing = getBlockState().getValue(HeatPumpBlock.FACING);
        lastPump = 0;
        if (level.getBlockEntity(worldPosition.relative(facing.getOpposite())) instanceof HeatHolder from
                && level.getBlockEntity(worldPosition.relative(facing)) instanceof HeatHolder to) {
            lastPump = Math.min(50, from.getHeat());
            from.setHeat(from.getHeat() - lastPump);
            to.setHeat(to.getHeat() + lastPump);
        }
    }
}
