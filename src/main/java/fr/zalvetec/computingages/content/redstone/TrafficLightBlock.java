package fr.zalvetec.computingages.content.redstone;

import com.mojang.serialization.MapCodec;

import fr.zalvetec.computingages.foundation.CAWrenchable;

import java.util.Locale;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.RandomSource;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A traffic light showing one of six aspects, chosen by the surrounding redstone signal
 * (0 Off, 1-4 Red, 5-7 Red+Amber, 8-11 Green, 12-14 Amber, 15 Flashing), or set directly through
 * {@link #setAspect} while controlled; {@link #release} hands it back to the redstone.
 *
 * <p>Light emission: the block glows (level 7) while its aspect shows color (flashing only during its
 * "on" half, toggled by a scheduled tick); Off is dark.
 */
public class TrafficLightBlock extends HorizontalDirectionalBlock implements CAWrenchable {
    public static final MapCodec<TrafficLightBlock> CODEC = simpleCodec(TrafficLightBlock::new);

    public static final EnumProperty<Aspect> ASPECT = EnumProperty.create("aspect", Aspect.class);
    /** "on" half of a Flashing cycle — purely visual, dark otherwise. */
    public static final BooleanProperty BLINK = BooleanProperty.create("blink");
    /** Mode — true while the aspect is set externally instead of by the local redstone. */
    public static final BooleanProperty CONTROLLED = BooleanProperty.create("controlled");

    /**
     * BLINK flips every 10 ticks, so one flash cycle lasts 20 ticks.
     */
    private static final int BLINK_TICKS = 10; // 0.5 s "on", 0.5 s "off"

    public enum Aspect implements StringRepresentable {
        OFF, RED, RED_AMBER, AMBER, GREEN, FLASHING;

        @Override
        public String getSerializedName() {
            return name().toLowerCase(Locale.ROOT);
        }

        /** Redstone strength → aspect. */
        public static Aspect fromRedstone(int power) {
            // For example, power 6 gives RED_AMBER and 12 gives AMBER. Anything from 15 up is
            // FLASHING.
            if (power <= 0) return OFF;
            if (power <= 4) return RED;
            if (power <= 7) return RED_AMBER;
            if (power <= 11) return GREEN;
            if (power <= 14) return AMBER;
            return FLASHING;
        }

        public static Aspect byName(String name) {
            for (Aspect a : values()) {
                if (a.getSerializedName().equals(name)) {
                    return a;
                }
            }
            // An unknown name returns null, which callers must handle.
            return null;
        }
    }

    // thin along the facing axis, so the shape depends on the block's facing
    private static final VoxelShape SHAPE_NS = box(4, 0, 5, 12, 16, 11);
    private static final VoxelShape SHAPE_EW = box(5, 0, 4, 11, 16, 12);

    public TrafficLightBlock(BlockBehaviour.Properties properties) {
        // Every coloured aspect gives light level 7. FLASHING lights only while BLINK is true, and
        // OFF is always 0.
        super(properties.lightLevel(state ->
                state.getValue(ASPECT) == Aspect.OFF
                        || (state.getValue(ASPECT) == Aspect.FLASHING && !state.getValue(BLINK)) ? 0 : 7));
        registerDefaultState(defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(ASPECT, Aspect.OFF)
                .setValue(BLINK, false)
                .setValue(CONTROLLED, false));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, ASPECT, BLINK, CONTROLLED);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A light facing north or south (Z axis) uses the shape that is thin along Z.
        return state.getValue(FACING).getAxis() == Direction.Axis.Z ? SHAPE_NS : SHAPE_EW;
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
        // a freshly placed, uncontrolled light shows whatever the signal around it says
        return state.setValue(ASPECT, Aspect.fromRedstone(context.getLevel().getBestNeighborSignal(context.getClickedPos())));
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean movedByPiston) {
        // A light that comes into the world flashing starts its blink cycle, as setAspect starts it.
        if (!oldState.is(this) && state.getValue(ASPECT) == Aspect.FLASHING) {
            startBlinking(level, pos, this);
        }
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos,
                                   Block neighbor, BlockPos fromPos, boolean movedByPiston) {
        // A controlled light ignores redstone until release. The client does nothing here and gets
        // the server's state.
        if (!level.isClientSide && !state.getValue(CONTROLLED)) {
            Aspect aspect = Aspect.fromRedstone(level.getBestNeighborSignal(pos));
            if (aspect != state.getValue(ASPECT)) {
                setAspect(level, pos, state, aspect, false);
            }
        }
    }

    /**
     * Sets the aspect and the {@link #CONTROLLED} flag; while controlled, local redstone is not sampled.
     * A flashing aspect starts its blink cycle.
     */
    public static void setAspect(Level level, BlockPos pos, BlockState state,
                                 Aspect aspect, boolean controlled) {
        // BLINK is reset on every aspect change, so a newly flashing light stays dark for its
        // first 10 ticks. UPDATE_CLIENTS syncs clients without notifying neighbours.
        level.setBlock(pos, state.setValue(ASPECT, aspect).setValue(BLINK, false).setValue(CONTROLLED, controlled),
                Block.UPDATE_CLIENTS);
        if (aspect == Aspect.FLASHING) {
            startBlinking(level, pos, state.getBlock());
        }
    }

    /**
     * Schedules the first blink only when no tick is pending, so repeated FLASHING calls do not
     * stack tick chains and blink faster.
     */
    private static void startBlinking(Level level, BlockPos pos, Block block) {
        if (!level.getBlockTicks().hasScheduledTick(pos, block)) {
            level.scheduleTick(pos, block, BLINK_TICKS);
        }
    }

    /** Hand a light back to its redstone. */
    public static void release(Level level, BlockPos pos, BlockState state) {
        // Reads the current signal at once rather than waiting for the next neighbour change.
        Aspect aspect = Aspect.fromRedstone(level.getBestNeighborSignal(pos));
        setAspect(level, pos, state, aspect, false);
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos,
                        RandomSource random) {
        if (state.getValue(ASPECT) != Aspect.FLASHING) {
            // Not rescheduling here ends the tick chain. A later setAspect to FLASHING starts a
            // new one.
            return; // the blink cycle stops when the light leaves Flashing
        }
        // Flips BLINK and reschedules, keeping the cycle going while the aspect stays FLASHING.
        level.setBlock(pos, state.cycle(BLINK), Block.UPDATE_CLIENTS);
        level.scheduleTick(pos, this, BLINK_TICKS);
    }
}
