// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.redstone;

/** A block entity whose block gives a redstone signal. */
public interface RedstoneOutput {
    int getOutput();
}
