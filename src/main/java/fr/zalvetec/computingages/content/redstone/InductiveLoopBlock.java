package fr.zalvetec.computingages.content.redstone;

import fr.zalvetec.computingages.compat.VehicleCompat;
import fr.zalvetec.computingages.foundation.CAWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.vehicle.VehicleEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.AABB;

/**
 * A wire loop sealed in the road. It detects players, mobs and vehicles in the block space above
 * it, and emits a full redstone signal on every side while something is there. It looks again on
 * a scheduled tick every {@link #CHECK_TICKS} ticks.
 */
public class InductiveLoopBlock extends Block implements CAWrenchable {

    /** True while something is detected; kept in the state so getSignal needs no entity search. */
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;

    /** Ticks between two looks above the loop. */
    private static final int CHECK_TICKS = 5;

    public InductiveLoopBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(POWERED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(POWERED);
    }

    /** How many players, mobs and vehicles are over the loop at pos. */
    public static int count(Level level, BlockPos pos) {
        AABB above = new AABB(pos.above());
        // A rider is not counted apart from what it rides, so a player in a minecart counts once.
        int entities = level.getEntitiesOfClass(Entity.class, above, e -> e.isAlive() && !e.isSpectator()
                && !e.isPassenger() && (e instanceof LivingEntity || e instanceof VehicleEntity)).size();
        // Assembled vehicles are not entities; the one the loop itself is on is left out.
        return entities + VehicleCompat.countVehiclesIn(level, above);
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // Only a new loop starts the tick chain; its own POWERED changes do not start a second one.
        if (!oldState.is(this)) {
            level.scheduleTick(pos, this, CHECK_TICKS);
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        boolean detected = count(level, pos) > 0;
        if (detected != state.getValue(POWERED)) {
            level.setBlock(pos, state.setValue(POWERED, detected), Block.UPDATE_ALL);
        }
        level.scheduleTick(pos, this, CHECK_TICKS);
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return state.getValue(POWERED) ? 15 : 0;
    }
}
