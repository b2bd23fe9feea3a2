// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat.plate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.heat.HeatBlockEntity;

/** A solar heating plate: each second of daytime it gains its tier's heat, up to its most. */
public class SolarHeatingPlateBlockEntity extends HeatBlockEntity {
    protected final int gain;
    /** The heat it gained in its last second. */
    protected float last;

    public SolarHeatingPlateBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int gain) {
        super(type, pos, state, 1000);
        this.gain = gain;
    }

    @Override
    public void tick() {
        super.tick();
        if (!second()) return;
        boolean day = level.getDayTime() % 24000 < 12000;
        float before = heat;
        setHeat(Math.min(maxHeat(), heat + (day ? gain : 0)));
        last = heat - before;
    }
}
