/*
 * Makes a horizontally facing screen panel that regroups itself with its neighbours and routes
 * player clicks to the computer behind its wall. Placing a panel, changing a neighbour or removing
 * a panel schedules a one-tick tick, and that tick calls MonitorGroups.recompute to rebuild the
 * wall's layout in the panels' block entities. A click without an item finds the wall's computer
 * through MonitorGroups.computerOf. It then either forwards a pointer click at the cell and pixel
 * under the hit, located by pointUnder from the panel's stored group position, or opens the
 * terminal for the player.
 */
package fr.zalvetec.computingages.content.computer.monitor;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.TerminalLayout;
import fr.zalvetec.computingages.foundation.CAWrenchable;
import fr.zalvetec.computingages.registry.CABlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/** A screen panel. Panels facing the same way join into a wall that shows the terminal of a
 *  computer touching it; clicking the wall opens that terminal or sends it the click. */
public class MonitorBlock extends HorizontalDirectionalBlock implements IBE<MonitorBlockEntity>, CAWrenchable {
    /**
     * Decoding always yields the LCD skin, since the codec reads only the block properties.
     */
    public static final MapCodec<MonitorBlock> CODEC = simpleCodec(p -> new MonitorBlock(p, true));

    /** The only difference between the two skins: the bezel around the image. */
    public final boolean lcd;

    public MonitorBlock(BlockBehaviour.Properties properties, boolean lcd) {
        super(properties);
        this.lcd = lcd;
        // North is only the starting value; getStateForPlacement sets the real facing.
        registerDefaultState(defaultBlockState().setValue(FACING, Direction.NORTH));
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        // The player's horizontal facing is reversed so the screen looks back at the player who
        // placed it.
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    /** Width of the bezel in blocks; the LCD skin has the thinner one. */
    public float bezel() {
        // In blocks that is 0.0625 for the LCD skin and 0.125 for the other, taken off each side
        // of the wall.
        return lcd ? 3f / 48f : 6f / 48f;
    }

    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level,
            BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // A wrench result wins; otherwise passing to the default interaction lets useWithoutItem
        // handle an ordinary click.
        ItemInteractionResult wrench = CAWrenchable.passWrench(stack);
        if (wrench != null) return wrench;
        return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
    }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos,
            Player player, BlockHitResult hit) {
        BlockPos computer = MonitorGroups.computerOf(level, pos);
        // With no computer found, the click falls through as if the panel were inert.
        if (computer == null || !(level.getBlockEntity(computer) instanceof ComputerBlockEntity program)) {
            return InteractionResult.PASS;
        }
        // The client only reports success; the server side below does the work.
        if (level.isClientSide) return InteractionResult.SUCCESS;

        // A click is forwarded only when the player is not sneaking, hits the front face and the
        // computer wants clicks; sneaking or hitting another face opens the terminal instead.
        if (!player.isShiftKeyDown() && hit.getDirection() == state.getValue(FACING)
                && program.wantsClicks() && level.getBlockEntity(pos) instanceof MonitorBlockEntity panel
                && program.getMachine() != null) {
            int[] at = pointUnder(state, panel, pos, hit.getLocation(), program.getMachine().terminal().width(),
                    program.getMachine().terminal().height());
            // A hit on the bezel gives null, so nothing is sent but the click is still consumed.
            if (at != null) program.pointer("click", at[0], at[1], at[2], at[3], 1, "monitor");
            return InteractionResult.SUCCESS;
        }
        if (player instanceof ServerPlayer server) program.openTerminal(server);
        return InteractionResult.SUCCESS;
    }

    /** The cell and the sub-cell pixel under a hit on the glass, or null if the hit falls outside
     *  the image. */
    public int[] pointUnder(BlockState state, MonitorBlockEntity panel, BlockPos pos, Vec3 hit,
            int cols, int rows) {
        Direction facing = state.getValue(FACING);
        Direction right = facing.getCounterClockWise();
        // along is how far across this block the hit lies. For a north-facing panel right is west,
        // on the negative X axis, so a hit at x offset 0.2 gives along 0.8, measured from the
        // viewer's left.
        double along = right.getAxis().choose(hit.x - pos.getX(), hit.y - pos.getY(), hit.z - pos.getZ());
        if (right.getAxisDirection() == Direction.AxisDirection.NEGATIVE) along = 1 - along;

        // px runs rightwards from the image's left edge and py downwards from its top, both in
        // blocks. On a wall two blocks high with the LCD bezel, a hit 0.5 up the bottom row gives
        // py = 2 - 0.0625 - 0.5 = 1.4375, inside an image 1.875 high.
        double px = panel.getGroupX() + along - bezel();
        double py = panel.getGroupHeight() - bezel() - (panel.getGroupY() + hit.y - pos.getY());
        double width = panel.getGroupWidth() - 2 * bezel();
        double height = panel.getGroupHeight() - 2 * bezel();

        int[] cell = TerminalLayout.cellAt(px, py, width, height, cols, rows);
        int[] pixel = TerminalLayout.pixelAt(px, py, width, height, cols, rows);
        // If either lookup returns null, the whole result is null.
        return cell == null || pixel == null ? null : new int[]{cell[0], cell[1], pixel[0], pixel[1]};
    }

    /** Grouping is recomputed on a scheduled tick. */
    @Override
    protected void onPlace(BlockState state, Level level, BlockPos pos, BlockState previous, boolean moving) {
        // The regroup runs one tick later through tick, not during placement.
        if (!level.isClientSide) level.scheduleTick(pos, this, 1);
    }

    /** Schedules a regroup unless one is already pending. */
    @Override
    protected void neighborChanged(BlockState state, Level level, BlockPos pos, Block block,
            BlockPos fromPos, boolean moving) {
        // The pending-tick check keeps several neighbour updates in one tick from queueing
        // repeated regroups.
        if (!level.isClientSide && !level.getBlockTicks().hasScheduledTick(pos, this)) {
            level.scheduleTick(pos, this, 1);
        }
    }

    @Override
    protected void onRemove(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        super.onRemove(state, level, pos, newState, moving);
        // A change to another state of the same block is skipped; only a real removal regroups.
        if (!level.isClientSide && !state.is(newState.getBlock())) {
            Direction facing = state.getValue(FACING);
            // The removed panel cannot tick itself, so each same-block neighbour to the sides,
            // above and below is ticked to regroup whatever pieces are left.
            for (Direction side : new Direction[]{facing.getClockWise(), facing.getCounterClockWise(), Direction.UP, Direction.DOWN}) {
                BlockPos other = pos.relative(side);
                if (level.getBlockState(other).is(this)) level.scheduleTick(other, this, 1);
            }
        }
    }

    @Override
    protected void tick(BlockState state, ServerLevel level, BlockPos pos, RandomSource random) {
        // Runs only on the server, as the ServerLevel parameter implies.
        MonitorGroups.recompute(level, pos);
    }

    @Override
    public Class<MonitorBlockEntity> getBlockEntityClass() {
        return MonitorBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends MonitorBlockEntity> getBlockEntityType() {
        return CABlockEntities.MONITOR.get();
    }
}
