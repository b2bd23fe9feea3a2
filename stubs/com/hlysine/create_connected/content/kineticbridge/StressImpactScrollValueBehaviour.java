// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.kineticbridge;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

/** The kinetic bridge's value box: ten steps for each doubling of its stress impact. */
public class StressImpactScrollValueBehaviour extends ScrollValueBehaviour {
    public StressImpactScrollValueBehaviour(SmartBlockEntity be) {
        super(be);
    }

    /** The stress impact a step gives: 1 at step 0, doubling every ten steps. */
    public static double convertValue(int value) {
        return Math.pow(2, value / 10.0);
    }
}
