package fr.zalvetec.computingages.datagen;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraft.data.PackOutput;
import net.neoforged.neoforge.common.data.AdvancementProvider;
import net.neoforged.neoforge.data.event.GatherDataEvent;

/**
 * Adds the mod's own data providers to a data generation run: the recipes and the advancement
 * tree. Registrate generates the rest (models, block states, loot tables, lang).
 */
public final class CADatagen {
    private CADatagen() {}

    /** Listens on the mod bus; both providers write server data. */
    public static void gatherData(GatherDataEvent event) {
        DataGenerator generator = event.getGenerator();
        PackOutput output = generator.getPackOutput();
        CompletableFuture<HolderLookup.Provider> registries = event.getLookupProvider();

        generator.addProvider(event.includeServer(), new CARecipeProvider(output, registries));
        generator.addProvider(event.includeServer(), new AdvancementProvider(output, registries,
                event.getExistingFileHelper(), List.of(new CAAdvancements())));
    }
}
