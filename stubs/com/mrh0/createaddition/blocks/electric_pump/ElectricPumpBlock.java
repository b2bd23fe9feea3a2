// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.blocks.electric_pump;

import com.mrh0.createaddition.index.CABlockEntities;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** The electric pump block, facing the player who places it: it pumps toward that side. */
public class ElectricPumpBlock extends Block implements IBE<ElectricPumpBlockEntity> {
    public static final DirectionProperty FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ElectricPumpBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public Class<ElectricPumpBlockEntity> getBlockEntityClass() {
        return ElectricPumpBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends ElectricPumpBlockEntity> getBlockEntityType() {
        return CABlockEntities.ELECTRIC_PUMP.get();
    }
}
