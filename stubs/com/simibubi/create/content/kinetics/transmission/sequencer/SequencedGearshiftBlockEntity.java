// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.transmission.sequencer;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A gearshift running a list of timed steps. */
public class SequencedGearshiftBlockEntity extends KineticBlockEntity {
    protected final List<Instruction> instructions = new ArrayList<>();
    protected int currentInstruction = -1;

    public SequencedGearshiftBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public List<Instruction> getInstructions() {
        return instructions;
    }

    /** Starts the sequence at the given step. */
    public void run(int instructionIndex) {
        currentInstruction = instructionIndex < instructions.size()
                && instructions.get(instructionIndex).instruction != SequencerInstructions.END ? instructionIndex : -1;
        setChanged();
        sendData();
    }

    public boolean isIdle() {
        return currentInstruction == -1;
    }
}
