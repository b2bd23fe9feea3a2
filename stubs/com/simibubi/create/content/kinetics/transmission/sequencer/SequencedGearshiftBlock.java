// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.transmission.sequencer;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** A sequenced gearshift. */
public class SequencedGearshiftBlock extends HorizontalKineticBlock implements IBE<SequencedGearshiftBlockEntity> {
    /**
     * Unlike Create's, this stub reacts to no redstone and opens no instruction screen.
     */
    public SequencedGearshiftBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<SequencedGearshiftBlockEntity> getBlockEntityClass() {
        return SequencedGearshiftBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SequencedGearshiftBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.SEQUENCED_GEARSHIFT.get();
    }
}
