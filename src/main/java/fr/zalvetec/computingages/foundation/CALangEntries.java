/*
 * Registers the mod's English display strings with the shared ComputingAges.REGISTRATE through
 * addRawLang. The only public entry is register(), which adds entries in this order: advancement
 * titles and descriptions, the item group name, plain "computingages."-prefixed keys, block
 * tooltips, item tooltips from describeItems(), then more block tooltips. Three private helpers
 * build the keys: add prefixes the mod namespace, advancement writes a title key and a ".desc"
 * key, and describe writes a tooltip summary plus numbered condition/behaviour pairs. The class
 * keeps no state of its own, so nothing is registered until register() is called.
 */
package fr.zalvetec.computingages.foundation;

import fr.zalvetec.computingages.ComputingAges;

/** Les traductions du mod : progrès, textes d'interface et tooltips des blocs et objets. */
public final class CALangEntries {

    /**
     * The private constructor blocks instances, since every member is static and all the work goes
     * through the shared registrate.
     */
    private CALangEntries() {}

    /**
     * Prefixes the key with the mod namespace, so add("age.modern", "Digital Age") produces the
     * key "computingages.age.modern". It is used for interface, machine, recipe and goggle strings
     * that do not follow the block, item or advancement key patterns.
     */
    private static void add(final String key, final String value) {
        ComputingAges.REGISTRATE.addRawLang("computingages." + key, value);
    }

    /**
     * Builds one tooltip from a summary and a flat list of alternating condition and behaviour
     * texts. For example, describe("block", "relay", s, "A", "B", "C", "D") writes
     * block.computingages.relay.tooltip.summary = s, then condition1 = "A", behaviour1 = "B",
     * condition2 = "C", behaviour2 = "D". With no varargs, only the summary key is written, as for
     * radio_modem and wifi_router.
     */
    private static void describe(final String kind, final String id, final String summary, final String... conditionBehaviours) {
        // The kind comes first and the id sits between the namespace and ".tooltip", so the same
        // id under "block" and "item" gives two separate keys.
        final String base = kind + ".computingages." + id + ".tooltip";
        ComputingAges.REGISTRATE.addRawLang(base + ".summary", summary);
        // conditionBehaviours alterne condition puis comportement ; une valeur impaire finale est ignorée
        for (int index = 0; index + 1 < conditionBehaviours.length; index += 2) {
            // Turns the even array index into a one-based pair number: index 0 gives 1, index 2
            // gives 2, and index 4 gives 3.
            final int n = (index / 2) + 1;
            // The condition and the behaviour share the same n, which keeps each pair's keys
            // matched. Swapping two varargs entries would attach a behaviour to the wrong
            // condition.
            ComputingAges.REGISTRATE.addRawLang(base + ".condition" + n, conditionBehaviours[index]);
            ComputingAges.REGISTRATE.addRawLang(base + ".behaviour" + n, conditionBehaviours[index + 1]);
        }
    }

    /**
     * Writes two keys per id. For example, advancement("root", ...) produces
     * advancement.computingages.root for the title and advancement.computingages.root.desc for the
     * description.
     */
    private static void advancement(final String id, final String title, final String description) {
        ComputingAges.REGISTRATE.addRawLang("advancement.computingages." + id, title);
        ComputingAges.REGISTRATE.addRawLang("advancement.computingages." + id + ".desc", description);
    }

