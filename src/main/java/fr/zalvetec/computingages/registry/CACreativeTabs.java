package fr.zalvetec.computingages.registry;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;
import com.tterrag.registrate.util.entry.RegistryEntry;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.items.AgeItem;
import fr.zalvetec.computingages.foundation.Age;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Creative tabs (NeoForge API, not Registrate — a plain {@link DeferredRegister}).
 */
public class CACreativeTabs {

    /**
     * This is a plain NeoForge register, so the tab exists only once register(IEventBus) has
     * attached it to the mod bus.
     */
    private static final DeferredRegister<CreativeModeTab> REGISTER =
            DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "computingages");

    /**
     * The era each item belongs to, keyed by registry path — explicit, not read
     * off the recipe graph.
     */
    private static final java.util.Map<String, Age> AGES = java.util.Map.ofEntries(
        // Mechanical
        java.util.Map.entry("card_punch", Age.MECHANICAL),
        java.util.Map.entry("card_reader", Age.MECHANICAL),
        java.util.Map.entry("punch_card", Age.MECHANICAL),
        // Electromechanical
        java.util.Map.entry("coil_winder", Age.ELECTROMECHANICAL),
        java.util.Map.entry("relay", Age.ELECTROMECHANICAL),
        java.util.Map.entry("traffic_light", Age.ELECTROMECHANICAL),
        // Vacuum Tube
        java.util.Map.entry("vacuum_chamber", Age.VACUUM_TUBE),
        java.util.Map.entry("tube_computer", Age.VACUUM_TUBE),
        java.util.Map.entry("speaker", Age.VACUUM_TUBE),
        // Transistor
        java.util.Map.entry("crystal_puller", Age.TRANSISTOR),
        java.util.Map.entry("transistor_computer", Age.TRANSISTOR),
        java.util.Map.entry("crt_monitor", Age.TRANSISTOR),
        java.util.Map.entry("inductive_loop", Age.TRANSISTOR),
        java.util.Map.entry("molten_silicon_bucket", Age.TRANSISTOR),
        java.util.Map.entry("phenolic_resin_bucket", Age.TRANSISTOR),
        java.util.Map.entry("etchant_bucket", Age.TRANSISTOR),
        java.util.Map.entry("phosphor_slurry_bucket", Age.TRANSISTOR),
        java.util.Map.entry("magnetic_coating_bucket", Age.TRANSISTOR),
        // Integrated circuit
        java.util.Map.entry("lithography_machine", Age.INTEGRATED_CIRCUIT),
        java.util.Map.entry("minicomputer", Age.INTEGRATED_CIRCUIT),
        java.util.Map.entry("data_cable", Age.INTEGRATED_CIRCUIT),
        java.util.Map.entry("photoresist_bucket", Age.INTEGRATED_CIRCUIT),
        // Microprocessor
        java.util.Map.entry("ion_implanter", Age.MICROPROCESSOR),
        java.util.Map.entry("personal_computer", Age.MICROPROCESSOR),
        java.util.Map.entry("microcontroller", Age.MICROPROCESSOR),
        java.util.Map.entry("radio_modem", Age.MICROPROCESSOR),
        java.util.Map.entry("polymer_resin_bucket", Age.MICROPROCESSOR),
        java.util.Map.entry("liquid_crystal_bucket", Age.MICROPROCESSOR),
        // Modern
        java.util.Map.entry("pick_and_place", Age.MODERN),
        java.util.Map.entry("modern_computer", Age.MODERN),
        java.util.Map.entry("lcd_monitor", Age.MODERN),
        java.util.Map.entry("wifi_router", Age.MODERN)
    );

    /** Declared Age wins; items missing from AGES land on the modern row. */
    public static Age ageOf(net.minecraft.world.item.Item item) {
        // A declared AgeItem takes priority, so its age is never looked up in AGES.
        if (item instanceof AgeItem ai) return ai.getAge();
        // The lookup uses only the path and ignores the namespace. An item from another namespace
        // with a listed path gets that age.
        net.minecraft.resources.ResourceLocation key =
                net.minecraft.core.registries.BuiltInRegistries.ITEM.getKey(item);
        // An item with no AgeItem and no AGES entry sorts into the last strip. For example, a new
        // "foo" item lands with Modern. AGES is built with Map.ofEntries, so a path listed twice
        // throws during class initialization. The tab sorts by ordinal, so the declaration order
        // of Age sets the strip order.
        return AGES.getOrDefault(key.getPath(), Age.MODERN);
    }

    /**
     * The mod tab, placed after Create's palettes tab.
     * Display items come straight from the Registrate item registry: new items
     * appear automatically.
     */
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = REGISTER
            .register("main", () -> CreativeModeTab.builder()
                    .title(Component.translatable("itemGroup.computingages.main"))
                    .withTabsBefore(ResourceLocation.fromNamespaceAndPath("create", "palettes"))
                    .icon(() -> new ItemStack(CAItems.MICROPROCESSOR.get()))
                    .displayItems((params, output) -> {
                        // Drop duplicate entries, keeping the first occurrence.
                        List<Item> items = ComputingAges.REGISTRATE.getAll(Registries.ITEM).stream()
                                .<Item>map(RegistryEntry::get)
                                // In-progress sequenced assembly items stay out of the tab.
                                .filter(item -> !(item instanceof SequencedAssemblyItem))
                                .distinct()
                                .toList();
                        // Epoch strips (Mechanical first, Modern last), registration
                        // order inside. A new block is one line in AGES above.
                        items.stream()
                             .sorted(java.util.Comparator.comparingInt((Item item) -> ageOf(item).ordinal())
                                     .thenComparingInt(items::indexOf))
                             .forEach(output::accept);
                    })
                    .build());

    /**
     * Call this with the mod event bus during construction, before registries fire, or MAIN never
     * registers.
     */
    public static void register(IEventBus modEventBus) {
        REGISTER.register(modEventBus);
    }
}
