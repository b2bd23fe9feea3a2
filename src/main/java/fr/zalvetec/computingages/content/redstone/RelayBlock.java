package fr.zalvetec.computingages.content.redstone;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.equipment.wrench.IWrenchable;

import fr.zalvetec.computingages.foundation.CAWrenchable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.SignalGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A redstone relay. The coil is driven by the block behind it; the contact reads the stronger of the
 * two side inputs. The contact is closed when the coil state differs from the normally-closed mode, and
 * a closed contact outputs its side signal (or 15 with none) through the front face. Coil changes take
 * effect after {@link #SWITCH_DELAY} ticks.
 */
public class RelayBlock extends HorizontalDirectionalBlock implements CAWrenchable {
    public static final MapCodec<RelayBlock> CODEC = simpleCodec(RelayBlock::new);

    /** Whether the coil is currently energised; it follows the coil input after a short delay. */
    public static final BooleanProperty COIL = BooleanProperty.create("coil");
    /** Normally-open contacts only conduct once the coil closes them, normally-closed only while idle. */
    public static final BooleanProperty NORMALLY_CLOSED = BooleanProperty.create("normally_closed");
    /**
     * Output strength (0..15), kept in the state so getSignal can answer without reading
     * neighbours.
     */
    public static final IntegerProperty POWER = BlockStateProperties.POWER;

    private static final VoxelShape SHAPE = box(0, 0, 0, 16, 4, 16);

    /** Ticks between a coil input change and the relay switching. */
    private static final int SWITCH_DELAY = 2;

    public RelayBlock(BlockBehaviour.Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState()
                .setValue(FACING, Direction.NORTH)
                .setValue(COIL, false)
                .setValue(NORMALLY_CLOSED, false)
                .setValue(POWER, 0));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, COIL, NORMALLY_CLOSED, POWER);
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    protected boolean canSurvive(BlockState state, LevelReader level, BlockPos pos) {
        // Needs a rigid top face below. neighborChanged breaks the relay once that support is
        // gone.
        return canSupportRigidBlock(level, pos.below());
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        BlockState state = defaultBlockState()
                .setValue(FACING, context.getHorizontalDirection().getOpposite());
        // The coil is read at placement, so a relay placed on a live input starts energised with
        // no switch delay.
        state = state.setValue(COIL, coilInput(context.getLevel(), context.getClickedPos(), state) > 0);
        return state.setValue(POWER, computeOutput(context.getLevel(), context.getClickedPos(), state));
    }

    private static Direction front(BlockState state) {
        return state.getValue(FACING);
    }

    /** Coil input — the signal from the block behind the relay. */
    private static int coilInput(SignalGetter level, BlockPos pos, BlockState state) {
        Direction back = front(state).getOpposite();
        return level.getSignal(pos.relative(back), back);
    }

    /** Strongest signal from the two sides perpendicular to FACING. */
    private static int contactInput(SignalGetter level, BlockPos pos, BlockState state) {
        Direction left = front(state).getCounterClockWise();
        Direction right = front(state).getClockWise();
        return Math.max(level.getSignal(pos.relative(left), left), level.getSignal(pos.relative(right), right));
    }

    /**
     * The relay's output: the contact input presented on the output face only while its contact is closed —
     * closed when "the coil is energised" differs from "the contact is normally closed", open otherwise.
     */
    private static int computeOutput(SignalGetter level, BlockPos pos, BlockState state) {
        // A normally-open relay (false) closes when the coil is on. A normally-closed one (true)
        // closes when it is off. Equal values mean open, so the output is 0.
        if (state.getValue(COIL) == state.getValue(NORMALLY_CLOSED)) {
            return 0;
        }
        int contact = contactInput(level, pos, state);
        return contact > 0 ? contact : 15; // a closed contact with no side input still outputs full strength
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block, BlockPos fromPos, boolean moving) {
        if (!state.canSurvive(level, pos)) {
            level.destroyBlock(pos, true);
            return;
        }
        // A coil change returns before POWER is recomputed; the scheduled tick updates both.
        boolean coil = coilInput(level, pos, state) > 0;
        if (coil != state.getValue(COIL)) {
            // coil changes are applied by the scheduled tick, after the switch delay
            if (!level.getBlockTicks().willTickThisTick(pos, this)) {
                level.scheduleTick(pos, this, SWITCH_DELAY);
            }
            return;
        }
        // Coil unchanged: side-input changes reach the output at once, with no delay.
        int output = computeOutput(level, pos, state);
        if (output != state.getValue(POWER)) {
            setAndPropagate(level, pos, state.setValue(POWER, output));
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // The input is read again when the tick fires. If it has reverted by then, the coil stays
        // as it was, so a pulse shorter than SWITCH_DELAY does not switch the relay.
        boolean coil = coilInput(level, pos, state) > 0;
        BlockState next = state.setValue(COIL, coil);
        next = next.setValue(POWER, computeOutput(level, pos, next));
        // Block states are shared per property combination, so == means nothing changed.
        if (next == state) {
            return;
        }
        setAndPropagate(level, pos, next);
        if (coil != state.getValue(COIL)) {
            // only a coil change clicks; output changes alone are silent
            level.playSound(null, pos, SoundEvents.COMPARATOR_CLICK, SoundSource.BLOCKS, 0.35f, coil ? 0.9f : 0.7f);
        }
    }

    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState oldState, boolean moving) {
        // the coil input may already be powered when the relay is placed; pull it in straight away
        if (!oldState.is(this)) {
            // Runs only when the block was not already a relay, so the relay's own state changes
            // never schedule this. One tick, not SWITCH_DELAY.
            level.scheduleTick(pos, this, 1);
        }
    }

    /** Writes the new state and updates the block in front of the output. */
    private void setAndPropagate(Level level, BlockPos pos, BlockState state) {
        level.setBlock(pos, state, Block.UPDATE_ALL);
        BlockPos target = pos.relative(front(state));
        // Notifies the block in front and its neighbours (except back toward the relay), so blocks
        // powered through it also see the change.
        level.neighborChanged(target, this, pos);
        level.updateNeighborsAtExceptFromFacing(target, this, front(state).getOpposite());
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return true;
    }

    /** Only the front face, opposite the coil input, carries the contact's signal. */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // direction points from the querying neighbour toward the relay, so only the block at
        // pos.relative(FACING) receives POWER.
        return direction == front(state).getOpposite() ? state.getValue(POWER) : 0;
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Strong power equals weak power, so the block in front is strongly powered and passes the
        // signal on.
        return getSignal(state, level, pos, direction);
    }

    @Override
    public boolean canConnectRedstone(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // Dust connects on all four horizontal sides (coil, both contacts and output), never
        // vertically or for a null side.
        return direction != null && direction.getAxis().isHorizontal();
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
                                              Player player, InteractionHand hand, BlockHitResult hit) {
        // defer to the wrench handling when one is held, otherwise use the default behaviour
        ItemInteractionResult wrench = CAWrenchable.passWrench(stack);
        return wrench != null ? wrench : super.useItemOn(stack, state, level, pos, player, hand, hit);
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
                                               BlockHitResult hit) {
        toggleMode(state, level, pos);
        // Only the server toggles; the client still reports success.
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    public InteractionResult onWrenched(BlockState state, UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        // The client does not rotate; it gets the server's new state through the block update.
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        // rotate, keeping the mode, and re-read the coil input for the new facing
        BlockState turned = getRotatedBlockState(state, context.getClickedFace());
        turned = turned.setValue(COIL, coilInput(level, pos, turned) > 0);
        // setAndPropagate updates the new output side; the old one is updated below so it drops its signal
        setAndPropagate(level, pos, turned.setValue(POWER, computeOutput(level, pos, turned)));
        // Uses the old state's facing, which is the side that was powered before the turn.
        BlockPos oldTarget = pos.relative(front(state));
        level.neighborChanged(oldTarget, this, pos);
        level.updateNeighborsAtExceptFromFacing(oldTarget, this, front(state).getOpposite());
        IWrenchable.playRotateSound(level, pos);
        return InteractionResult.SUCCESS;
    }

    /** Flips the relay between normally-open and normally-closed mode (server side only). */
    private void toggleMode(BlockState state, Level level, BlockPos pos) {
        if (level.isClientSide) {
            return;
        }
        setNormallyClosed(level, pos, state, !state.getValue(NORMALLY_CLOSED));
    }

    /**
     * Set a relay to normally-open (NO) or normally-closed (NC) mode and update its output; does nothing
     * if the block is not a relay or is already in that mode.
     */
    public static void setNormallyClosed(Level level, BlockPos pos, BlockState state, boolean normallyClosed) {
        // The instanceof test runs first, so NORMALLY_CLOSED is only read from a relay state.
        if (!(state.getBlock() instanceof RelayBlock relay) || state.getValue(NORMALLY_CLOSED) == normallyClosed) {
            return;
        }
        BlockState toggled = state.setValue(NORMALLY_CLOSED, normallyClosed);
        // recompute the output against the stored coil state
        relay.setAndPropagate(level, pos, toggled.setValue(POWER, computeOutput(level, pos, toggled)));
        level.playSound(null, pos, SoundEvents.COMPARATOR_CLICK, SoundSource.BLOCKS, 0.5f, 1.2f);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Skipped for piston moves and for changes to another relay state. Only a real removal
        // tells the block in front to drop the signal.
        if (!moving && !state.is(newState.getBlock())) {
            super.onRemove(state, level, pos, newState, moving);
            BlockPos target = pos.relative(front(state));
            level.neighborChanged(target, this, pos);
            level.updateNeighborsAtExceptFromFacing(target, this, front(state).getOpposite());
        }
    }
}
