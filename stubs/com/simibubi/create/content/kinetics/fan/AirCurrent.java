// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics.fan;

/** The air pushed by a fan, reaching a given distance. */
public class AirCurrent {
    public float maxDistance;
}
