// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.redstone;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A redstone block that may be inverted, giving the signal its block entity outputs. */
public class InvertibleBlock<T extends BlockEntity & RedstoneOutput> extends FacingEntityBlock<T> {
    public static final BooleanProperty INVERTED = BooleanProperty.create("inverted");

    public InvertibleBlock(Properties properties, Class<T> entityClass,
            Supplier<? extends BlockEntityType<? extends T>> entityType) {
        super(properties, entityClass, entityType);
        registerDefaultState(defaultBlockState().setValue(INVERTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder);
        builder.add(INVERTED);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        T be = getBlockEntity(level, pos);
        return be == null ? 0 : be.getOutput();
    }
}
