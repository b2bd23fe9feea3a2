// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A kinetic source: it sets the speed of its network. */
public class GeneratingKineticBlockEntity extends KineticBlockEntity {
    public GeneratingKineticBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public float getGeneratedSpeed() {
        return 0;
    }

    /** Turns this block, and each kinetic block its shafts face, at the speed it generates. */
    public void updateGeneratedRotation() {
        float generated = getGeneratedSpeed();
        turn(this, generated);
        BlockState state = getBlockState();
        if (!(state.getBlock() instanceof IRotate rotate)) return;
        for (Direction side : Direction.values()) {
            if (rotate.hasShaftTowards(level, worldPosition, state, side)
                    && level.getBlockEntity(worldPosition.relative(side)) instanceof KineticBlockEntity turned)
                turn(turned, generated);
        }
    }

    private static void turn(KineticBlockEntity be, float speed) {
        float previous = be.getSpeed();
        if (previous == speed) return;
        be.setSpeed(speed);
        be.onSpeedChanged(previous);
        be.sendData();
    }
}
