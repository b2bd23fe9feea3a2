// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.gauge;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** A speedometer or a stressometer: its shaft runs through it across its dial, joining its network. */
public class GaugeBlock extends DirectionalAxisKineticBlock implements IBE<GaugeBlockEntity> {
    private final boolean speed;

    protected GaugeBlock(Properties properties, boolean speed) {
        super(properties);
        this.speed = speed;
    }

    public static GaugeBlock speed(Properties properties) {
        return new GaugeBlock(properties, true);
    }

    public static GaugeBlock stress(Properties properties) {
        return new GaugeBlock(properties, false);
    }

    @Override
    public Class<GaugeBlockEntity> getBlockEntityClass() {
        return GaugeBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends GaugeBlockEntity> getBlockEntityType() {
        return speed ? AllBlockEntityTypes.SPEEDOMETER.get() : AllBlockEntityTypes.STRESSOMETER.get();
    }
}
