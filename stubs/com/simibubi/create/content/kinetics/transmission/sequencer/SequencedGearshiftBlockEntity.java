// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.transmission.sequencer;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A gearshift running a list of steps while it turns: an angle is done once it turned that many degrees,
 * a distance once a piston at its speed would have moved that many blocks (speed / 512 a tick), a delay
 * after that many ticks.
 */
public class SequencedGearshiftBlockEntity extends KineticBlockEntity {
    protected final List<Instruction> instructions = new ArrayList<>();
    protected int currentInstruction = -1;
    private float progress;

    public SequencedGearshiftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public List<Instruction> getInstructions() {
        return instructions;
    }

    /** Starts the sequence at the given step. */
    public void run(int instructionIndex) {
        progress = 0;
        currentInstruction = instructionIndex < instructions.size()
                && instructions.get(instructionIndex).instruction != SequencerInstructions.END ? instructionIndex : -1;
        setChanged();
        sendData();
    }

    public boolean isIdle() {
        return currentInstruction == -1;
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || isIdle()) {
            return;
        }
        Instruction step = instructions.get(currentInstruction);
        float speed = Math.abs(getSpeed() * step.speedModifier.value);
        progress += switch (step.instruction) {
            case TURN_ANGLE -> convertToAngular(speed);
            case TURN_DISTANCE -> speed / 512;
            case DELAY -> 1;
            default -> 0;
        };
        if (progress >= step.value) {
            run(currentInstruction + 1);
        }
    }
}
