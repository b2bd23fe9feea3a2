// Stand-in for Create Crafts & Additions (com.mrh0.createaddition): a plain version of the members this project calls.
package com.mrh0.createaddition.energy;

import net.neoforged.neoforge.energy.IEnergyStorage;

/** A block's energy: what it holds, and how much it takes a tick. */
public class InternalEnergyStorage implements IEnergyStorage {
    private final int capacity;
    private final int maxReceive;
    private int energy;

    public InternalEnergyStorage(int capacity, int maxReceive) {
        this.capacity = capacity;
        this.maxReceive = maxReceive;
    }

    @Override
    public int receiveEnergy(int toReceive, boolean simulate) {
        int received = Math.max(0, Math.min(Math.min(maxReceive, toReceive), capacity - energy));
        if (!simulate) energy += received;
        return received;
    }

    /** Takes amount if it is all there; false, taking nothing, if not. */
    public boolean consume(int amount) {
        if (energy < amount) return false;
        energy -= amount;
        return true;
    }

    @Override
    public int getEnergyStored() {
        return energy;
    }

    @Override
    public int getMaxEnergyStored() {
        return capacity;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setEnergy(int energy) {
        this.energy = Math.max(0, Math.min(capacity, energy));
    }
}
