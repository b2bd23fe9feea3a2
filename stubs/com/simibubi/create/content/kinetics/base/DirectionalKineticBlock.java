// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.Vec3;

/** A kinetic block facing any of the six directions. */
public class DirectionalKineticBlock extends KineticBlock {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public DirectionalKineticBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
        super.createBlockStateDefinition(builder);
    }

    /** Placed facing the player who places it. */
    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        if (context.getPlayer() == null) {
            return defaultBlockState();
        }
        // Create faces the block by the player's look direction, sneaking and neighbouring shafts.
        // This stub instead picks the direction best aligned with the line from the block centre
        // to the player's feet. For example, an offset of (2,0,2) gives SOUTH, because EAST only
        // ties and a tie does not replace the earlier choice.
        Vec3 toPlayer = new Vec3(context.getPlayer().getX(), context.getPlayer().getY(), context.getPlayer().getZ())
                .subtract(Vec3.atCenterOf(context.getClickedPos()));
        Direction facing = Direction.UP;
        for (Direction direction : Direction.values()) {
            if (toPlayer.x * direction.getStepX() + toPlayer.y * direction.getStepY() + toPlayer.z * direction.getStepZ()
                    > toPlayer.x * facing.getStepX() + toPlayer.y * facing.getStepY() + toPlayer.z * facing.getStepZ()) {
                facing = direction;
            }
        }
        return defaultBlockState().setValue(FACING, facing);
    }

    @Override
    public Direction.Axis getRotationAxis(BlockState state) {
        return state.getValue(FACING).getAxis();
    }
}
