// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.common.data;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import com.google.gson.JsonParser;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementHolder;
import net.minecraft.advancements.critereon.InventoryChangeTrigger;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/** Runs the given advancement generators once the registries are available and writes each advancement to data/NAMESPACE/advancement/. */
public class AdvancementProvider implements DataProvider {
    private final PackOutput output;
    private final CompletableFuture<HolderLookup.Provider> registries;
    private final ExistingFileHelper existingFileHelper;
    private final List<AdvancementGenerator> generators;

    public AdvancementProvider(PackOutput output, CompletableFuture<HolderLookup.Provider> registries,
            ExistingFileHelper existingFileHelper, List<AdvancementGenerator> generators) {
        this.output = output;
        this.registries = registries;
        this.existingFileHelper = existingFileHelper;
        this.generators = List.copyOf(generators);
    }

    @Override
    public CompletableFuture<?> run(CachedOutput cache) {
        PackOutput.PathProvider path = output.createPathProvider(PackOutput.Target.DATA_PACK, "advancement");
        return registries.thenAccept(provider -> {
            Set<ResourceLocation> ids = new HashSet<>();
            for (AdvancementGenerator generator : generators) {
                generator.generate(provider, advancement -> {
                    if (!ids.add(advancement.id())) {
                        throw new IllegalStateException("Duplicate advancement " + advancement.id());
                    }
                    DataProvider.saveStable(cache, encode(advancement.value(), provider), path.json(advancement.id()));
                }, existingFileHelper);
            }
        });
    }

    /** The advancement's JSON: parent, display, criteria and requirements (every criterion needed). */
    private static Map<String, Object> encode(Advancement advancement, HolderLookup.Provider registries) {
        Map<String, Object> json = new LinkedHashMap<>();
        advancement.parent().ifPresent(parent -> json.put("parent", parent.toString()));
        advancement.display().ifPresent(display -> {
            Map<String, Object> shown = new LinkedHashMap<>();
            shown.put("icon", ItemStack.CODEC.write(display.icon()));
            shown.put("title", JsonParser.parseString(Component.Serializer.toJson(display.title(), registries)));
            shown.put("description", JsonParser.parseString(Component.Serializer.toJson(display.description(), registries)));
            display.background().ifPresent(background -> shown.put("background", background.toString()));
            shown.put("frame", display.type().name().toLowerCase(Locale.ROOT));
            shown.put("show_toast", display.showToast());
            shown.put("announce_to_chat", display.announceChat());
            shown.put("hidden", display.hidden());
            json.put("display", shown);
        });
        Map<String, Object> criteria = new TreeMap<>();
        advancement.criteria().forEach((name, criterion) -> {
            // Only inventory-change criteria can be written here, and any other trigger throws,
            // while NeoForge's provider encodes whole advancements through the game's codec.
            if (!(criterion.triggerInstance() instanceof InventoryChangeTrigger.TriggerInstance inventory)) {
                throw new IllegalStateException("No codec for the trigger of " + name);
            }
            List<Object> items = new ArrayList<>();
            // Only item ids are written, while the game's codec also writes slot ranges and any
            // count or component conditions of the trigger.
            inventory.items().forEach(item -> items.add(Map.of("items", BuiltInRegistries.ITEM.getKey(item).toString())));
            criteria.put(name, Map.of("trigger", "minecraft:inventory_changed", "conditions", Map.of("items", items)));
        });
        json.put("criteria", criteria);
        // Requirements here are one group per criterion, so every criterion is needed, rather than
        // the advancement's own requirements as the game writes them; rewards are not written
        // either.
        json.put("requirements", criteria.keySet().stream().map(List::of).toList());
        return json;
    }

    @Override
    public String getName() {
        return "Advancements";
    }

    public interface AdvancementGenerator {
        void generate(HolderLookup.Provider registries, Consumer<AdvancementHolder> saver, ExistingFileHelper existingFileHelper);
    }
}
