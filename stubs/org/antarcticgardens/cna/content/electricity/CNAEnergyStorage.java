// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.electricity;

import net.neoforged.neoforge.energy.IEnergyStorage;

/** A block's energy buffer, filled through NeoForge's energy capability. */
public class CNAEnergyStorage implements IEnergyStorage {
    private int capacity;
    private int stored;

    public CNAEnergyStorage(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        int received = Math.max(0, Math.min(toReceive, capacity - stored));
        if (!simulate) stored += received;
        return received;
    }

    /** Takes amount if it is all there; false, taking nothing, if not. */
    public boolean consume(int amount) {
        if (stored < amount) return false;
        stored -= amount;
        return true;
    }

    public int getCapacity() {
        return capacity;
    }

    /** A new capacity, losing what the buffer no longer holds. */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
        stored = Math.min(stored, capacity);
    }

    public int getStoredEnergy() {
        return stored;
    }

    public void setStoredEnergy(int stored) {
        this.stored = Math.max(0, Math.min(capacity, stored));
    }

    @Override
    public int getEnergyStored() {
        return stored;
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }
}
