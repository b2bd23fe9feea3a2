// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannons.big_cannons.breeches;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A breech block, facing along the barrel, turned through the shafts on its level sides across it. */
public class BreechBlock extends DirectionalKineticBlock implements IBE<AbstractBreechBlockEntity> {
    private final Supplier<? extends BlockEntityType<? extends AbstractBreechBlockEntity>> entityType;

    public BreechBlock(Properties properties, Supplier<? extends BlockEntityType<? extends AbstractBreechBlockEntity>> entityType) {
        super(properties);
        this.entityType = entityType;
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face.getAxis() != state.getValue(FACING).getAxis() && face.getAxis().isHorizontal();
    }

    @Override
    public Class<AbstractBreechBlockEntity> getBlockEntityClass() {
        return AbstractBreechBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AbstractBreechBlockEntity> getBlockEntityType() {
        return entityType.get();
    }
}
