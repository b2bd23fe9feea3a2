package fr.zalvetec.computingages.vm;

/** The physical characteristics of a machine. */
public record MachineSpec(
        int tier,
        int instructionsPerTick,
        int memoryCells,
        int termWidth, int termHeight, boolean color
) {
}
