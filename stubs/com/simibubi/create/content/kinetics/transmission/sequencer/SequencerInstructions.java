// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.transmission.sequencer;

/** What one step of a sequenced gearshift does. */
public enum SequencerInstructions {
    TURN_ANGLE,
    TURN_DISTANCE,
    DELAY,
    AWAIT,
    END
}
