// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.redstone;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A redstone block that acts on the signals it gets after its delay, and gives its output, or 15 less it when inverted. */
public abstract class DelayedSignalBlockEntity extends SmartBlockEntity implements RedstoneOutput {
    protected int outputSignal;
    public ScrollValueBehaviour inputDelay;

    protected DelayedSignalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        inputDelay = new ScrollValueBehaviour(this);
        inputDelay.value = 10;
        behaviours.add(inputDelay);
    }

    @Override
    public int getOutput() {
        return getBlockState().getValue(InvertibleBlock.INVERTED) ? 15 - outputSignal : outputSignal;
    }
}
