// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.saw;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.entity.BlockEntityType;

/** A saw; facing up, it cuts what a belt or chute hands it. */
public class SawBlock extends DirectionalAxisKineticBlock implements IBE<SawBlockEntity> {
    public SawBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<SawBlockEntity> getBlockEntityClass() {
        return SawBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SawBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.SAW.get();
    }
}