    /**
     * Each call below registers one title/description pair. The id string is the only link to the
     * key, so renaming an id here changes which key is produced.
     */
    private static void advancements() {
        // The "root" entry reuses the mod's display name as its title, the same text given to the
        // item group in register().
        advancement("root", "Create: Computing Ages",
                "From the gear to the chip: rebuild the history of computing with Create");
        advancement("precision_gear", "Fine Teeth", "Make a Precision Gear (Pascal's calculator, 1642)");
        advancement("card_reader", "The Loom That Reads", "Build a Jacquard Card Reader (Jacquard, 1804)");
        advancement("calculating_mechanism", "Stepped Drum", "Assemble a Calculating Mechanism (Leibniz, 1673)");
        advancement("coil_winder", "Turn by Turn", "Build a Coil Winder");
        advancement("relay", "Click, Clack", "Make a Relay (Zuse's Z3 used 2,600 of them, 1941)");
        advancement("traffic_light", "Green Light", "Make a Traffic Light (Cleveland, 1914)");
        advancement("vacuum_chamber", "Nature Abhors a Vacuum", "Build a Vacuum Chamber");
        advancement("vacuum_tube", "Thermionic", "Make a Vacuum Tube (de Forest's triode, 1906)");
        advancement("core_memory_plane", "Woven Memory", "Weave a Core Memory Plane (Whirlwind, 1953)");
        advancement("tube_computer", "Electronic Brain", "Build a Tube Computer (ENIAC, 1946)");
        advancement("speaker", "Hoot", "Make a Speaker (the Ferranti Mark 1 played music through its hooter, 1951)");
        advancement("crystal_puller", "Slow and Steady", "Build a Crystal Puller");
        advancement("silicon_boule", "Monocrystal", "Pull a Silicon Boule (Czochralski, 1916)");
        advancement("transistor", "Point Contact", "Make a Transistor (Bell Labs, 1947)");
        advancement("crt_monitor", "Green Glow", "Make a CRT Monitor");
        advancement("transistor_computer", "Mainframe", "Build a Transistor Mainframe (IBM 7090, 1959)");
        advancement("lithography_machine", "Drawing with Light", "Build a Photolithography Machine");
        advancement("logic_ic", "Everything on One Chip", "Make a Logic IC (Kilby and Noyce, 1958)");
        advancement("data_cable", "Lo and Behold", "Make Data Cables (first ARPANET message, 1969)");
        advancement("minicomputer", "Mini", "Build a Minicomputer (DEC PDP-8, 1965)");
        advancement("ion_implanter", "Particle Accelerator", "Build an Ion Implanter");
        advancement("microprocessor", "A CPU on a Chip", "Make a Microprocessor (Intel 4004, 1971)");
        advancement("microcontroller", "On-Board Computer", "Make a Microcontroller (the first car ECUs, 1977)");
        advancement("radio_modem", "Over the Air", "Make a Radio Modem (ALOHAnet, 1971)");
        advancement("personal_computer", "Personal Computing", "Build a Personal Computer (Apple II, 1977)");
        advancement("euv_source", "Extreme Ultraviolet", "Make an EUV Light Source (13.5 nm, 2019)");
        advancement("multicore_processor", "Many Cores", "Make a Multi-core Processor");
        advancement("wifi_router", "Everyone Connected", "Make a Wi-Fi Router (IEEE 802.11, 1997)");
        advancement("smartphone", "A Computer in Your Pocket", "Make a Smartphone (IBM Simon, 1994; iPhone, 2007)");
        advancement("modern_computer", "The Whole History", "Build a Modern Computer: from gears to silicon, all with Create");
    }

