// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.render;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;

/** Buffers for partial models, rebuilt on each call here. */
public final class CachedBuffers {
    private CachedBuffers() {
    }

    public static SuperByteBuffer partial(PartialModel partial, BlockState referenceState) {
        return new SuperByteBuffer();
    }

    /** The partial model turned from facing north to the given facing. */
    public static SuperByteBuffer partialFacing(PartialModel partial, BlockState referenceState, Direction facing) {
        SuperByteBuffer buffer = new SuperByteBuffer();
        if (facing.getAxis().isHorizontal()) {
            buffer.rotateCentered((float) Math.toRadians(180 - facing.toYRot()), Direction.UP);
        } else {
            buffer.rotateCentered((float) Math.toRadians(facing == Direction.UP ? 90 : 270), Direction.EAST);
        }
        return buffer;
    }
}
