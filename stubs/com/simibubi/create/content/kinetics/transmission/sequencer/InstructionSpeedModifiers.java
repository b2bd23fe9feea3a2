// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.transmission.sequencer;

/** The speed multiplier of a sequenced gearshift step. */
public enum InstructionSpeedModifiers {
    FORWARD_FAST(2),
    FORWARD(1),
    BACK(-1),
    BACK_FAST(-2);

    public final int value;

    InstructionSpeedModifiers(int value) {
        this.value = value;
    }

    public static InstructionSpeedModifiers getByModifier(int modifier) {
        for (InstructionSpeedModifiers speed : values()) {
            if (speed.value == modifier) {
                return speed;
            }
        }
        return FORWARD;
    }
}
