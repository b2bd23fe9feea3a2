// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.data.loading;

public class DatagenModLoader {
    private static boolean runningDataGen;

    /** Called as a data run starts, before the mods are constructed. */
    public static void begin() {
        runningDataGen = true;
    }

    public static boolean isRunningDataGen() {
        return runningDataGen;
    }
}
