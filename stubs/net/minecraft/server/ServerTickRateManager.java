// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.server;

public class ServerTickRateManager {
    private long remainingSprintTicks;

    public boolean requestGameToSprint(int ticks) {
        boolean wasSprinting = remainingSprintTicks > 0;
        remainingSprintTicks = ticks;
        return wasSprinting;
    }

    /** A tick is done: one sprint tick fewer. */
    public void endTickWork() {
        if (remainingSprintTicks > 0) {
            remainingSprintTicks--;
        }
    }

    public boolean isSprinting() {
        return remainingSprintTicks > 0;
    }
}
