// Stand-in for NeoForge's data run (the runData launch): it loads the mod as that launch does and writes
// the files of the providers the mods add on GatherDataEvent into the given folder.
package example;

import java.nio.file.Path;

import net.neoforged.neoforge.data.loading.DatagenModLoader;

/** Usage: {@code DataRun <output folder>}, by default src/generated/resources. */
public final class DataRun {
    private DataRun() {
    }

    public static void main(String[] args) {
        Path folder = Path.of(args.length > 0 ? args[0] : "src/generated/resources");
        DatagenModLoader.begin();
        ExampleGame.load(folder);
        System.out.println("Data run written to " + folder.toAbsolutePath());
    }
}
