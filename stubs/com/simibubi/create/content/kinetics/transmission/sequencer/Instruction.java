// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.transmission.sequencer;

/** One step of a sequenced gearshift. */
public class Instruction {
    public final SequencerInstructions instruction;
    public final InstructionSpeedModifiers speedModifier;
    public final int value;

    public Instruction(SequencerInstructions instruction) {
        this(instruction, InstructionSpeedModifiers.FORWARD, 0);
    }

    public Instruction(SequencerInstructions instruction, InstructionSpeedModifiers speedModifier, int value) {
        this.instruction = instruction;
        this.speedModifier = speedModifier;
        this.value = value;
    }
}
