/*
 * Builds all of the mod's items when this class is initialized. Each public static final field
 * runs a Registrate builder chain that picks an item constructor, optionally sets stack size and
 * rarity, gives an English name and ends with register(). The ItemEntry it returns is the handle
 * other code uses to reach the item. Java runs static initializers in source order, so the static
 * block sets the creative tab before any field below it is built. Five private helpers fix the
 * property pattern for each kind of item: Age-tagged ingredients, sequenced-assembly transitional
 * items, photomasks, light sources and storage mediums. The empty register() exists so startup
 * code can trigger that initialization at a moment it chooses.
 */
package fr.zalvetec.computingages.registry;

import static fr.zalvetec.computingages.ComputingAges.REGISTRATE;

import com.simibubi.create.content.processing.sequenced.SequencedAssemblyItem;
import com.tterrag.registrate.util.entry.ItemEntry;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.phone.PhoneItem;
import fr.zalvetec.computingages.content.items.AgeItem;
import fr.zalvetec.computingages.content.items.LightSourceItem;
import fr.zalvetec.computingages.content.items.PhotomaskItem;
import fr.zalvetec.computingages.content.items.StorageMediumItem;
import fr.zalvetec.computingages.content.punchcard.PunchCardItem;
import fr.zalvetec.computingages.foundation.Age;

import net.minecraft.world.item.Rarity;

/** Central item registry for Computing Ages. */
public class CAItems {

    static {
        // This block must stay above every field declaration, because any item declared before it
        // would be built before this tab is set. It goes through the same REGISTRATE field that
        // the static import lets the rest of the class use unqualified.
        ComputingAges.REGISTRATE.setCreativeTab(CACreativeTabs.MAIN);
    }

    // ================================================================
    //  Mechanical Age ingredients & mediums
    // ================================================================

    public static final ItemEntry<AgeItem> PRECISION_GEAR = ingredient("precision_gear", "Precision Gear", Age.MECHANICAL);
    /**
     * Each ingredient call builds a plain AgeItem that carries the given Age. The first argument
     * becomes the item's registry id and the second its English display name. Changing the id
     * changes the item's registry name, while the display name can be edited freely.
     */
    public static final ItemEntry<AgeItem> CALCULATING_MECHANISM = ingredient("calculating_mechanism", "Calculating Mechanism", Age.MECHANICAL);
    /**
     * The section headers are plain comments. The Age argument, not an item's position in the
     * file, decides which age an ingredient is tied to.
     */
    public static final ItemEntry<AgeItem> BLANK_PUNCH_CARD = ingredient("blank_punch_card", "Blank Punch Card", Age.MECHANICAL);

    /**
     * Transitional entries take only an id and a display name. Unlike ingredients, they carry no
     * Age and keep the default item properties.
     */
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_PRECISION_GEAR = transitional("incomplete_precision_gear", "Incomplete Precision Gear");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_CALCULATING_MECHANISM = transitional("incomplete_calculating_mechanism", "Incomplete Calculating Mechanism");

    /**
     * This item is registered directly instead of through a helper because it has its own item
     * class and takes no Age. stacksTo(1) keeps each punch card as a separate stack.
     */
    public static final ItemEntry<PunchCardItem> PUNCH_CARD = REGISTRATE.item("punch_card", PunchCardItem::new).properties(p -> p.stacksTo(1)).lang("Punch Card").register();
    /**
     * This is the first storage medium, with tier 1 and capacity 4096. The later mediums raise the
     * tier by one each time (2, 3, 4) and the capacity to 16384, 65536 and 1048576.
     */
    public static final ItemEntry<StorageMediumItem> PUNCH_CARD_DECK = medium("punch_card_deck", "Punch Card Deck", Age.MECHANICAL, 1, 4096);

    // ================================================================
    //  Electromechanical Age ingredients
    // ================================================================

    public static final ItemEntry<AgeItem> COPPER_WIRE = ingredient("copper_wire", "Copper Wire", Age.ELECTROMECHANICAL);
    /**
     * Every entry in this block passes Age.ELECTROMECHANICAL, so the AgeItem instances built here
     * all share that age.
     */
    public static final ItemEntry<AgeItem> MAGNET_WIRE = ingredient("magnet_wire", "Magnet Wire", Age.ELECTROMECHANICAL);
    public static final ItemEntry<AgeItem> COPPER_FOIL = ingredient("copper_foil", "Copper Foil", Age.ELECTROMECHANICAL);
    public static final ItemEntry<AgeItem> IRON_CORE = ingredient("iron_core", "Soft Iron Core", Age.ELECTROMECHANICAL);
    public static final ItemEntry<AgeItem> ELECTROMAGNET = ingredient("electromagnet", "Electromagnet", Age.ELECTROMECHANICAL);
    public static final ItemEntry<AgeItem> PAPER_CAPACITOR = ingredient("paper_capacitor", "Paper Capacitor", Age.ELECTROMECHANICAL);

