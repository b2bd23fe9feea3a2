// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.freewheelclutch;

import com.hlysine.create_connected.content.SpeedClutchBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A freewheel clutch: coupled while it turns in its set direction, 0 clockwise and 1 counter-clockwise. */
public class FreewheelClutchBlockEntity extends SpeedClutchBlockEntity {
    protected ScrollValueBehaviour movementDirection;

    public FreewheelClutchBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        movementDirection = new ScrollValueBehaviour(this).between(0, 1);
        behaviours.add(movementDirection);
    }

    @Override
    protected boolean couplesAt(float speed) {
        return movementDirection.getValue() == 0 ? speed > 0 : speed < 0;
    }
}
