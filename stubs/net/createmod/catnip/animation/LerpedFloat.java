// Stand-in for Catnip (net.createmod.catnip): a plain version of the members this project calls.
package net.createmod.catnip.animation;

/** A number moving toward a target. */
public class LerpedFloat {
    protected float previousValue;
    protected float value;

    public float getValue() {
        return value;
    }

    public void setValue(double value) {
        this.previousValue = this.value;
        this.value = (float) value;
    }
}