    /**
     * This is the only transitional entry declared in the electromechanical block.
     */
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_RELAY = transitional("incomplete_relay", "Incomplete Relay");

    // ================================================================
    //  Vacuum Tube Age ingredients
    // ================================================================

    public static final ItemEntry<AgeItem> GLASS_ENVELOPE = ingredient("glass_envelope", "Glass Envelope", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> CARBON_FILAMENT = ingredient("carbon_filament", "Carbon Filament", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> CONTROL_GRID = ingredient("control_grid", "Control Grid", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> ANODE_PLATE = ingredient("anode_plate", "Anode Plate", Age.VACUUM_TUBE);
    /**
     * The field VACUUM_TUBE and the argument Age.VACUUM_TUBE share a name but are different
     * things: the first is an item entry and the second is a constant of Age.
     */
    public static final ItemEntry<AgeItem> VACUUM_TUBE = ingredient("vacuum_tube", "Vacuum Tube", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> CARBON_RESISTOR = ingredient("carbon_resistor", "Carbon Resistor", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> FERRITE_CORE = ingredient("ferrite_core", "Ferrite Core", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> CORE_MEMORY_FRAME = ingredient("core_memory_frame", "Core Memory Frame", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> CORE_MEMORY_PLANE = ingredient("core_memory_plane", "Core Memory Plane", Age.VACUUM_TUBE);
    public static final ItemEntry<AgeItem> TUBE_LOGIC_MODULE = ingredient("tube_logic_module", "Tube Logic Module", Age.VACUUM_TUBE);

    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_VACUUM_TUBE = transitional("incomplete_vacuum_tube", "Incomplete Vacuum Tube");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_CORE_MEMORY_PLANE = transitional("incomplete_core_memory_plane", "Incomplete Core Memory Plane");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_TUBE_LOGIC_MODULE = transitional("incomplete_tube_logic_module", "Incomplete Tube Logic Module");

    // ================================================================
    //  Transistor Age ingredients & mediums
    // ================================================================

    public static final ItemEntry<AgeItem> RAW_SILICON = ingredient("raw_silicon", "Metallurgical Silicon", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> SILICON_DUST = ingredient("silicon_dust", "Silicon Dust", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> PURIFIED_SILICON_DUST = ingredient("purified_silicon_dust", "Purified Silicon Dust", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> SILICON_BOULE = ingredient("silicon_boule", "Silicon Boule", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> RAW_WAFER = ingredient("raw_wafer", "Raw Wafer", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> SILICON_WAFER = ingredient("silicon_wafer", "Silicon Wafer", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> SILICON_DIE = ingredient("silicon_die", "Silicon Die", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> PHOSPHORUS_DUST = ingredient("phosphorus_dust", "Phosphorus Dust", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> GOLD_WIRE = ingredient("gold_wire", "Gold Wire", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> TRANSISTOR_CAN = ingredient("transistor_can", "Transistor Can", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> TRANSISTOR = ingredient("transistor", "Transistor", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> DIODE = ingredient("diode", "Diode", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> PHENOLIC_BOARD = ingredient("phenolic_board", "Phenolic Board", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> COPPER_CLAD_BOARD = ingredient("copper_clad_board", "Copper-Clad Board", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> PRINTED_CIRCUIT_BOARD = ingredient("printed_circuit_board", "Printed Circuit Board", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> TRANSISTOR_LOGIC_BOARD = ingredient("transistor_logic_board", "Transistor Logic Board", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> GLASS_FUNNEL = ingredient("glass_funnel", "Glass Funnel", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> ELECTRON_GUN = ingredient("electron_gun", "Electron Gun", Age.TRANSISTOR);
    public static final ItemEntry<AgeItem> CRT = ingredient("crt", "Cathode Ray Tube", Age.TRANSISTOR);

    /**
     * This entry sits apart from the block above but is registered the same way, as a
     * Transistor-age ingredient.
     */
    public static final ItemEntry<AgeItem> IRON_OXIDE = ingredient("iron_oxide", "Iron Oxide", Age.TRANSISTOR);

    /**
     * This id lacks the incomplete_ prefix, but it is still built by transitional(). It is
     * therefore a SequencedAssemblyItem with no Age, like the entries below it.
     */
    public static final ItemEntry<SequencedAssemblyItem> PROCESSING_WAFER = transitional("processing_wafer", "Wafer in Process");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_TRANSISTOR = transitional("incomplete_transistor", "Incomplete Transistor");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_DIODE = transitional("incomplete_diode", "Incomplete Diode");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_COPPER_CLAD_BOARD = transitional("incomplete_copper_clad_board", "Incomplete Copper-Clad Board");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_PCB = transitional("incomplete_pcb", "Incomplete Circuit Board");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_TRANSISTOR_LOGIC_BOARD = transitional("incomplete_transistor_logic_board", "Incomplete Logic Board");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_CRT = transitional("incomplete_crt", "Incomplete Cathode Ray Tube");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_MAGNETIC_TAPE = transitional("incomplete_magnetic_tape", "Incomplete Tape");

    /**
     * This medium has tier 2 and capacity 16384, four times the 4096 of the punch card deck.
     */
    public static final ItemEntry<StorageMediumItem> MAGNETIC_TAPE = medium("magnetic_tape", "Magnetic Tape Reel", Age.TRANSISTOR, 2, 16384);

    // ================================================================
    //  Integrated Circuit Age ingredients
    // ================================================================

    public static final ItemEntry<AgeItem> OPTICAL_LENS = ingredient("optical_lens", "Optical Lens", Age.INTEGRATED_CIRCUIT);
    /**
     * Display names may differ from their ids: this entry is shown as "Resist-Coated Wafer" while
     * its id stays coated_wafer.
     */
    public static final ItemEntry<AgeItem> COATED_WAFER = ingredient("coated_wafer", "Resist-Coated Wafer", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> GLASS_PLATE = ingredient("glass_plate", "Glass Plate", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> BLANK_PHOTOMASK = ingredient("blank_photomask", "Blank Photomask", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> RUBYLITH_FILM = ingredient("rubylith_film", "Rubylith Film", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> LOGIC_WAFER = ingredient("logic_wafer", "Logic IC Wafer", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> MEMORY_WAFER = ingredient("memory_wafer", "Memory IC Wafer", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> LOGIC_DIE = ingredient("logic_die", "Logic Die", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> MEMORY_DIE = ingredient("memory_die", "Memory Die", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> CERAMIC_PACKAGE = ingredient("ceramic_package", "Ceramic Package", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> LOGIC_IC = ingredient("logic_ic", "Logic IC", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> MEMORY_IC = ingredient("memory_ic", "Memory IC", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> IC_BOARD = ingredient("ic_board", "IC Logic Board", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> MEMORY_BOARD = ingredient("memory_board", "Memory Board", Age.INTEGRATED_CIRCUIT);
    public static final ItemEntry<AgeItem> TWISTED_PAIR = ingredient("twisted_pair", "Twisted Pair", Age.INTEGRATED_CIRCUIT);

    /**
     * The tier passed here is 1. Since 1 is below the threshold of 3 in lightSource, this lamp
     * gets Rarity.RARE.
     */
    public static final ItemEntry<LightSourceItem> UV_LAMP = lightSource("uv_lamp", "UV Lamp", Age.INTEGRATED_CIRCUIT, 1);

    /**
     * The lightTier of 1 is passed only to the PhotomaskItem constructor. The rarity of a
     * photomask is UNCOMMON whatever its tier.
     */
    public static final ItemEntry<PhotomaskItem> LOGIC_PHOTOMASK = photomask("logic_photomask", "Logic Photomask", Age.INTEGRATED_CIRCUIT, 1);
    public static final ItemEntry<PhotomaskItem> MEMORY_PHOTOMASK = photomask("memory_photomask", "Memory Photomask", Age.INTEGRATED_CIRCUIT, 1);

    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_UV_LAMP = transitional("incomplete_uv_lamp", "Incomplete UV Lamp");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_PHOTOMASK = transitional("incomplete_photomask", "Photomask in Progress");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_CHIP = transitional("incomplete_chip", "Chip in Packaging");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_BOARD = transitional("incomplete_board", "Board in Assembly");

    // ================================================================
    //  Microprocessor Age ingredients & mediums
    // ================================================================

    public static final ItemEntry<AgeItem> TRANSFORMER = ingredient("transformer", "High-Voltage Transformer", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> CPU_WAFER = ingredient("cpu_wafer", "Microprocessor Wafer", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> DRAM_WAFER = ingredient("dram_wafer", "DRAM Wafer", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> CPU_DIE = ingredient("cpu_die", "Microprocessor Die", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> DRAM_DIE = ingredient("dram_die", "DRAM Die", Age.MICROPROCESSOR);
    /**
     * The "8-bit" wording appears only in the display name; the registry id is just
     * microprocessor.
     */
    public static final ItemEntry<AgeItem> MICROPROCESSOR = ingredient("microprocessor", "8-bit Microprocessor", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> DRAM_CHIP = ingredient("dram_chip", "DRAM Chip", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> PLASTIC_SHEET = ingredient("plastic_sheet", "Plastic Sheet", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> MOTHERBOARD = ingredient("motherboard", "Motherboard", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> POLARIZING_FILM = ingredient("polarizing_film", "Polarizing Film", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> LCD_PANEL = ingredient("lcd_panel", "LCD Panel", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> SYNTHETIC_QUARTZ = ingredient("synthetic_quartz", "Synthetic Quartz Crystal", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> QUARTZ_OSCILLATOR = ingredient("quartz_oscillator", "Quartz Oscillator", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> LED = ingredient("led", "LED", Age.MICROPROCESSOR);
    public static final ItemEntry<AgeItem> ANTENNA = ingredient("antenna", "Antenna", Age.MICROPROCESSOR);

    /**
     * This photomask belongs to the Microprocessor age but keeps lightTier 1, the same value as
     * the Integrated Circuit photomasks.
     */
    public static final ItemEntry<PhotomaskItem> CPU_PHOTOMASK = photomask("cpu_photomask", "Microprocessor Photomask", Age.MICROPROCESSOR, 1);

    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_TRANSFORMER = transitional("incomplete_transformer", "Incomplete Transformer");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_FLOPPY_DISK = transitional("incomplete_floppy_disk", "Incomplete Floppy Disk");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_LCD_PANEL = transitional("incomplete_lcd_panel", "Incomplete LCD Panel");
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_LED = transitional("incomplete_led", "Incomplete LED");

    /**
     * This medium has tier 3 and capacity 65536, four times the 16384 of the magnetic tape.
     */
    public static final ItemEntry<StorageMediumItem> FLOPPY_DISK = medium("floppy_disk", "Floppy Disk", Age.MICROPROCESSOR, 3, 65536);

    // ================================================================
    //  Modern Age ingredients & mediums
    // ================================================================

    public static final ItemEntry<AgeItem> MULTILAYER_MIRROR = ingredient("multilayer_mirror", "Multilayer EUV Mirror", Age.MODERN);
    public static final ItemEntry<AgeItem> BGA_SUBSTRATE = ingredient("bga_substrate", "BGA Substrate", Age.MODERN);
    public static final ItemEntry<AgeItem> SOC_WAFER = ingredient("soc_wafer", "SoC Wafer", Age.MODERN);
    public static final ItemEntry<AgeItem> SOC_DIE = ingredient("soc_die", "SoC Die", Age.MODERN);
    public static final ItemEntry<AgeItem> MULTICORE_PROCESSOR = ingredient("multicore_processor", "Multi-core Processor", Age.MODERN);
    public static final ItemEntry<AgeItem> FLASH_WAFER = ingredient("flash_wafer", "Flash Wafer", Age.MODERN);
    public static final ItemEntry<AgeItem> FLASH_DIE = ingredient("flash_die", "Flash Die", Age.MODERN);
    public static final ItemEntry<AgeItem> FLASH_CHIP = ingredient("flash_chip", "NAND Flash Chip", Age.MODERN);
    public static final ItemEntry<AgeItem> RAM_MODULE = ingredient("ram_module", "RAM Module", Age.MODERN);
    public static final ItemEntry<AgeItem> WIFI_MODULE = ingredient("wifi_module", "Wi-Fi Module", Age.MODERN);
    public static final ItemEntry<AgeItem> TFT_LCD_PANEL = ingredient("tft_lcd_panel", "Color TFT Panel", Age.MODERN);

    /**
     * Tier 2 is still below 3, so this light source stays RARE.
     */
    public static final ItemEntry<LightSourceItem> EXCIMER_LASER = lightSource("excimer_laser", "Excimer Laser (DUV)", Age.MODERN, 2);
    /**
     * Tier 3 reaches the >= 3 test in lightSource, which makes this the only EPIC light source
     * declared here.
     */
    public static final ItemEntry<LightSourceItem> EUV_SOURCE = lightSource("euv_source", "EUV Light Source", Age.MODERN, 3);

    public static final ItemEntry<PhotomaskItem> FLASH_PHOTOMASK = photomask("flash_photomask", "Flash Memory Photomask", Age.MODERN, 2);
    /**
     * This photomask passes lightTier 3 while the flash and TFT photomasks pass 2. The difference
     * reaches only the PhotomaskItem instance; the rarity of all three stays UNCOMMON.
     */
    public static final ItemEntry<PhotomaskItem> SOC_PHOTOMASK = photomask("soc_photomask", "SoC Photomask", Age.MODERN, 3);
    public static final ItemEntry<PhotomaskItem> TFT_PHOTOMASK = photomask("tft_photomask", "TFT Photomask", Age.MODERN, 2);

    /**
     * This is the only transitional entry in the Modern block. It is a SequencedAssemblyItem with
     * no Age, like every other entry built by transitional().
     */
    public static final ItemEntry<SequencedAssemblyItem> INCOMPLETE_LIGHT_SOURCE = transitional("incomplete_light_source", "Light Source in Assembly");

    /**
     * This medium has tier 4 and capacity 1048576, sixteen times the 65536 of the floppy disk. The
     * value fits easily in the int parameter of medium().
     */
    public static final ItemEntry<StorageMediumItem> SSD = medium("ssd", "Solid-State Drive", Age.MODERN, 4, 1048576);

    // ================================================================
    //  Smartphone
    // ================================================================

    public static final ItemEntry<PhoneItem> SMARTPHONE =
            REGISTRATE.item("smartphone", PhoneItem::new)
                    .properties(p -> p.stacksTo(1).rarity(Rarity.RARE))
                    .lang("Smartphone")
                    .register();


    /** Basic ingredient tied to an age. */
    private static ItemEntry<AgeItem> ingredient(String id, String lang, Age age) {
        // There is no properties() call, so ingredients keep the default stack size and rarity.
        // The lambda captures age, so every instance the factory creates for this entry gets that
        // same Age.
        return REGISTRATE.item(id, p -> new AgeItem(p, age))
                .lang(lang)
                .register();
    }

    /** Transitional item for sequenced assembly. */
    private static ItemEntry<SequencedAssemblyItem> transitional(String id, String lang) {
        // The factory passes only the properties object to the SequencedAssemblyItem constructor.
        // Transitional items therefore differ from one another only by id and display name.
        return REGISTRATE.item(id, p -> new SequencedAssemblyItem(p))
                .lang(lang)
                .register();
    }

    /** Photomask item with a light tier requirement. */
    private static ItemEntry<PhotomaskItem> photomask(String id, String lang, Age age, int lightTier) {
        // Every photomask is capped at one per stack and marked UNCOMMON. lightTier goes only into
        // the PhotomaskItem constructor and has no effect on these properties.
        return REGISTRATE.item(id, p -> new PhotomaskItem(p, age, lightTier))
                .properties(p -> p.stacksTo(1).rarity(Rarity.UNCOMMON))
                .lang(lang)
                .register();
    }

    /** Light source item. */
    private static ItemEntry<LightSourceItem> lightSource(String id, String lang, Age age, int tier) {
        // Rarity comes from the tier: 3 or higher gives EPIC, and 1 or 2 gives RARE. For example,
        // tier 3 passed to EUV_SOURCE gives EPIC, and tier 2 passed to EXCIMER_LASER gives RARE.
        // Both the rarity and the tier stored in the LightSourceItem come from this single
        // argument.
        return REGISTRATE.item(id, p -> new LightSourceItem(p, age, tier))
                .properties(p -> p.stacksTo(1).rarity(tier >= 3 ? Rarity.EPIC : Rarity.RARE))
                .lang(lang)
                .register();
    }

    /** Storage medium item. */
    private static ItemEntry<StorageMediumItem> medium(String id, String lang, Age age, int tier, int capacity) {
        // Storage mediums stack to one and keep the default rarity. The tier and capacity are
        // passed unchanged to the StorageMediumItem constructor.
        return REGISTRATE.item(id, p -> new StorageMediumItem(p, age, tier, capacity))
                .properties(p -> p.stacksTo(1))
                .lang(lang)
                .register();
    }

    /**
     * The body is empty on purpose. The first call to any static method initializes the class,
     * which runs the static block and every field initializer above exactly once, in source order.
     * Later calls do nothing more. Reading any of the fields first would trigger the same
     * initialization.
     */
    public static void register() {
        // Force class loading to trigger registration
    }
}
