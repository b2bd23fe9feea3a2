// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannons.big_cannons.breeches.sliding_breech;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A sliding breech block, turned through the shafts on its sides across the barrel. */
public class SlidingBreechBlock extends DirectionalKineticBlock implements IBE<SlidingBreechBlockEntity> {
    public SlidingBreechBlock(Properties properties) {
        super(properties);
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() != state.getValue(FACING).getAxis() && face.getAxis().isHorizontal();
    }

    @Override
    public Class<SlidingBreechBlockEntity> getBlockEntityClass() {
        return SlidingBreechBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SlidingBreechBlockEntity> getBlockEntityType() {
        return CBCBlockEntities.SLIDING_BREECH.get();
    }
}
