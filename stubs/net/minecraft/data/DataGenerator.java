// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.data;

import java.util.ArrayList;
import java.util.List;

/** Holds the providers added for this run; run() runs them in order. */
public class DataGenerator {
    private final PackOutput packOutput;
    private final List<DataProvider> providers = new ArrayList<>();

    public DataGenerator(PackOutput packOutput) {
        this.packOutput = packOutput;
    }

    public PackOutput getPackOutput() {
        return packOutput;
    }

    public <T extends DataProvider> T addProvider(boolean run, T provider) {
        if (run) {
            providers.add(provider);
        }
        return provider;
    }

    /** Runs the providers in order, each writing through output. */
    public void run(CachedOutput output) {
        for (DataProvider provider : providers) {
            provider.run(output).join();
        }
    }
}
