// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.link;

import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A redstone link, sending or receiving on its two frequencies: an item used on a frequency slot sets
 * it, a sneaking empty hand turns a transmitter into a receiver and back.
 */
public class RedstoneLinkBlock extends Block implements IBE<RedstoneLinkBlockEntity> {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;
    public static final BooleanProperty POWERED = BlockStateProperties.POWERED;
    public static final BooleanProperty RECEIVER = BooleanProperty.create("receiver");

    public RedstoneLinkBlock(Properties properties) {
        super(properties);
        registerDefaultState(defaultBlockState().setValue(POWERED, false).setValue(RECEIVER, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING, POWERED, RECEIVER);
        super.createBlockStateDefinition(builder);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getClickedFace());
    }

    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block neighborBlock,
            BlockPos neighborPos, boolean movedByPiston) {
        // Refreshes the transmitted signal straight away and never checks whether the block the
        // link hangs on is still there; Create instead breaks off a link whose supporting block is
        // gone.
        if (!level.isClientSide) {
            updateTransmittedSignal(state, level, pos);
        }
    }

    /** A transmitter sends the strongest redstone around it. */
    static void updateTransmittedSignal(BlockState state, Level level, BlockPos pos) {
        if (state.getValue(RECEIVER)) {
            return;
        }
        int power = level.getBestNeighborSignal(pos);
        if (state.getValue(POWERED) != power > 0) {
            level.setBlock(pos, state.cycle(POWERED), UPDATE_CLIENTS);
        }
        if (level.getBlockEntity(pos) instanceof RedstoneLinkBlockEntity link) {
            link.transmit(power);
        }
    }

    @Override
    protected boolean isSignalSource(BlockState state) {
        return state.getValue(POWERED) && state.getValue(RECEIVER);
    }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        if (!state.getValue(RECEIVER)) {
            return 0;
        }
        RedstoneLinkBlockEntity link = getBlockEntity(level, pos);
        return link == null ? 0 : link.getReceivedSignal();
    }

    @Override
    protected int getDirectSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        return direction == state.getValue(FACING) ? getSignal(state, level, pos, direction) : 0;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos,
            Player player, InteractionHand hand, BlockHitResult hit) {
        LinkBehaviour link = BlockEntityBehaviour.get(level, pos, LinkBehaviour.TYPE);
        if (link == null || player.isShiftKeyDown()) {
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        for (boolean first : new boolean[] {true, false}) {
            if (hit.getDirection() == state.getValue(FACING) && link.testHit(first, hit.getLocation())) {
                if (!level.isClientSide) {
                    link.setFrequency(first, stack);
                }
                return ItemInteractionResult.sidedSuccess(level.isClientSide);
            }
        }
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player,
            BlockHitResult hit) {
        if (!player.isShiftKeyDown()) {
            return InteractionResult.PASS;
        }
        if (!level.isClientSide) {
            boolean wasReceiver = state.getValue(RECEIVER);
            // Switching mode always clears POWERED here; Create instead sets it from whether the
            // block has a neighbour signal. Going back to transmitter, the next line recomputes it
            // anyway.
            level.setBlock(pos, state.cycle(RECEIVER).setValue(POWERED, false), UPDATE_ALL);
            if (wasReceiver) {
                updateTransmittedSignal(level.getBlockState(pos), level, pos);
            }
        }
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean movedByPiston) {
        IBE.onRemove(state, level, pos, newState);
        super.onRemove(state, level, pos, newState, movedByPiston);
    }

    @Override
    public Class<RedstoneLinkBlockEntity> getBlockEntityClass() {
        return RedstoneLinkBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends RedstoneLinkBlockEntity> getBlockEntityType() {
        return AllBlockEntityTypes.REDSTONE_LINK.get();
    }
}
