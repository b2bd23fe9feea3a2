// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat.pipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.heat.HeatBlockEntity;
import org.antarcticgardens.cna.content.heat.HeatHolder;

/** A heat pipe: each second it takes half the difference from each hotter block beside it, and loses 1. */
public class HeatPipeBlockEntity extends HeatBlockEntity {
    /** The heat it gained in its last second, less what it lost. */
    protected float generating;

    public HeatPipeBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 1500);
    }

    @Override
    public void tick() {
        super.tick();
        if (!second()) return;
        float before = heat;
        for (Direction side : Direction.values()) {
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof HeatHolder hotter && hotter.getHeat() > heat) {
                float taken = (hotter.getHeat() - heat) / 2;
                hotter.setHeat(hotter.getHeat() - taken);
                heat += taken;
            }
        }
        setHeat(heat - 1);
        generating = heat - before;
    }
}