    /**
     * Item tooltips, all under the "item" kind. register() calls this between the two groups of
     * block tooltips.
     */
    private static void describeItems() {
        // The blank punch card has two pairs, so it gets condition1/behaviour1 and
        // condition2/behaviour2.
        describe("item", "blank_punch_card",
                "Raw material of the first programs.",
                "In the Card Punch", "Becomes a _punch card_ for the _Jacquard Card Reader_.",
                "Eight with a string", "Make a _punch card deck_, the storage medium of the _tube computer_.");
        describe("item", "punch_card",
                "A card punched in the _Card Punch_: each row holds four redstone strengths.",
                "In a Jacquard Card Reader", "Chain up to _9 cards_ to sequence redstone, one row per quarter turn.",
                "Not for computers", "Computers read a _punch card deck_ instead.");
        // One behaviour text shared by the four storage media below. Editing it changes behaviour1
        // of punch_card_deck, magnetic_tape, floppy_disk and ssd together.
        final String medium = "Right-click a computer to insert it, sneak-right-click empty-handed to eject it. The files stay on the medium: take them to another computer.";
        // Each storage medium gets a single "Using it" pair, so only condition1 and behaviour1
        // exist for it. Capacities rise per medium: 4 KB, 16 KB, 64 KB, then 1 MB.
        describe("item", "punch_card_deck", "Storage medium of the _tube computer_ (Age III): 4 KB for your programs.",
                "Using it", medium);
        describe("item", "magnetic_tape", "Storage medium of the _transistor mainframe_ (Age IV): 16 KB.",
                "Using it", medium);
        describe("item", "floppy_disk", "Storage medium of the _minicomputer_ and the _personal computer_: 64 KB.",
                "Using it", medium);
        describe("item", "ssd", "Storage medium of the _modern computer_: 1 MB.",
                "Using it", medium);
        // The smartphone has two pairs, "Hardware" and "Wireless". Its stated 125 000
        // instructions/s is one eighth of the modern computer's 1 000 000.
        describe("item", "smartphone",
                "A _computer in your inventory_: no rotation, no energy, it never wears out. Right-click to open its terminal (type _examples_).",
                "Hardware", "_125 000_ instructions/s, an eighth of the _modern computer_, 1 M cells, _1 MB_ of built-in flash memory and a _speaker_ (_sound_). Runs while it is in your inventory.",
                "Wireless", "_Radio_ and _Wi-Fi_ built in (_net_, 128 blocks) and _Create Redstone Links_ (_link_), wherever you go. No faces and no cable: no _rs_, no _peripheral_.");
        // A summary shared by the three light sources. Each one then adds a single pair naming its
        // tier.
        final String light = "Install it in the _Photolithography Machine_ next to the photomask; it is _never used up_. Each chip needs a minimum tier.";
        // Tiers 1 to 3 here use the same numbering as the light_tier.1 to light_tier.3 keys added
        // in register().
        describe("item", "uv_lamp", light, "Tier 1: i-line UV", "Exposes _logic_, _memory_ and _microprocessor_ chips.");
        describe("item", "excimer_laser", light, "Tier 2: deep UV", "Needed for _flash memory_ (SSD) and _TFT_ colour panels (LCD monitor).");
        describe("item", "euv_source", light, "Tier 3: extreme UV", "Needed for the _SoC_ wafers that become the _multi-core processor_ of the _modern computer_.");
        // Has one "Use" pair, tying this item to the euv_source recipe in wording only.
        describe("item", "multilayer_mirror",
                "Every lens absorbs extreme UV: EUV light is steered with mirrors of alternating silicon and metal layers.",
                "Use", "Two of them go into the _EUV light source_.");
        describe("item", "coated_wafer", "Every chip starts as a resist-coated wafer.",
                "In a chip assembly line", "The _photomask_ installed in the Photolithography Machine decides which chip it becomes.");
    }

