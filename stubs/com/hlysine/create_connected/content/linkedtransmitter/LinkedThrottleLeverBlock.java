// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.linkedtransmitter;

import com.hlysine.create_connected.CCBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A throttle lever on a floor, wall or ceiling, sending its position on a redstone link frequency. */
public class LinkedThrottleLeverBlock extends Block implements IBE<LinkedThrottleLeverBlockEntity> {
    public static final BooleanProperty INVERTED = BooleanProperty.create("inverted");

    public LinkedThrottleLeverBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)
                .setValue(BlockStateProperties.ATTACH_FACE, AttachFace.WALL)
                .setValue(INVERTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING, BlockStateProperties.ATTACH_FACE, INVERTED);
    }

    @Override
    public Class<LinkedThrottleLeverBlockEntity> getBlockEntityClass() {
        return LinkedThrottleLeverBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends LinkedThrottleLeverBlockEntity> getBlockEntityType() {
        return CCBlockEntityTypes.LINKED_THROTTLE_LEVER.get();
    }
}
