// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.motor.extension;

/** A motor extension's tier: the most it multiplies its motor's stress capacity by. */
public enum MotorExtensionVariant {
    BASIC(2.0f);

    private final float multiplier;

    MotorExtensionVariant(float multiplier) {
        this.multiplier = multiplier;
    }

    public float getMultiplier() {
        return multiplier;
    }
}
