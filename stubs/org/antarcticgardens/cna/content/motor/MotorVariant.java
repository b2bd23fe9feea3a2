// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.motor;

/**
 * A motor's tier: its top speed, the stress capacity it adds at each RPM, the energy it buffers and the
 * energy it takes a tick at each RPM.
 */
public enum MotorVariant {
    BASIC(1, 128, 32, 8000, 0.95f);

    private final int tier;
    private final int speed;
    private final int stress;
    private final int capacity;
    private final float energyPerRpm;

    MotorVariant(int tier, int speed, int stress, int capacity, float energyPerRpm) {
        this.tier = tier;
        this.speed = speed;
        this.stress = stress;
        this.capacity = capacity;
        this.energyPerRpm = energyPerRpm;
    }

    public int getTier() {
        return tier;
    }

    public int getSpeed() {
        return speed;
    }

    public int getStress() {
        return stress;
    }

    public int getCapacity() {
        return capacity;
    }

    public float getEnergyPerRpm() {
        return energyPerRpm;
    }
}
