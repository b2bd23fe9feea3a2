// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.belt.item;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltBlock;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/** The belt item, which joins two shafts in a line: used on the first, then on the second. */
public class BeltConnectorItem extends Item {
    /**
     * Fixed in this stub; Create reads the longest allowed belt from its server config.
     */
    public static final int MAX_LENGTH = 20;

    public BeltConnectorItem(Properties properties) {
        super(properties);
    }

    @Override
    public InteractionResult useOn(UseOnContext context) {
        Level level = context.getLevel();
        BlockPos pos = context.getClickedPos();
        ItemStack stack = context.getItemInHand();
        if (!level.getBlockState(pos).is(AllBlocks.SHAFT.get())) {
            return InteractionResult.PASS;
        }
        if (level.isClientSide) {
            return InteractionResult.SUCCESS;
        }
        BlockPos first = stack.get(AllDataComponents.BELT_FIRST_SHAFT);
        if (first == null || !canConnect(first, pos)) {
            stack.set(AllDataComponents.BELT_FIRST_SHAFT, pos.immutable());
            return InteractionResult.SUCCESS;
        }
        stack.remove(AllDataComponents.BELT_FIRST_SHAFT);
        createBelts(level, first, pos);
        // Taken even from a player in creative mode here, which Create does not do.
        stack.shrink(1);
        return InteractionResult.SUCCESS;
    }

    /**
     * Only positions are checked here (same height, one straight line). Create also allows sloped
     * belts and checks the two shafts' axes.
     */
    private static boolean canConnect(BlockPos first, BlockPos second) {
        int dx = Math.abs(second.getX() - first.getX());
        int dz = Math.abs(second.getZ() - first.getZ());
        return first.getY() == second.getY() && (dx == 0) != (dz == 0) && dx + dz < MAX_LENGTH;
    }

    /** Lays a belt from start to end, in a line, its first segment at start. */
    public static void createBelts(Level level, BlockPos start, BlockPos end) {
        int dx = end.getX() - start.getX();
        int dz = end.getZ() - start.getZ();
        Direction facing = dx > 0 ? Direction.EAST : dx < 0 ? Direction.WEST : dz > 0 ? Direction.SOUTH : dz < 0 ? Direction.NORTH : Direction.EAST;
        int length = Math.max(Math.abs(dx), Math.abs(dz)) + 1;
        for (int i = 0; i < length; i++) {
            BlockPos pos = start.relative(facing, i);
            level.setBlock(pos, AllBlocks.BELT.getDefaultState().setValue(BeltBlock.HORIZONTAL_FACING, facing), Block.UPDATE_ALL);
            if (level.getBlockEntity(pos) instanceof BeltBlockEntity belt) {
                belt.setController(start, i, length);
            }
        }
    }
}
