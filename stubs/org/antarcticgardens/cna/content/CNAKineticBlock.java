// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content;

import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A kinetic block with a block entity of one class and type, its shaft on the side it faces. */
public class CNAKineticBlock<T extends BlockEntity> extends DirectionalKineticBlock implements IBE<T> {
    private final Class<T> type;
    private final Supplier<BlockEntityType<T>> entityType;

    public CNAKineticBlock(Properties properties, Class<T> type, Supplier<BlockEntityType<T>> entityType) {
        super(properties);
        this.type = type;
        this.entityType = entityType;
    }

    @Override
    public boolean hasShaftTowards(LevelReader world, BlockPos pos, BlockState state, Direction face) {
        return face == state.getValue(FACING);
    }

    @Override
    public Class<T> getBlockEntityClass() {
        return type;
    }

    @Override
    public BlockEntityType<? extends T> getBlockEntityType() {
        return entityType.get();
    }
}