    /**
     * The single public entry point. Calling it writes every key in this class; within the method,
     * the order only decides the order in which entries reach the registrate.
     */
    public static void register() {
        advancements();
        // Added straight to the registrate rather than through add, because this key starts with
        // "itemGroup", not with the mod namespace.
        ComputingAges.REGISTRATE.addRawLang("itemGroup.computingages.main", "Create: Computing Ages");
        // Âges
        add("age.mechanical", "Mechanical Age");
        add("age.electromechanical", "Electromechanical Age");
        add("age.vacuum_tube", "Vacuum Tube Age");
        add("age.transistor", "Transistor Age");
        add("age.integrated_circuit", "Integrated Circuit Age");
        add("age.microprocessor", "Microprocessor Age");
        add("age.modern", "Digital Age");
        // Uses Java format-style positional placeholders, so whoever formats it must pass three
        // arguments, filling %1$s, %2$s and %3$s in that order.
        add("tooltip.age", "Age %1$s: %2$s (%3$s)");
        // Masques photolithographiques et sources de lumière
        add("tooltip.photomask", "Install in a Photolithography Machine. Never consumed.");
        // Takes a tier number and a name. It pairs with the light_tier.N entries below, whose
        // numeric suffix is the tier.
        add("tooltip.photomask.light", "Needs a tier %1$s light source: %2$s");
        add("tooltip.light_source", "Light source tier %1$s: %2$s");
        add("tooltip.light_source.masks", "Needed for: %1$s");
        add("tooltip.light_source.weaker", "Also does everything the weaker sources do");
        add("tooltip.read_by", "Read by: %1$s");
        // The numeric suffix matches the tier numbers in the item tooltips, where 1 is the UV
        // lamp, 2 the excimer laser and 3 extreme UV.
        add("light_tier.1", "UV lamp (i-line)");
        add("light_tier.2", "deep UV (excimer laser)");
        add("light_tier.3", "extreme UV");
        // Supports perforés
        add("tooltip.punch_card_rows", "%1$s / %2$s rows punched");
        // Supports de données : capacité et nom
        add("tooltip.capacity", "Capacity: %1$s");
        add("tooltip.media_id", "Medium #%1$s");
        add("punch_card.named", "Punch Card: %1$s");
        add("medium.named", "%1$s: %2$s");
        // Three separate unit strings, each with one number argument, for megabytes, kilobytes and
        // plain bytes.
        add("unit.mib", "%1$s MB");
        add("unit.kib", "%1$s KB");
        add("unit.bytes", "%1$s bytes");
        // Étapes d'assemblage séquencé
        add("recipe.assembly.winding", "Wind on Coil Winder");
        add("recipe.assembly.vacuum", "Evacuate in Vacuum Chamber");
        add("recipe.assembly.deposition", "Vacuum deposition");
        add("recipe.assembly.exposing", "Expose with Photolithography");
        add("recipe.assembly.implanting", "Implant ions");
        add("recipe.assembly.surface_mounting", "Mount components");
        // The first argument is the step name and the second the speed, so "Wind on Coil Winder"
        // with 64 gives "Wind on Coil Winder (64+ RPM)".
        add("recipe.assembly.min_speed", "%1$s (%2$s+ RPM)");
        // Catégories de recettes
        add("recipe.winding", "Coil Winding");
        add("recipe.vacuum", "Vacuum Processing");
        add("recipe.exposing", "Photolithography");
        add("recipe.implanting", "Ion Implantation");
        add("recipe.surface_mounting", "Surface Mounting");
        add("recipe.crystal_pulling", "Crystal Pulling");
        add("recipe.winding_lines", "Assembly Lines with the Coil Winder");
        add("recipe.vacuum_lines", "Assembly Lines with the Vacuum Chamber");
        add("recipe.exposing_lines", "Chip Lines with the Photolithography Machine");
        add("recipe.implanting_lines", "Chip Lines with the Ion Implanter");
        add("recipe.not_consumed", "Stays in the machine");
        add("recipe.min_speed", "Needs %1$s RPM or more");
        add("recipe.rpm", "RPM");
        add("recipe.light_tier", "Needs light source tier %1$s (%2$s)");
        // Bulles d'information de machine
        add("machine.too_slow", "Too slow: this step needs %1$s RPM");
        add("machine.tier_too_low", "Light source too weak: tier %1$s needed");
        add("machine.missing_ingredient", "Missing a part in the machine");
        add("machine.contents", "Loaded in the machine:");
        add("machine.empty", "nothing");
        // The upper speed limit is the argument; the lower bound of 1 RPM is fixed in the text.
        add("crystal_puller.speed_window", "Pulls crystals at 1 to %1$s RPM");
        add("crystal_puller.too_fast", "Too fast, the crystal would break!");
        // In format strings, "%%" yields a literal percent sign, so an argument of 42 renders as
        // "Pulling: 42%".
        add("crystal_puller.progress", "Pulling: %1$s%%");
        add("crystal_puller.no_basin", "Needs a basin two blocks below");
        // Four arguments: current card, card count, current row, row count.
        add("card_reader.position", "Card %1$s/%2$s, row %3$s/%4$s");
        // The four outputs are given in the fixed order front, right, back, left, the same order
        // as the card punch side labels below.
        add("card_reader.outputs", "Front %1$s · Right %2$s · Back %3$s · Left %4$s");
        add("card_reader.reset", "Held at the first row (powered from above)");
        // Écran de la perforeuse de cartes
        add("gui.card_punch.title", "Card Punch");
        add("gui.card_punch.label", "Label");
        add("gui.card_punch.punch", "Punch");
        add("gui.card_punch.clear", "Clear");
        // These four side labels match the four redstone strengths stored per card row.
        add("gui.card_punch.side.front", "Front");
        add("gui.card_punch.side.right", "Right");
        add("gui.card_punch.side.back", "Back");
        add("gui.card_punch.side.left", "Left");
        // Lunettes de l'ingénieur
        add("computer.goggles.id", "Computer #%1$s");
        add("computer.goggles.label", "Label: %1$s");
        // Three arguments: the current rate, then a reference rate and the RPM it applies to.
        add("computer.goggles.speed", "%1$s instructions/s (%2$s at %3$s RPM)");
        add("computer.goggles.memory", "%1$s memory cells");
        add("computer.goggles.no_power", "No power: turn the shaft");
        // Terminal
        add("gui.computer.power_on", "Switch on");
        add("gui.computer.copy_code", "Click to copy this code");
        add("gui.computer.code_copied", "Copied: %1$s");
        add("gui.computer.power_off", "Switch off");
        add("gui.computer.switched_off", "SWITCHED OFF: press Switch on");
        add("gui.computer.power.tooltip", "Switches the computer off (blank screen, outputs released) or on again (boots, then runs startup)");
        add("gui.computer.reboot", "Reboot");
        add("gui.computer.reboot.tooltip", "Restarts the computer and runs startup again (Ctrl+R)");
        add("gui.computer.terminate", "Stop");
        add("gui.computer.terminate.tooltip", "Stops the running program, clears the screen and goes back to the prompt (Ctrl+T)");
        add("gui.computer.no_power", "NO POWER: the computer needs rotation");
        // Caméra de surveillance
        add("gui.camera.no_signal", "NO SIGNAL");
        // Takes one argument naming what the picture cannot be shown on.
        add("gui.camera.unsupported", "No picture with %1$s");
        // Éditeur de code
        add("gui.editor.placeholder", "Type your program here");
        add("gui.editor.save", "Save (Ctrl+S)");
        add("gui.editor.close", "Back");
        add("gui.editor.title", "Editing %1$s");
        add("gui.editor.modified", "modified");
        // Line and column arguments, in that order.
        add("gui.editor.position", "Ln %1$s, Col %2$s");
        // Two arguments: the current length, then the maximum.
        add("gui.editor.size", "%1$s / %2$s characters");
        // A literal list of shortcuts. The find and search hints are separate keys so they can be
        // shown apart.
        add("gui.editor.hints", "Tab complete · Ctrl+Space suggest · Ctrl+/ comment · Ctrl+Z undo · Alt+↑↓ move line");
        add("gui.editor.hints.find", "Ctrl+F find");
        add("gui.editor.hints.search", "Ctrl+Shift+F search all files");
        add("gui.editor.find.placeholder", "Find");
        add("gui.editor.find.count", "%1$s of %2$s");
        add("gui.editor.find.none", "No results");
        add("gui.editor.search.placeholder", "Search all files");
        add("gui.editor.search.searching", "Searching…");
        // There are three result keys: one with no number for exactly one result, one with only a
        // result count for a single file, and one with both counts for several files.
        add("gui.editor.search.one", "1 result");
        add("gui.editor.search.in_file", "%1$s in 1 file");
        add("gui.editor.search.results", "%1$s in %2$s files");
        add("gui.editor.unsaved", "Not saved: Esc again to leave anyway, Ctrl+S to save");
        add("gui.editor.saved", "Saved");
        add("gui.editor.saving", "Saving…");
        // These "Not saved" keys each describe a different reason a save is refused; save_failed
        // carries its reason as an argument.
        add("gui.editor.no_medium", "Not saved: there is no storage medium in the drive");
        add("gui.editor.other_medium", "Not saved: another storage medium was put in the drive");
        add("gui.editor.too_far", "Not saved: you are too far from the computer");
        add("gui.editor.busy", "Not saved: too many requests, try again in a moment");
        add("gui.editor.medium_gone", "There is no storage medium in the drive any more");
        add("gui.editor.medium_changed", "Another storage medium was put in the drive: open the editor again");
        add("gui.editor.save_failed", "Not saved: %1$s");
        // The argument is the character limit, the same kind of number as the second argument of
        // gui.editor.size.
        add("gui.editor.full", "The medium is full: %1$s characters at most");
        add("gui.editor.new_file", "+ File");
        add("gui.editor.new_folder", "+ Folder");
        add("gui.editor.new_name", "name, then Enter");
        add("gui.editor.pick_file", "Pick a file in the tree on the left, or create one with + File");
        add("gui.editor.empty_folder", "(empty folder)");
        // Aide au code de l'éditeur
        add("gui.editor.doc.function", "function");
        add("gui.editor.doc.value", "value");
        add("gui.editor.doc.library", "library");
        add("gui.editor.doc.method", "block method");
        add("gui.editor.doc.example", "Example");
        add("gui.editor.doc.optional", "Arguments in [ ] can be left out");
        add("gui.editor.doc.varargs", "...: as many values as you like");
        // Three separate "missing" texts: a generic one, one for the smartphone, and one for
        // features that depend on an adjacent Speaker.
        add("gui.editor.doc.missing", "This computer does not have it: a more advanced one does");
        add("gui.editor.doc.missing_phone", "A smartphone does not have it: an item has no faces and no cable, and touches no block");
        add("gui.editor.doc.missing_speaker", "This computer has it once a Speaker touches it");
        add("gui.editor.doc.contains", "Contains: %1$s");
        add("gui.editor.doc.depends", "Depends on the block it controls:");
        // Source d'affichage
        add("display_source.computer_output", "Computer output");

        // ── Blocs ──
        describe("block", "coil_winder",
                "A _precision machine_ that winds the wire it holds around the part below it, like a press over a _belt_ or _depot_.",
                "Right-click with wire", "Loads the _spool_. Funnels and hoppers can feed it too.",
                "When a part passes below", "Winds coils, _electromagnets_, capacitors and threads _core memory_. Works as a _sequenced assembly_ step.");
        describe("block", "vacuum_chamber",
                "Lowers a _bell jar_ over the part below and pumps the air out. Slow, and some steps need a _fast_ shaft.",
                "When a part passes below", "Seals _vacuum tubes_, _CRTs_ and lamps.",
                "With a target loaded", "Evaporates it onto the part: _vacuum deposition_ of metal layers on wafers and masks.");
        // The crystal puller has one pair only. Its basin requirement matches the
        // crystal_puller.no_basin message above.
        describe("block", "crystal_puller",
                "Grows a _monocrystal_ out of the melt in the _basin_ two blocks below, by the _Czochralski_ process.",
                "When turning slowly", "Pulls a _silicon boule_ or synthetic quartz. Above the speed limit the crystal would break.");
        describe("block", "lithography_machine",
                "Projects the _photomask_ it holds onto resist-coated wafers below. The mask picks which chip is made.",
                "Right-click with a mask or a light source", "Installs it. Better _light sources_ reach finer process nodes.",
                "When a wafer passes below", "Exposes one layer. Chips need many layers: expose, develop, etch, dope, repeat.");
        describe("block", "ion_implanter",
                "Fires _dopant ions_ into wafers. Its accelerator needs a _very fast_ shaft.",
                "With a dopant loaded", "Implants it into the wafer below: the core of every microprocessor.");
        describe("block", "pick_and_place",
                "Surface-mount assembly: mounts up to _eight components_ from its feeders onto a board in a single cycle.",
                "When a board passes below", "Builds _RAM modules_, _SSDs_ and _Wi-Fi modules_ at once.");
        describe("block", "card_punch",
                "A keypunch desk to punch _punch cards_.",
                "Right-click with a card", "Opens the card. Each row stores _four redstone strengths_, one per side of a card reader.");
        // This block has three pairs, so it uses condition1 to condition3 and behaviour1 to
        // behaviour3, the most of any tooltip here.
        describe("block", "card_reader",
                "A _Jacquard_ reader: the first programmable machine. Reads a chain of up to _9 cards_, one row per quarter turn of the shaft below.",
                "When rotated", "Outputs each row as redstone on its _four sides_. A sequencer for your factory.",
                "When powered from above", "Holds the chain on its first row.",
                "Next age", "It programs the _Coil Winder_: build one into it.");
        describe("block", "relay",
                "An _electromechanical relay_: a coil moves a contact.",
                "When the back is powered", "Closes the contact: the strongest signal from the _sides_ (or 15) goes out the front.",
                "Right-click", "Switches between _normally open_ and _normally closed_.",
                "Next age", "Two of them control the _Vacuum Chamber_.");
        // The redstone strengths listed are display text only; this method does not check them
        // against the block's behaviour.
        describe("block", "traffic_light",
                "A three-aspect _traffic signal_.",
                "With redstone", "0 off, 1-4 red, 5-7 red+amber, 8-11 green, 12-14 amber, 15 flashing.",
                "With a computer", "_peripheral.wrap(side).set(\"green\")_ takes control until _release()_.");
        // The summary and the single pair are passed on one line, and this produces the same keys
        // as the multi-line calls.
        describe("block", "inductive_loop", "A wire loop sealed in the road that senses vehicles, players and mobs above it.",
                "When something stands over it", "Emits redstone; computers can _count_ what is detected.");
        // A summary shared by five computers: tube, transistor, minicomputer, personal and modern.
        // The microcontroller passes its own summary instead.
        final String computer = "Runs _Brass_ programs. Needs _rotation_ from a shaft at the back: the faster it turns, the faster it computes, full speed at _256 RPM_. Right-click to open the terminal (type _examples_), right-click with a storage medium to insert it, sneak-click to eject it.";
        // The per-computer "Hardware" texts scale from 4 000 to 16 000, 60 000, 240 000 and 1 000
        // 000 instructions/s at 256 RPM.
        describe("block", "tube_computer", computer, "Hardware",
                "_4 000_ instructions/s at 256 RPM, 2 K cells, reads _punch card decks_. Prints on a teletype.",
                "Next age", "The brain of the _Crystal Puller_.");
        describe("block", "transistor_computer", computer, "Hardware",
                "_16 000_ instructions/s at 256 RPM, 8 K cells, reads _magnetic tape_. Drives _CRT monitors_.",
                "Next age", "Drives the _Photolithography Machine_.");
        describe("block", "minicomputer", computer, "Hardware",
                "_60 000_ instructions/s at 256 RPM, 32 K cells, reads _floppy disks_. Joins _data cable_ networks.",
                "Next age", "Controls the _Ion Implanter_.");
        describe("block", "personal_computer", computer, "Hardware",
                "_240 000_ instructions/s at 256 RPM, 128 K cells, colour, _floppy disks_, radio.",
                "Next age", "Runs the _Pick-and-Place Machine_.");
        // Its single "Hardware" pair states 80 000 instructions/s, which falls between the
        // minicomputer and the personal computer.
        describe("block", "microcontroller",
                "A tiny _embedded computer_ with a soldered 16 KB memory: traffic light controllers, car _ECUs_. Driven from below.",
                "Hardware", "_80 000_ instructions/s at 256 RPM. Programs run from its own memory; type _edit startup_.");
        // Only one pair, with no "Next age" entry, so condition2 and behaviour2 are not written
        // for the modern computer.
        describe("block", "modern_computer", computer, "Hardware", "_1 000 000_ instructions/s at 256 RPM, 1 M cells, _SSDs_, Wi-Fi.");

        // ── Objets ──
        describeItems();

        // ── Blocs de suite ──
        describe("block", "crt_monitor",
                "Shows the terminal of the computer it touches. Place several side by side for a bigger screen (up to 8×6).",
                "Right-click", "Opens the terminal of that computer. When its program waits for _clicks_, presses the screen instead (sneak to open the terminal).");
        describe("block", "lcd_monitor",
                "A thin colour screen. Shows the terminal of the computer it touches; merges with its neighbours (up to 8×6).",
                "Right-click", "Opens the terminal of that computer. When its program waits for _clicks_, presses the screen instead (sneak to open the terminal).");
        // The type@x,y,z address form and peripheral.find(type) are described in the text only.
        describe("block", "data_cable",
                "Connects networked computers and peripherals (not plain shafts or gears). Devices touching the network are reachable as _type@x,y,z_, or with _peripheral.find(type)_.",
                "Wrench on a side", "Cuts that connection, or restores it: keeps a chest or another cable out of the network.");
        // Called with the summary alone, so no condition or behaviour keys are written for this
        // block.
        describe("block", "radio_modem",
                "Lets the computers it is connected to talk by radio up to _128 blocks_ away.");
        describe("block", "speaker",
                "A loudspeaker in its cabinet: the computer it touches plays _notes_ and the _sounds of the game_.",
                "Against a computer", "Gives its programs the _sound_ library: _sound.note(\"harp\", 12)_, _sound.play(\"block.bell.use\")_.",
                "In a smartphone", "Every smartphone has one built in.");
        describe("block", "camera",
                "A _closed-circuit camera_ on a floor, a wall or a ceiling: a computer shows what it sees and turns its head.",
                "Against a computer or on its cable", "_peripheral.find(\"camera\").draw()_ shows live what it sees on the computer's screen, as the game draws it on an _LCD monitor_; _turn(yaw, pitch)_ points it.");
        // Also summary-only. Its range of 256 blocks is twice the radio modem's 128.
        describe("block", "wifi_router",
                "Wireless up to _256 blocks_. Routers sharing an _SSID_ form one network across the world.");
    }
}
