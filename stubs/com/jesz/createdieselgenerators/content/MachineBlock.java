// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A block of the mod's that holds a block entity of the given class and type. */
public class MachineBlock<T extends BlockEntity> extends Block implements IBE<T> {
    private final Class<T> entityClass;
    private final Supplier<? extends BlockEntityType<? extends T>> type;

    public MachineBlock(Properties properties, Class<T> entityClass, Supplier<? extends BlockEntityType<? extends T>> type) {
        super(properties);
        this.entityClass = entityClass;
        this.type = type;
    }

    @Override
    public Class<T> getBlockEntityClass() {
        return entityClass;
    }

    @Override
    public BlockEntityType<? extends T> getBlockEntityType() {
        return type.get();
    }

    /** The heat of the blaze burner under a machine, or none. */
    public static BlazeBurnerBlock.HeatLevel heatBelow(Level level, BlockPos pos) {
        BlockState below = level.getBlockState(pos.below());
        return below.hasProperty(BlazeBurnerBlock.HEAT_LEVEL) ? below.getValue(BlazeBurnerBlock.HEAT_LEVEL)
                : BlazeBurnerBlock.HeatLevel.NONE;
    }
}
