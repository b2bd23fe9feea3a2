// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.simpleRelays;

/** A shaft with a cog that meshes with the cogs beside it. */
public class CogWheelBlock extends ShaftBlock implements ICogWheel {
    public CogWheelBlock(Properties properties) {
        super(properties);
    }
}
