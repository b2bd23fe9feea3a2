// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.math;

/** The direction an on-screen hint points. */
public enum Pointing {
    UP,
    LEFT,
    DOWN,
    RIGHT
}
