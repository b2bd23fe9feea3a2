// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.Contraption;

import java.util.ArrayDeque;
import java.util.LinkedHashMap;
import java.util.Map;

import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock;
import rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/** A big cannon taken off the level onto its mount: its joined blocks, by their place from the one on the mount. */
public class MountedBigCannonContraption extends Contraption {
    private final Map<BlockPos, BlockState> blocks = new LinkedHashMap<>();
    private final Direction facing;

    private MountedBigCannonContraption(Direction facing) {
        this.facing = facing;
    }

    /** The cannon whose block is at start, with every block joined to it, taken off the level; null when there is none. */
    public static MountedBigCannonContraption assemble(Level level, BlockPos start) {
        BlockState first = level.getBlockState(start);
        if (!(first.getBlock() instanceof BigCannonBlock)) return null;
        MountedBigCannonContraption cannon = new MountedBigCannonContraption(first.getValue(BigCannonBlock.FACING));
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        queue.add(start);
        while (!queue.isEmpty()) {
            BlockPos pos = queue.poll();
            if (cannon.blocks.putIfAbsent(pos.subtract(start), level.getBlockState(pos)) != null) continue;
            if (!(level.getBlockEntity(pos) instanceof BigCannonBlockEntity joins)) continue;
            for (Direction side : Direction.values()) if (joins.isConnectedTo(side)) queue.add(pos.relative(side));
        }
        for (BlockPos offset : cannon.blocks.keySet()) level.setBlockAndUpdate(start.offset(offset), Blocks.AIR.defaultBlockState());
        return cannon;
    }

    /** Puts the blocks back around start, joined again. */
    public void disassemble(Level level, BlockPos start) {
        blocks.forEach((offset, state) -> level.setBlockAndUpdate(start.offset(offset), state));
        for (BlockPos offset : blocks.keySet()) BigCannonBlock.onPlace(level, start.offset(offset));
    }

    public Direction getFacing() {
        return facing;
    }

    /** The powder charges it holds safely: two for each of its blocks. */
    public int getMaxSafeCharges() {
        return 2 * blocks.size();
    }
}
