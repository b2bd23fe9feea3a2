// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.nuclear.reactor.vent;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.heat.HeatBlockEntity;
import org.antarcticgardens.cna.content.nuclear.reactor.rod.ReactorRodBlockEntity;

/** A reactor heat vent: each second it takes up to 100 heat from each rod beside it. */
public class ReactorHeatVentBlockEntity extends HeatBlockEntity {
    /** The heat it took in its last second. */
    protected float extract;

    public ReactorHeatVentBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 5000);
    }

    @Override
    public void tick() {
        super.tick();
        if (!second()) return;
        extract = 0;
        for (Direction side : Direction.values()) {
            if (level.getBlockEntity(worldPosition.relative(side)) instanceof ReactorRodBlockEntity rod) {
                float taken = Math.min(100, rod.getHeat());
                rod.setHeat(rod.getHeat() - taken);
                extract += taken;
            }
        }
        setHeat(heat + extract);
    }
}
