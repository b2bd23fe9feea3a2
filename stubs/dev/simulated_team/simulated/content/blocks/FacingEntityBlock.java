// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks;

import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

/** A block of these mods facing the player who placed it (or any way it is set), with a block entity of one type. */
public class FacingEntityBlock<T extends BlockEntity> extends Block implements IBE<T> {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    private final Class<T> entityClass;
    private final Supplier<? extends BlockEntityType<? extends T>> entityType;

    public FacingEntityBlock(Properties properties, Class<T> entityClass,
            Supplier<? extends BlockEntityType<? extends T>> entityType) {
        super(properties);
        this.entityClass = entityClass;
        this.entityType = entityType;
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
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        IBE.onRemove(state, level, pos, newState);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public Class<T> getBlockEntityClass() {
        return entityClass;
    }

    @Override
    public BlockEntityType<? extends T> getBlockEntityType() {
        return entityType.get();
    }
}
