// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine.huge;

import com.jesz.createdieselgenerators.CDGBlockEntityTypes;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A shaft driven by huge diesel engines; it carries rotation along its axis as a shaft does. */
public class PoweredEngineShaftBlock extends RotatedPillarKineticBlock implements IBE<PoweredEngineShaftBlockEntity> {
    public PoweredEngineShaftBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() == state.getValue(AXIS);
    }

    @Override
    public Class<PoweredEngineShaftBlockEntity> getBlockEntityClass() {
        return PoweredEngineShaftBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends PoweredEngineShaftBlockEntity> getBlockEntityType() {
        return CDGBlockEntityTypes.POWERED_ENGINE_SHAFT.get();
    }
}
