/*
 * Game tests that check the computer's device support in a running world: they place blocks on the
 * "platform" template, often beside a computer, and run Lua programs on it. A static table maps
 * each device type name to a fixture that sets one block. everyDeviceIsCovered walks every known
 * type, places its fixture, and checks both that the block is recognised and that ApiDocs covers
 * its methods and nothing more. Many of the other tests run a program through
 * CAGameTests.runProgram and poll results(computer), the lines the program wrote to its "result"
 * file, until they equal an expected list. Tests built around one optional mod succeed at once
 * when that mod is not loaded, and blocks of other mods are reached by registry id or by
 * reflection.
 */
package fr.zalvetec.computingages.gametest;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.logistics.tableCloth.TableClothBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.camera.CameraBlock;
import fr.zalvetec.computingages.content.computer.camera.CameraBlockEntity;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.computer.device.Devices;
import fr.zalvetec.computingages.content.computer.network.ComputerAddress;
import fr.zalvetec.computingages.content.computer.network.OpenEditorPacket;
import fr.zalvetec.computingages.content.computer.network.SaveFilePacket;
import fr.zalvetec.computingages.content.computer.storage.MediaStore;
import fr.zalvetec.computingages.content.machines.lithography.LithographyMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.winder.CoilWinderBlockEntity;
import fr.zalvetec.computingages.content.punchcard.CardReaderBlockEntity;
import fr.zalvetec.computingages.content.punchcard.PunchCardData;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.registry.CAItems;
import fr.zalvetec.computingages.vm.ApiDocs;
import fr.zalvetec.computingages.vm.FileSystem;
import fr.zalvetec.computingages.vm.MemoryFileSystem;
import fr.zalvetec.computingages.vm.Terminal;
import fr.zalvetec.computingages.vm.VmError;

import io.netty.buffer.Unpooled;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.BiConsumer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.NoteBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.ChestBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

@GameTestHolder("computingages")
@PrefixGameTestTemplate(false)
public class DeviceGameTests {
    /**
     * The structure every test in this class starts from. The block positions used below are
     * relative to it.
     */
    private static final String PLATFORM = "platform";

    /**
     * Maps a device type name to the code that places a block of that type at a relative position.
     * The LinkedHashMap keeps the order of registration. A second put under the same key replaces
     * the first placer. everyDeviceIsCovered looks fixtures up by type name and also uses the key
     * set for its reverse check.
     */
    private static final Map<String, BiConsumer<GameTestHelper, BlockPos>> FIXTURES = new LinkedHashMap<>();
    /**
     * Maps a fixture's type to the mod id that must be loaded before the fixture is placed. In the
     * static block only "energy" gets an entry, so it is the one fixture everyDeviceIsCovered logs
     * and skips when its mod is absent.
     */
    private static final Map<String, String> FIXTURE_MOD = new LinkedHashMap<>();
    /**
     * The add-on mod ids whose load state decides whether leftover fixtures count as a problem.
     * The reverse check only reports fixtures of unknown types when every mod here is loaded. The
     * closing log line prints each mod's load state.
     */
    private static final List<String> TESTED_MODS = List.of(
            "simulated", "aeronautics", "createbigcannons", "createaddition",
            "create_connected", "create_enchantment_industry", "createdieselgenerators",
            "create_new_age", "ae2", "refinedstorage");

    static {
        // one fixture per device type
        fixture("traffic_light", CABlocks.TRAFFIC_LIGHT.get());
        // Blocks from this mod's own registry. Like every fixture(...) call, the Block is resolved
        // here, when the class is initialised, not when the test runs.
        fixture("inductive_loop", CABlocks.INDUCTIVE_LOOP.get());
        fixture("monitor", CABlocks.CRT_MONITOR.get());
        fixture("camera", CABlocks.CAMERA.get());
        fixture("wifi_router", CABlocks.WIFI_ROUTER.get());
        fixture("radio_modem", CABlocks.RADIO_MODEM.get());
        fixture("relay", CABlocks.RELAY.get());
        fixture("card_reader", CABlocks.CARD_READER.get());
        fixture("coil_winder", CABlocks.COIL_WINDER.get());
        fixture("vacuum_chamber", CABlocks.VACUUM_CHAMBER.get());
        fixture("lithography_machine", CABlocks.LITHOGRAPHY_MACHINE.get());
        fixture("ion_implanter", CABlocks.ION_IMPLANTER.get());
        fixture("pick_and_place", CABlocks.PICK_AND_PLACE.get());
        fixture("crystal_puller", CABlocks.CRYSTAL_PULLER.get());
        // Create blocks: each type that wraps a Create block gets that block's default state.
        fixture("redstone_link", AllBlocks.REDSTONE_LINK.get());
        fixture("creative_motor", AllBlocks.CREATIVE_MOTOR.get());
        fixture("speed_controller", AllBlocks.ROTATION_SPEED_CONTROLLER.get());
        fixture("speedometer", AllBlocks.SPEEDOMETER.get());
        fixture("stressometer", AllBlocks.STRESSOMETER.get());
        fixture("sequenced_gearshift", AllBlocks.SEQUENCED_GEARSHIFT.get());
        fixture("sticker", AllBlocks.STICKER.get());
        fixture("display_link", AllBlocks.DISPLAY_LINK.get());
        // Nixie tubes and postboxes come in one block per dye colour. A single colour stands for
        // the whole type.
        fixture("nixie_tube", AllBlocks.NIXIE_TUBES.get(DyeColor.ORANGE).get());
        fixture("station", AllBlocks.TRACK_STATION.get());
        fixture("signal", AllBlocks.TRACK_SIGNAL.get());
        fixture("track_observer", AllBlocks.TRACK_OBSERVER.get());
        fixture("packager", AllBlocks.PACKAGER.get());
        fixture("repackager", AllBlocks.REPACKAGER.get());
        fixture("frogport", AllBlocks.PACKAGE_FROGPORT.get());
        fixture("postbox", AllBlocks.PACKAGE_POSTBOXES.get(DyeColor.WHITE).get());
        fixture("redstone_requester", AllBlocks.REDSTONE_REQUESTER.get());
        fixture("stock_ticker", AllBlocks.STOCK_TICKER.get());
        // a table cloth has a block entity only with HAS_BE set
        FIXTURES.put("table_cloth", (helper, pos) -> helper.setBlock(pos,
                AllBlocks.TABLE_CLOTHS.get(DyeColor.WHITE).getDefaultState().setValue(TableClothBlock.HAS_BE, true)));
        // The generic types ("kinetic", "inventory", "tank", "note_block") each use one concrete
        // block that should be recognised as that type.
        fixture("kinetic", AllBlocks.SHAFT.get());
        fixture("inventory", Blocks.CHEST);
        fixture("tank", AllBlocks.FLUID_TANK.get());
        fixture("note_block", Blocks.NOTE_BLOCK);

        // add-on devices
        modFixture("altitude_sensor", "simulated:altitude_sensor");
        // Add-on fixtures name their block by a "namespace:path" string. That string is only
        // looked up in the registry when the fixture is placed.
        modFixture("gimbal_sensor", "simulated:gimbal_sensor");
        modFixture("velocity_sensor", "simulated:velocity_sensor");
        modFixture("optical_sensor", "simulated:optical_sensor");
        modFixture("navigation_table", "simulated:navigation_table");
        modFixture("swivel_bearing", "simulated:swivel_bearing");
        modFixture("torsion_spring", "simulated:torsion_spring");
        modFixture("directional_link", "simulated:directional_linked_receiver");
        modFixture("modulating_link", "simulated:modulating_linked_receiver");
        modFixture("docking_connector", "simulated:docking_connector");
        modFixture("linked_typewriter", "simulated:linked_typewriter");
        modFixture("name_plate", "simulated:white_nameplate");
        modFixture("hot_air_burner", "aeronautics:adjustable_burner");
        modFixture("steam_vent", "aeronautics:steam_vent");
        modFixture("propeller_bearing", "aeronautics:propeller_bearing");
        modFixture("cannon_mount", "createbigcannons:cannon_mount");
        modFixture("fixed_cannon_mount", "createbigcannons:fixed_cannon_mount");
        // The one add-on fixture gated by FIXTURE_MOD. When createaddition is not loaded,
        // everyDeviceIsCovered logs and skips this type instead of placing it.
        modFixture("energy", "createaddition:creative_energy");
        FIXTURE_MOD.put("energy", "createaddition");
        modFixture("electric_motor", "createaddition:electric_motor");
        modFixture("servo_motor", "createaddition:servo_motor");
        modFixture("modular_accumulator", "createaddition:modular_accumulator");
        modFixture("portable_energy_interface", "createaddition:portable_energy_interface");
        modFixture("redstone_relay", "createaddition:redstone_relay");
        modFixture("digital_adapter", "createaddition:digital_adapter");
        modFixture("electric_pump", "createaddition:electric_pump");
        modFixture("liquid_blaze_burner", "createaddition:liquid_blaze_burner");
        modFixture("throttle_lever", "simulated:throttle_lever");
        modFixture("laser_pointer", "simulated:laser_pointer");
        modFixture("laser_sensor", "simulated:laser_sensor");
        modFixture("redstone_accumulator", "simulated:redstone_accumulator");
        modFixture("redstone_inductor", "simulated:redstone_inductor");
        modFixture("physics_assembler", "simulated:physics_assembler");
        modFixture("rope_winch", "simulated:rope_winch");
        modFixture("spring", "simulated:spring");
        modFixture("steering_wheel", "simulated:steering_wheel");
        modFixture("analog_transmission", "simulated:analog_transmission");
        modFixture("portable_engine", "simulated:red_portable_engine");
        modFixture("andesite_propeller", "aeronautics:andesite_propeller");
        modFixture("wooden_propeller", "aeronautics:wooden_propeller");
        modFixture("smart_propeller", "aeronautics:smart_propeller");
        modFixture("mounted_potato_cannon", "aeronautics:mounted_potato_cannon");
        // The "offroad" namespace is not in TESTED_MODS, so its load state plays no part in
        // whether leftover fixtures are reported.
        modFixture("wheel_mount", "offroad:wheel_mount");
        modFixture("borehead_bearing", "offroad:borehead_bearing");
        modFixture("sliding_breech", "createbigcannons:cast_iron_sliding_breech");
        modFixture("screw_breech", "createbigcannons:steel_screw_breech");
        modFixture("cannon_loader", "createbigcannons:cannon_loader");
        modFixture("cannon_drill", "createbigcannons:cannon_drill");
        modFixture("cannon_cast", "createbigcannons:cannon_cast");
        modFixture("shell", "createbigcannons:he_shell");
        modFixture("big_cartridge", "createbigcannons:big_cartridge");
        modFixture("autocannon_ammo_container", "createbigcannons:autocannon_ammo_container");
        modFixture("kinetic_battery", "create_connected:kinetic_battery");
        modFixture("overstress_clutch", "create_connected:overstress_clutch");
        modFixture("centrifugal_clutch", "create_connected:centrifugal_clutch");
        modFixture("freewheel_clutch", "create_connected:freewheel_clutch");
        modFixture("sequenced_pulse_generator", "create_connected:sequenced_pulse_generator");
        modFixture("dashboard", "create_connected:dashboard");
        // these sit on the floor
        FIXTURES.put("linked_lever", (helper, pos) -> helper.setBlock(pos,
                onFloor("create_connected", "linked_lever")));
        // Floor-attached variants, built through onFloor so the state carries face=FLOOR when the
        // block has that property.
        FIXTURES.put("linked_button", (helper, pos) -> helper.setBlock(pos,
                onFloor("create_connected", "linked_oak_button")));
        FIXTURES.put("linked_analog_lever", (helper, pos) -> helper.setBlock(pos,
                onFloor("create_connected", "linked_analog_lever")));
        // Unlike the three floor-attached levers above, this lever takes its plain default state.
        modFixture("linked_throttle_lever", "create_connected:linked_throttle_lever");
        // the kinetic bridge stands facing up
        FIXTURES.put("kinetic_bridge", (helper, pos) -> helper.setBlock(pos,
                with(modBlock("create_connected", "kinetic_bridge"), "facing", Direction.UP)));
        // The remaining add-on blocks, grouped by namespace. Each one is placed with its default
        // state, whatever facing or attachment that state has.
        modFixture("blaze_enchanter", "create_enchantment_industry:blaze_enchanter");
        modFixture("blaze_forger", "create_enchantment_industry:blaze_forger");
        modFixture("printer", "create_enchantment_industry:printer");
        modFixture("diesel_engine", "createdieselgenerators:diesel_engine");
        modFixture("modular_diesel_engine", "createdieselgenerators:large_diesel_engine");
        modFixture("huge_diesel_engine", "createdieselgenerators:huge_diesel_engine");
        modFixture("burner", "createdieselgenerators:burner");
        modFixture("basin_lid", "createdieselgenerators:basin_lid");
        modFixture("bulk_fermenter", "createdieselgenerators:bulk_fermenter");
        modFixture("distillation_tank", "createdieselgenerators:distillation_tank");
        modFixture("pumpjack_hole", "createdieselgenerators:pumpjack_hole");
        modFixture("chemical_turret", "createdieselgenerators:chemical_turret");
        modFixture("motor", "create_new_age:basic_motor");
        modFixture("motor_extension", "create_new_age:basic_motor_extension");
        modFixture("carbon_brushes", "create_new_age:carbon_brushes");
        modFixture("energiser", "create_new_age:basic_energiser");
        modFixture("electrical_connector", "create_new_age:electrical_connector");
        modFixture("street_light", "create_new_age:street_light");
        modFixture("heater", "create_new_age:heater");
        modFixture("heat_pipe", "create_new_age:heat_pipe");
        modFixture("heat_pump", "create_new_age:heat_pump");
        modFixture("solar_heating_plate", "create_new_age:basic_solar_heating_plate");
        modFixture("stirling_engine", "create_new_age:stirling_engine");
        modFixture("reactor_rod", "create_new_age:reactor_rod");
        modFixture("reactor_heat_vent", "create_new_age:reactor_heat_vent");
        modFixture("reactor_fuel_acceptor", "create_new_age:reactor_fuel_acceptor");
        // Storage network blocks of the ae2 and refinedstorage namespaces, both listed in
        // TESTED_MODS.
        modFixture("me_controller", "ae2:controller");
        modFixture("me_interface", "ae2:interface");
        modFixture("rs_controller", "refinedstorage:controller");
        modFixture("rs_interface", "refinedstorage:interface");
    }

    /** The default state of a block of another mod, attached to the floor. */
    static BlockState onFloor(String mod, String id) {
        // Goes through with(), so a block whose state has no "face" property, or one that does not
        // allow FLOOR, comes back as its plain default state.
        return with(modBlock(mod, id), "face", AttachFace.FLOOR);
    }

    /**
     * The Block was already resolved by the caller in the static block. The lambda only captures
     * it and sets its default state once a test passes the helper and the relative position.
     */
    private static void fixture(String type, Block block) {
        FIXTURES.put(type, (helper, pos) -> helper.setBlock(pos, block.defaultBlockState()));
    }

    /**
     * ResourceLocation.parse splits the id at its colon into namespace and path. The registry
     * lookup happens each time the fixture runs, not when the class loads.
     */
    private static void modFixture(String type, String id) {
        FIXTURES.put(type, (helper, pos) -> helper.setBlock(pos,
                BuiltInRegistries.BLOCK.get(ResourceLocation.parse(id)).defaultBlockState()));
    }

    /** The ApiDocs key of a method of a device type. */
    private static String docOf(String type, String method) {
        // every sensor's read is documented once, under @sensor.read
        if (method.equals("read")) return "@sensor.read";
        // Builds the key from the type's doc group. For a group g and a method m the key is
        // "@g.m". Types that share a group therefore share their entries.
        return "@" + ApiDocs.deviceDocs(type) + "." + method;
    }

    /**
     * Places a fixture of each device type and checks that it is recognised as that type and
     * that every method it serves is documented, and that every documented method belongs to
     * a device that has it.
     */
    @GameTest(template = PLATFORM, timeoutTicks = 200)
    public static void everyDeviceIsCovered(GameTestHelper helper) {
        // Devices.methodsByType is asked on this computer's behalf, so the test needs a computer
        // in the world even though it runs no program.
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, new BlockPos(1, 2, 1),
                CAItems.FLOPPY_DISK.get());
        // Every fixture is placed on this same spot in turn and cleared back to air before the
        // next one.
        BlockPos spot = new BlockPos(4, 2, 4);

        // Problems are collected rather than asserted one by one, so a single run lists every gap.
        // They are joined with newlines in the final assertion.
        List<String> problems = new ArrayList<>();
        // Doc group mapped to the methods seen on fixtures that were placed and recognised. It is
        // sorted by TreeSet, and it feeds the reverse check over ApiDocs.
        Map<String, Set<String>> documented = new LinkedHashMap<>();
        // The sorted set drops duplicate names. If Devices.types() returned [a, b, a], the set
        // would hold 2 names against a list of 3, and the mismatch is reported.
        Set<String> types = new TreeSet<>(Devices.types());
        if (types.size() != Devices.types().size()) problems.add("two devices share a type: " + Devices.types());

        // Iterates the original list, not the set, so a duplicated type is checked once per
        // occurrence.
        for (String type : Devices.types()) {
            BiConsumer<GameTestHelper, BlockPos> place = FIXTURES.get(type);
            // A type with no fixture is reported and skipped, so a new device type cannot slip
            // past this test unnoticed.
            if (place == null) {
                problems.add(type + ": no fixture in DeviceGameTests");
                continue;
            }
            // Only types listed in FIXTURE_MOD can be skipped this way. Other add-on fixtures are
            // placed whether or not their mod is loaded.
            if (FIXTURE_MOD.containsKey(type) && !ModList.get().isLoaded(FIXTURE_MOD.get(type))) {
                ComputingAges.LOGGER.info("everyDeviceIsCovered: {} not placed, {} is not installed", type, FIXTURE_MOD.get(type));
                continue;
            }
            // Sets a solid floor under the spot before each fixture, for blocks that need
            // something beneath them.
            helper.setBlock(spot.below(), Blocks.SMOOTH_STONE);
            place.accept(helper, spot);

            // The Location carries the absolute position, since the adapters look at the world
            // itself and not at template-relative coordinates.
            DeviceAdapters.Location at = new DeviceAdapters.Location(helper.getLevel(),
                    helper.absolutePos(spot), Direction.UP);
            // The answer can name several types for one block. The fixture only needs its own type
            // among them.
            Map<String, Set<String>> methods = Devices.methodsByType(at, computer);
            // If the fixture's own type is missing, the report lists the types it was recognised
            // as instead, possibly none. The fixture's methods are then not checked.
            if (!methods.containsKey(type)) {
                problems.add(type + ": its fixture is recognised as " + methods.keySet());
                continue;
            }
            // Being recognised is not enough. DeviceAdapters.type(at), the type the block reports
            // first, must also be the fixture's type. A mismatch is recorded, but the methods are
            // still checked.
            if (!type.equals(DeviceAdapters.type(at))) {
                problems.add(type + ": its fixture shows first as " + DeviceAdapters.type(at));
            }
            // Each method is recorded under the type's doc group for the reverse check, and must
            // have its own ApiDocs entry. The key comes from docOf, so every "read" is looked up
            // as @sensor.read.
            for (String method : methods.get(type)) {
                documented.computeIfAbsent(ApiDocs.deviceDocs(type), k -> new TreeSet<>()).add(method);
                if (ApiDocs.get(docOf(type, method)) == null) problems.add(type + "." + method + ": no entry "
                        + docOf(type, method) + " in ApiDocs");
            }

            // back to air before the next fixture
            try { helper.setBlock(spot, Blocks.AIR); }
            catch (RuntimeException ignored) { }
        }

        // every fixture is for a device the game knows, so no renamed type goes unnoticed,
        // but a fixture whose mod is not installed is no proof another type has vanished
        Set<String> absent = new TreeSet<>(FIXTURES.keySet());
        // Fixture names that Devices.types() does not contain, for example a fixture left behind
        // after a device type was renamed.
        absent.removeAll(types);
        // Reported only when all TESTED_MODS are loaded. With any of them missing, a leftover
        // fixture may just belong to that mod.
        if (!absent.isEmpty() && TESTED_MODS.stream().allMatch(ModList.get()::isLoaded))
            problems.add("fixtures of no device type: " + absent);

        // and every documented type is a device or an add-on device that is not installed
        Set<String> absentDocs = new TreeSet<>();
        // The doc groups of those absent types. Their entries are excused below instead of being
        // reported as documenting no device.
        for (String type : absent) absentDocs.add(ApiDocs.deviceDocs(type));
        // The one entry every device shares. Its absence is a problem of its own.
        if (ApiDocs.get("@any.type") == null) problems.add("@any.type is not documented");
        // @any.type and @sensor.read belong to no single device type
        for (String name : ApiDocs.all().keySet()) {
            // Keys without a leading "@" are not device methods. The two shared keys belong to no
            // single group.
            if (!name.startsWith("@") || name.equals("@any.type") || name.equals("@sensor.read")) continue;
            // Splits at the first dot: "@relay.coil" gives group "relay" and method "coil".
            String group = name.substring(1, name.indexOf('.'));
            String method = name.substring(name.indexOf('.') + 1);
            // a documented method that no placed device of the type has
            if (documented.containsKey(group) && !documented.get(group).contains(method))
                problems.add(name + " is documented but no " + group + " has it");
            // A group that no placed fixture filled, that no absent fixture accounts for, and that
            // no known type maps to through ApiDocs.deviceDocs is reported. A type that failed
            // recognition above still maps to its group here, so it is not reported twice.
            if (!documented.containsKey(group) && !absentDocs.contains(group) && Devices.types().stream()
                    .noneMatch(t -> ApiDocs.deviceDocs(t).equals(group)))
                problems.add(name + " documents a type no device has");
        }
        // Builds "simulated: true, aeronautics: false, ..." for the log. The separator is skipped
        // while the builder is still empty.
        StringBuilder mods = new StringBuilder();
        for (String mod : TESTED_MODS) {
            mods.append(mods.isEmpty() ? "" : ", ").append(mod).append(": ").append(ModList.get().isLoaded(mod));
        }
        // Logs the count of distinct types together with the mod states, so a passing run still
        // shows which add-ons were present.
        ComputingAges.LOGGER.info("everyDeviceIsCovered checked {} types ({})", types.size(), mods);
        // One assertion for all problems, with the whole list as its message.
        helper.assertTrue(problems.isEmpty(), String.join("\n", problems));
        helper.succeed();
    }

    /** What a test program managed to write, one line per answer. */
    static List<String> results(ComputerBlockEntity computer) {
        // A computer that is not running, or has no file system, yields no lines rather than
        // failing. Waiting tests keep polling in that case.
        FileSystem fs = computer.getMachine() == null ? null : computer.getMachine().fileSystem();
        String text = fs == null ? null : fs.read("result");
        // The -1 limit keeps trailing empty strings: "a\n" gives ["a", ""]. A file ending in a
        // newline therefore counts one extra line in the size checks.
        return text == null ? List.of() : List.of(text.split("\n", -1));
    }

    /**
     * The failure message of most tests: the lines read so far, followed by what the program
     * printed on its screen, which usually shows a Lua error.
     */
    static String report(ComputerBlockEntity computer) {
        return results(computer) + "\nscreen:\n"
                + (computer.getMachine() == null ? "" : computer.getMachine().terminal().contents());
    }

    /**
     * A camera draws its view into a window of the screen, turns its head within its limits,
     * refuses bad arguments and reports its removal.
     */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void cameraIsAPeripheral(GameTestHelper helper) {
        // The computer sits at y=1 with the camera right above it, so the program reaches the
        // camera as 'top'.
        BlockPos pos = new BlockPos(3, 1, 5);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        BlockPos camera = pos.above();
        // A floor-mounted camera facing north. The program's first angle() expects yaw 0 and pitch
        // 0 from this placement.
        helper.setBlock(camera, CABlocks.CAMERA.getDefaultState()
                .setValue(CameraBlock.FACE, AttachFace.FLOOR).setValue(CameraBlock.FACING, Direction.NORTH));
        // Each angle() call appends "yaw pitch". The two get_pixel reads sample the screen after
        // the red fill and the first draw. Each pcall line appends the error of one refused call:
        // a string yaw, a NaN yaw, and a missing pitch. The oversized draws, the hide and the
        // final set_angle(0, 0) run before AddonDeviceGameTests.tail. Their effects are checked
        // through the terminal and the block entity, not through results.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local cam = peripheral.wrap('top')",
                "local r = {cam.type()}",
                "local function angle() local a = cam.angle() r[#r + 1] = a.yaw .. ' ' .. a.pitch end",
                "angle()",
                "gfx.rect(1, 1, 306, 171, 'red', true)",
                "cam.draw(11, 21, 40, 30)",
                "r[#r + 1] = tostring(gfx.get_pixel(14, 36))",
                "r[#r + 1] = tostring(gfx.get_pixel(60, 36))",
                "cam.turn(30, 10) angle()",
                "cam.turn(-400) angle()",
                "cam.set_angle(-20, 120) angle()",
                "r[#r + 1] = pcall(cam.turn, 'left').error",
                "r[#r + 1] = pcall(cam.set_angle, 0 / 0, 0).error",
                "r[#r + 1] = pcall(cam.set_angle, 10).error",
                "cam.draw(-1e9, -1e9, 2e9, 2e9)",
                "cam.hide()",
                "cam.draw(1, 1, 1e300, 1)",
                "cam.set_angle(0, 0)",
                AddonDeviceGameTests.tail("cam.angle", "camera removed")));
        // The camera's absolute position packed into a long. It identifies this camera in the
        // terminal's video records.
        long lens = helper.absolutePos(camera).asLong();
        helper.startSequence()
                .thenWaitUntil(() -> {
                    var r = results(computer);
                    // Exactly ten lines are wanted before the camera is removed. The eleventh line
                    // only appears after the removal step that follows. The expected values
                    // include set_angle(-20, 120) reading back as "-20 90".
                    helper.assertTrue(r.size() == 10
                            && r.get(0).equals("camera")
                            && r.get(1).equals("0 0")
                            && r.get(2).equals("nil")
                            && r.get(3).equals("14")
                            && r.get(4).equals("30 10")
                            && r.get(5).equals("-10 10")
                            && r.get(6).equals("-20 90")
                            // bad arguments are refused with an error
                            && r.get(7).endsWith("bad argument #1 to 'turn' (number expected, got string)")
                            && r.get(8).endsWith("bad argument #1 to 'set_angle' (angle is not a finite number)")
                            && r.get(9).endsWith("bad argument #2 to 'set_angle' (number expected, got no value)"),
                            "camera: " + report(computer));
                    // After a draw far outside the screen, a hide, and a draw with an overflowing
                    // width, the terminal must hold exactly one video record for this lens, with
                    // exactly these numbers.
                    helper.assertTrue(computer.getMachine().terminal().videos()
                            .equals(List.of(new Terminal.Video(lens, 0, 0, 306, 1))),
                            "the window of the camera: " + computer.getMachine().terminal().videos());
                    // Checks the block entity itself, not the Lua view: the final set_angle(0, 0)
                    // must have reached the head.
                    var head = (CameraBlockEntity) helper.getBlockEntity(camera);
                    // Both angles must be exactly zero on the block entity.
                    helper.assertTrue(head.yaw() == 0 && head.pitch() == 0, "the head points back ahead");
                }).thenExecute(() -> helper.setBlock(camera, Blocks.AIR))
                .thenWaitUntil(() -> helper.assertTrue(results(computer).size() == 11
                                && results(computer).getLast().equals("true"),
                        "camera removed: " + report(computer)))
                .thenSucceed();
    }

    /** The relay and the card reader, read and set from a computer between them. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void relayAndCardReaderArePeripherals(GameTestHelper helper) {
        // The relay and the card reader sit on either side of the computer. In the program,
        // 'right' reaches the relay placed west and 'left' the reader placed east.
        BlockPos pos = new BlockPos(3, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        // the relay stands on stone
        helper.setBlock(pos.west().below(), Blocks.SMOOTH_STONE);
        helper.setBlock(pos.west(), CABlocks.RELAY.getDefaultState());
        helper.setBlock(pos.east(), CABlocks.CARD_READER.getDefaultState());
        // The reader's inventory is filled directly, before the program starts, so its first read
        // already sees a card.
        var reader = (CardReaderBlockEntity) helper.getBlockEntity(pos.east());
        var card = new ItemStack(CAItems.PUNCH_CARD.get());
        // A card of twelve rows with only the first one punched. The program expects c.card(1) to
        // return all 12 rows with 247 first, and c.card(2) to be nil, since there is one card.
        int[] rows = new int[12];
        rows[0] = 247;
        card.set(CADataComponents.PUNCH_CARD.get(), new PunchCardData(rows));
        // Slot 0 holds the only card, which the program reads as position "1/1:1".
        reader.cards.setStackInSlot(0, card);
        // The relay is read before and after set_normally_closed(true). The quarter-second sleep
        // lets its output settle before it is read. The twelve values are written in one go, in
        // the order of the expected list below.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local r = peripheral.wrap('right')",
                "local before = r.normally_closed()",
                "r.set_normally_closed(true)",
                "sleep(0.25)",
                "local c = peripheral.wrap('left')",
                "local p = c.position()",
                "local o = c.outputs()",
                "local holes = c.card(1)",
                "fs.write('result', table.concat({r.type(), tostring(before), tostring(r.normally_closed()), tostring(r.output()), tostring(r.coil()),",
                "  c.type(), p.card .. '/' .. p.cards .. ':' .. p.row, tostring(o.front), tostring(holes[1]), tostring(#holes),",
                "  tostring(c.card(2)), tostring(p.reset)}, '\\n'))"));
        // Passes once the whole list matches. Before the program finishes, results() may be empty
        // or partial, and the check is retried.
        helper.succeedWhen(() -> helper.assertTrue(results(computer).equals(List.of(
                        "relay", "false", "true", "15", "false",
                        "card_reader", "1/1:1", "7", "247", "12", "nil", "false")),
                "relay, card reader: " + report(computer)));
    }

    /** A card reader shows the first row of its card on insertion and again once a held reset is released. */
    @GameTest(template = PLATFORM)
    public static void cardReaderGivesItsFirstRowAfterAReset(GameTestHelper helper) {
        // No computer is involved: the reader's outputs are read straight from its block entity.
        BlockPos pos = new BlockPos(2, 2, 2);
        helper.setBlock(pos, CABlocks.CARD_READER.getDefaultState());
        var reader = (CardReaderBlockEntity) helper.getBlockEntity(pos);
        var card = new ItemStack(CAItems.PUNCH_CARD.get());
        // Only row 0 is punched, with 9. The reader's front output must mirror it.
        int[] rows = new int[12];
        rows[0] = 9;
        card.set(CADataComponents.PUNCH_CARD.get(), new PunchCardData(rows));
        reader.cards.setStackInSlot(0, card);

        // Inserting the card alone already shows its first row.
        helper.assertTrue(reader.outputs()[0] == 9, "first row on insertion: " + reader.outputs()[0]);
        // While reset is held the output drops to 0, and releasing it must bring row 0 back.
        reader.setResetHeld(true);
        helper.assertTrue(reader.outputs()[0] == 0, "held: " + reader.outputs()[0]);
        reader.setResetHeld(false);
        helper.assertTrue(reader.outputs()[0] == 9, "released: " + reader.outputs()[0]);
        helper.succeed();
    }

    /** The coil winder, the lithography machine and the crystal puller, read from a computer. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void precisionMachinesArePeripherals(GameTestHelper helper) {
        // The computer sits at y=3, so the depot two blocks under the winder lands on y=1.
        BlockPos pos = new BlockPos(1, 3, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());

        // the coil winder, with wire and an iron core on the depot below
        BlockPos winder = pos.east();
        // The iron core is set onto the depot below, not into the winder. The program's m.item()
        // expects to report it.
        BlockPos depot = winder.below(2);
        helper.setBlock(depot, AllBlocks.DEPOT.getDefaultState());
        helper.setBlock(winder, CABlocks.COIL_WINDER.getDefaultState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        var coil = (CoilWinderBlockEntity) helper.getBlockEntity(winder);
        // Slot 0 takes the wire. Passing simulate=false makes the insertion real.
        coil.inventory.insertItem(0, new ItemStack(CAItems.MAGNET_WIRE.get(), 4), false);
        var core = (DepotBlockEntity) helper.getBlockEntity(depot);
        // Sets the depot's held item directly. The program expects the winder to report this item
        // and an electromagnet recipe.
        core.setHeldItem(new ItemStack(CAItems.IRON_CORE.get()));

        // the lithography machine, with a UV lamp
        BlockPos litho = pos.above();
        // The machines face north.
        helper.setBlock(litho, CABlocks.LITHOGRAPHY_MACHINE.getDefaultState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        var lithography = (LithographyMachineBlockEntity) helper.getBlockEntity(litho);
        // The UV lamp goes into slot 1. The program's l.tier() expects "1" with it in place.
        lithography.inventory.insertItem(1, new ItemStack(CAItems.UV_LAMP.get()), false);

        BlockPos puller = pos.west();
        // The crystal puller is found by type rather than by side.
        helper.setBlock(puller, CABlocks.CRYSTAL_PULLER.getDefaultState());

        // Nothing is driven by a motor in this test, so the expected answers are "too_slow", not
        // running, and progress 0 for both the winder and the puller.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local m = peripheral.wrap('left')",
                "local item, recipe = m.item(), m.recipe()",
                "local l = peripheral.wrap('top')",
                "local p = peripheral.find('crystal_puller')",
                "fs.write('result', table.concat({m.type(), item and item.name or 'none', recipe and recipe.output or 'none', tostring(m.problem()),",
                "  tostring(m.running()), tostring(m.progress()), tostring(m.tier()), l.type(), tostring(l.tier()),",
                "  tostring(l.problem()), p.type(), tostring(p.problem()), tostring(p.running()), tostring(p.progress()),",
                "  tostring(p.max_speed())}, '\\n'))"));
        // The expected list has fifteen entries. The puller's max_speed must be 32.
        helper.succeedWhen(() -> helper.assertTrue(results(computer).equals(List.of(
                        "coil_winder", "computingages:iron_core", "computingages:electromagnet", "too_slow", "false", "0",
                        "0", "lithography_machine", "1", "nil",
                        "crystal_puller", "too_slow", "false", "0", "32")),
                "machines: " + report(computer)));
    }

    /** A note block is read, tuned and played from a computer, and reports its removal. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void noteBlockIsAPeripheral(GameTestHelper helper) {
        // The note block west of the computer is reached as 'right'. The one above it is reached
        // as 'top'.
        BlockPos pos = new BlockPos(3, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        // gold below makes it a bell
        BlockPos bell = pos.west();
        // A gold block under a note block gives it the bell instrument, which nb.instrument() must
        // report.
        helper.setBlock(bell, Blocks.NOTE_BLOCK);
        helper.setBlock(bell.below(), Blocks.GOLD_BLOCK);
        // a block above keeps this one from playing
        BlockPos muffled = pos.above();
        // The stone above the second note block keeps it from sounding, so top.play() must return
        // false.
        helper.setBlock(muffled, Blocks.NOTE_BLOCK);
        helper.setBlock(muffled.above(), Blocks.STONE);
        // set_note(30) is read twice: at once ("still"), where the old 0 is expected, and after a
        // short sleep, where 24 is expected. 24 is the highest value the vanilla NOTE property
        // allows. A string argument must fail. After the first write, the program sleeps, calls
        // nb.note() on the removed block, and appends whether its error mentions the removal.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local nb, top = peripheral.wrap('right'), peripheral.wrap('top')",
                "local before = nb.note()",
                "nb.set_note(30)",
                "local bad = pcall(nb.set_note, 'high')",
                "local still = nb.note()",
                "sleep(0.1)",
                "local r = {nb.type(), tostring(before), tostring(still), tostring(nb.note()), nb.instrument(), tostring(nb.play()),",
                "  tostring(top.play()), tostring(bad.ok)}",
                "fs.write('result', table.concat(r, '\\n'))",
                // once the block is removed, a call fails with an error
                "sleep(0.5)",
                "local gone = pcall(nb.note)",
                "fs.write('result', table.concat(r, '\\n') .. '\\n' .. tostring(string.find(gone.error, 'note block removed') ~= nil))"));
        // The eight lines written before the block is removed. The removal check expects one more
        // line after these.
        var read = List.of("note_block", "0", "0", "24", "bell", "true", "false", "false");
        // A sequence, because the removal must happen only after the first answers are in.
        helper.startSequence()
                .thenWaitUntil(() -> helper.assertTrue(results(computer).equals(read),
                        "note block: " + report(computer)))
                .thenExecute(() -> {
                    // The tuning must have reached the block state itself.
                    helper.assertBlockProperty(bell, NoteBlock.NOTE, 24);
                    // Removing the block is what makes the program's later nb.note() call fail.
                    helper.setBlock(bell, Blocks.AIR);
                })
                .thenWaitUntil(() -> helper.assertTrue(results(computer).size() == read.size() + 1
                                && results(computer).getLast().equals("true"),
                        "removed note block: " + report(computer)))
                .thenSucceed();
    }

    /** The Create kinetic blocks, read and driven from a computer. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void createKineticBlocksArePeripherals(GameTestHelper helper) {
        // Computer in the middle: motor east, controller west, sticker above, gearshift north.
        BlockPos pos = new BlockPos(3, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        // The motor starts at 32. The program sets 64, and the block entity is checked for 64 at
        // the end.
        CAGameTests.motor(helper, pos.east(), Direction.EAST, 32);
        helper.setBlock(pos.west(), AllBlocks.ROTATION_SPEED_CONTROLLER.getDefaultState());
        // The sticker faces up, away from the computer.
        helper.setBlock(pos.above(), AllBlocks.STICKER.getDefaultState().setValue(BlockStateProperties.FACING, Direction.UP));
        helper.setBlock(pos.north(), AllBlocks.SEQUENCED_GEARSHIFT.getDefaultState());
        // the speedometer and the stressometer, reached over data cables
        helper.setBlock(new BlockPos(1, 1, 1), AllBlocks.SPEEDOMETER.getDefaultState());
        for (int x = 1; x <= 3; x++) helper.setBlock(new BlockPos(x, 1, 2), CABlocks.DATA_CABLE.getDefaultState());
        helper.setBlock(new BlockPos(3, 1, 3), CABlocks.DATA_CABLE.getDefaultState());
        helper.setBlock(new BlockPos(1, 1, 3), AllBlocks.STRESSOMETER.getDefaultState());
        // set_target_speed(1000) must read back as 256. The sticker's extend, extend again,
        // retract and toggle calls return "true, false, true, true" in that order. gear.rotate(90,
        // 3) must be refused. The meters are not on the motor's network, so they read 0 and "0/0".
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local motor, ctrl = peripheral.wrap('left'), peripheral.wrap('right')",
                "local sticker, gear = peripheral.wrap('top'), peripheral.wrap('front')",
                "motor.set_generated_speed(64)",
                "ctrl.set_target_speed(1000)",
                "gear.rotate(-90, 2)",
                "local moved = sticker.extend()",
                "local again = sticker.extend()",
                "sleep(0.25)",
                "local out = sticker.extended()",
                "local back = sticker.retract()",
                "local toggled = sticker.toggle()",
                "local speedo, stress = peripheral.find('speedometer'), peripheral.find('stressometer')",
                "local bad = pcall(gear.rotate, 90, 3)",
                "fs.write('result', table.concat({motor.type(), tostring(motor.generated_speed()), ctrl.type(), tostring(ctrl.target_speed()),",
                "  gear.type(), tostring(gear.running() ~= nil), tostring(moved), tostring(again), tostring(out), tostring(back),",
                "  tostring(toggled), tostring(sticker.attached()), speedo.type(), tostring(speedo.speed()), stress.type(),",
                "  tostring(stress.stress()) .. '/' .. tostring(stress.capacity()), tostring(bad.ok)}, '\\n'))"));
        // Besides the Lua answers, checks the block entities themselves, so a value the Lua side
        // merely echoes cannot pass.
        helper.succeedWhen(() -> {
            helper.assertTrue(results(computer).equals(List.of(
                            "creative_motor", "64", "speed_controller", "256", "sequenced_gearshift", "true", "true", "false",
                            "true", "true", "true", "false", "speedometer", "0", "stressometer", "0/0", "false")),
                    "kinetics: " + report(computer));
            // One rotate call must leave two instructions on the gearshift.
            var gearshift = (SequencedGearshiftBlockEntity) helper.getBlockEntity(pos.north());
            helper.assertTrue(gearshift.getInstructions().size() == 2, "the gearshift was given its turn and an end");
            helper.assertTrue(((CreativeMotorBlockEntity) helper.getBlockEntity(pos.east()))
                    .generatedSpeed.getValue() == 64, "motor");
            helper.assertTrue(((SpeedControllerBlockEntity)
                    helper.getBlockEntity(pos.west())).targetSpeed.getValue() == 256, "the controller's speed is bounded like its value box");
        });
    }

    /** A display link writes lines onto a sign, and a nixie tube shows text in a colour. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void displayLinkAndNixieTubeArePeripherals(GameTestHelper helper) {
        // The display link is reached through a data cable and found by type, not adjacency to the
        // computer.
        BlockPos pos = new BlockPos(1, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        BlockPos cable = pos.east();
        helper.setBlock(cable, CABlocks.DATA_CABLE.getDefaultState());
        BlockPos link = cable.above();
        // The link sits on the cable, facing up.
        helper.setBlock(link, AllBlocks.DISPLAY_LINK.getDefaultState().setValue(DisplayLinkBlock.FACING, Direction.UP));
        // the sign the link targets
        BlockPos sign = new BlockPos(4, 2, 3);
        helper.setBlock(sign.below(), Blocks.SMOOTH_STONE);
        helper.setBlock(sign, Blocks.OAK_SIGN);
        var linkBe = (DisplayLinkBlockEntity) helper.getBlockEntity(link);
        // Targeting takes an absolute position, so the relative one is converted first.
        linkBe.target(helper.absolutePos(sign));

        BlockPos nixie = pos.west();
        helper.setBlock(nixie.below(), Blocks.SMOOTH_STONE);
        // Starts orange, so the red test below proves that set_text changed the block.
        helper.setBlock(nixie, AllBlocks.NIXIE_TUBES.get(DyeColor.ORANGE).getDefaultState());

        // write('Hello') on row 1, then set_cursor(1, 2) and write('World') put the cursor at
        // column 1+5=6 of row 2, so c reads "6,2". set_color('mauve') must be refused.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local d = peripheral.find('display_link')",
                "d.clear()",
                "d.write('Hello')",
                "d.set_cursor(1, 2)",
                "d.write('World')",
                "local c = d.cursor()",
                "local size = d.size()",
                "d.update()",
                "local n = peripheral.find('nixie_tube')",
                "n.set_text('42', 'red')",
                "local bad = pcall(n.set_color, 'mauve')",
                "fs.write('result', table.concat({d.type(), c.x .. ',' .. c.y, tostring(size.rows), n.type(), tostring(bad.ok)}, '\\n'))"));
        helper.succeedWhen(() -> {
            helper.assertTrue(results(computer).equals(List.of("display_link", "6,2", "4", "nixie_tube", "false")),
                    "display link, nixie: " + report(computer));
            // what was written is what the link holds
            ListTag lines = linkBe.getSourceConfig().getList("ComputerSourceList", 8);
            helper.assertTrue(lines.size() == 2 && lines.getString(0).equals("Hello") && lines.getString(1).equals("World"),
                    "lines written into the link: " + lines);
            var tube = (NixieTubeBlockEntity) helper.getBlockEntity(nixie);
            helper.assertTrue(tube.getFullText().getString().equals("42"), "nixie text: " + tube.getFullText().getString());
            // A colour change shows up as the nixie block of another dye, not as a property.
            helper.assertTrue(helper.getBlockState(nixie).is(AllBlocks.NIXIE_TUBES.get(DyeColor.RED).get()), "the nixie turned red");
        });
    }

    /** A tag that is not a valid schedule is refused with a message saying why. */
    @GameTest(template = PLATFORM)
    public static void badSchedulesAreRefused(GameTestHelper helper) {
        // Schedules are parsed with the level's registries. The tests are kept in the world for
        // that reason, even though no block is placed.
        HolderLookup.Provider registries = helper.getLevel().registryAccess();
        // The reference case: the same builder with a known instruction and condition yields a
        // one-entry schedule.
        helper.assertTrue(DeviceAdapters.schedule(registries, scheduleTag("create:destination", "create:delay")).entries.size() == 1, "a good schedule is taken");

        // Each refusal changes one part of that good tag and checks that the VmError message
        // contains the given text.
        assertRefused(helper, registries, scheduleTag("create:destination", "create:nothing"), "unknown condition in entry 1");
        assertRefused(helper, registries, scheduleTag("create:teleport", "create:delay"), "unknown instruction 'create:teleport' in entry 1");
        // Upper-case letters are not valid in a resource location. Only the "bad schedule: "
        // prefix is matched, not the rest of the message.
        assertRefused(helper, registries, scheduleTag("create:destination", "Create:Delay"), "bad schedule: ");
        // An empty tag has no Entries at all.
        assertRefused(helper, registries, new CompoundTag(), "a schedule needs at least one entry");
        helper.succeed();
    }

    /** A schedule of one entry: an instruction and a single condition. */
    private static CompoundTag scheduleTag(String instruction, String condition) {
        // The instruction carries a "Text" field of "Mine" in its data.
        var destination = new CompoundTag();
        destination.putString("Id", instruction);
        var data = new CompoundTag();
        data.putString("Text", "Mine");
        destination.put("Data", data);
        // One condition with empty data. Conditions is a list of groups, each group a list of
        // conditions, so the single condition is wrapped twice.
        var wait = new CompoundTag();
        wait.putString("Id", condition);
        wait.put("Data", new CompoundTag());
        var group = new ListTag();
        group.add(wait);
        var groups = new ListTag();
        groups.add(group);
        var entry = new CompoundTag();
        entry.put("Instruction", destination);
        entry.put("Conditions", groups);
        var entries = new ListTag();
        entries.add(entry);
        // The top-level tag holds just "Entries", a list with one entry.
        var tag = new CompoundTag();
        tag.put("Entries", entries);
        return tag;
    }

    /**
     * Only a VmError counts as a refusal. Any other exception escapes and fails the test with its
     * own message.
     */
    private static void assertRefused(GameTestHelper helper, HolderLookup.Provider registries,
                                      CompoundTag tag, String message) {
        try {
            DeviceAdapters.schedule(registries, tag);
        } catch (VmError e) {
            // Substring match, so the wording around the expected text may vary.
            helper.assertTrue(e.getMessage().contains(message), "refused with: " + e.getMessage());
            return;
        }
        // Reached only when schedule() returned normally, that is, when the tag was accepted.
        helper.fail("accepted: " + tag);
    }

    /** The railway blocks, read from a computer while not on any track. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void railwayBlocksArePeripherals(GameTestHelper helper) {
        // The station, signal and observer stand next to a cable line, with no track anywhere, so
        // every train-related answer is the off-track one.
        BlockPos pos = new BlockPos(1, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        // Cables at x 2..4 beside the computer, with the three blocks one step south of them.
        for (int x = 2; x <= 4; x++) helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());
        helper.setBlock(new BlockPos(2, 2, 4), AllBlocks.TRACK_STATION.getDefaultState());
        helper.setBlock(new BlockPos(3, 2, 4), AllBlocks.TRACK_SIGNAL.getDefaultState());
        helper.setBlock(new BlockPos(4, 2, 4), AllBlocks.TRACK_OBSERVER.getDefaultState());
        // The station's name() must fail with an error mentioning it is not connected to a track.
        // The signal is forced red and read after a quarter-second sleep. It must report the state
        // "invalid", its forced-red flag must read true, and blocking_trains must fail.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local s = peripheral.find('station')",
                "local sig = peripheral.find('signal')",
                "local o = peripheral.find('track_observer')",
                // a station that is not on a track must say so with an error
                "local name = pcall(s.name)",
                "local present = pcall(s.train_present)",
                "local reach = pcall(s.can_reach, 'Base*')",
                "sig.set_forced_red(true)",
                "sleep(0.25)",
                "local blocking = pcall(sig.blocking_trains)",
                "fs.write('result', table.concat({s.type(), tostring(name.error:find('not connected to a track') ~= nil), tostring(present.ok),",
                "  tostring(reach.ok), tostring(s.assembling()), sig.type(), sig.state(), tostring(sig.forced_red()),",
                "  tostring(blocking.ok), o.type(), tostring(o.train_passing()), tostring(o.passing_train())}, '\\n'))"));
        // The observer sees no train: train_passing is false and passing_train is nil.
        helper.succeedWhen(() -> helper.assertTrue(results(computer).equals(List.of(
                        "station", "true", "false", "false", "false",
                        "signal", "invalid", "true", "false",
                        "track_observer", "false", "nil")),
                "railway: " + report(computer)));
    }

    /** The logistics blocks, read and set from a computer. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void logisticsBlocksArePeripherals(GameTestHelper helper) {
        // Cables at x 2..5 along z=3. The logistics blocks stand beside them at z=4, and the table
        // cloth at z=2.
        BlockPos pos = new BlockPos(1, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        for (int x = 2; x <= 5; x++) helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());

        // the packager sits on a chest so that list can be answered with something to count
        BlockPos packager = new BlockPos(2, 2, 4), chest = packager.below();
        // Ten copper ingots in the chest's first slot, which the program expects as the first
        // listed count.
        helper.setBlock(chest, Blocks.CHEST);
        ((ChestBlockEntity) helper.getBlockEntity(chest))
                .setItem(0, new ItemStack(Items.COPPER_INGOT, 10));
        // The packager faces up and sits on the chest.
        helper.setBlock(packager, AllBlocks.PACKAGER.getDefaultState()
                .setValue(BlockStateProperties.FACING, Direction.UP));
        helper.setBlock(new BlockPos(3, 2, 4), AllBlocks.PACKAGE_POSTBOXES.get(DyeColor.WHITE).getDefaultState());
        helper.setBlock(new BlockPos(4, 2, 4), AllBlocks.REDSTONE_REQUESTER.getDefaultState());
        helper.setBlock(new BlockPos(5, 2, 4), AllBlocks.STOCK_TICKER.getDefaultState());
        // Without HAS_BE the table cloth has no block entity, and the program could not find it as
        // a device.
        helper.setBlock(new BlockPos(5, 2, 2), AllBlocks.TABLE_CLOTHS.get(DyeColor.WHITE).getDefaultState()
                .setValue(TableClothBlock.HAS_BE, true));

        // Several results are joined into one line. For example, "2minecraft:stone3" is the
        // request size 2, followed by the second request's name and its count of 3. "falsetrue" is
        // the shop flag before and after setting wares. The last line says whether the second
        // redstone request and the second stock request went through, and both must fail.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local p = peripheral.find('packager')",
                "local listed = p.list()",
                "p.set_address('Base')",
                "local made = p.make_package()",
                "local pkg = p.package()",
                "if pkg then p.set_package_address('Mine') pkg = p.package() end",
                "local post = peripheral.find('postbox')",
                "post.set_address('Home')",
                "local r = peripheral.find('redstone_requester')",
                "r.set_request('minecraft:dirt', {name = 'minecraft:stone', count = 3})",
                "r.set_configuration('allow_partial')",
                "r.set_address('Mine')",
                "r.request()",
                "local twice = pcall(r.request)",
                "local req = r.get_request()",
                "r.set_crafting_request(1, 'minecraft:oak_planks', nil, 'minecraft:stick')",
                "local grid = r.get_request()",
                "local bad = pcall(r.set_request, 'minecraft:not_an_item')",
                "local t = peripheral.find('stock_ticker')",
                "local sent = t.request('Base', {name = 'minecraft:*', count = 5})",
                "local again = pcall(t.request, 'Base', {name = 'minecraft:*', count = 5})",
                "local cloth = peripheral.find('table_cloth')",
                "local was = cloth.shop()",
                "cloth.set_wares({name = 'minecraft:apple', count = 2})",
                "cloth.set_price_item('minecraft:emerald')",
                "cloth.set_price_count(5)",
                "cloth.set_address('Shop')",
                "fs.write('result', table.concat({p.type(), tostring(listed[1].count), p.address(), tostring(made), pkg and pkg.address or 'none',",
                "  pkg and tostring(#pkg.items) or 'none', post.type(), post.address(), tostring(post.configuration()),",
                "  tostring(post.set_configuration('send')), r.type(), tostring(#req) .. req[2].name .. req[2].count,",
                "  r.configuration(), r.address(), tostring(bad.ok), t.type(), tostring(sent), tostring(#t.stock()),",
                "  cloth.type(), tostring(was) .. tostring(cloth.shop()), cloth.wares()[1].name .. cloth.wares()[1].count,",
                "  cloth.price_item().name .. cloth.price_count(), cloth.address(), tostring(grid[2]) .. grid[3].name,",
                "  tostring(twice.ok) .. tostring(again.ok)}, '\\n'))"));
        // The stock ticker has nothing connected: request returns 0 and the stock list is empty.
        helper.succeedWhen(() -> helper.assertTrue(results(computer).equals(List.of(
                        "packager", "10", "Base", "true", "Mine", "1",
                        "postbox", "Home", "nil", "false",
                        "redstone_requester", "2minecraft:stone3", "allow_partial", "Mine", "false",
                        "stock_ticker", "0", "0",
                        "table_cloth", "falsetrue", "minecraft:apple2", "minecraft:emerald5", "Shop",
                        "nilminecraft:stick", "falsefalse")),
                "logistics: " + report(computer)));
    }

    /** The Simulated blocks, read and set from a computer. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void simulatedBlocksArePeripherals(GameTestHelper helper) {
        // This test only runs with the simulated mod loaded, and it passes without doing anything
        // otherwise.
        if (!ModList.get().isLoaded("simulated")) {
            helper.succeed();
            return;
        }
        BlockPos pos = new BlockPos(1, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        // Cables at x 2..5 along z=3, beside the blocks placed next.
        for (int x = 2; x <= 5; x++) helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());

        // Registry paths in the simulated namespace.
        String[] blocks = {"directional_linked_receiver", "modulating_linked_receiver", "docking_connector",
                "linked_typewriter", "white_nameplate"};
        for (int i = 0; i < blocks.length; i++) {
            // Blocks 0..3 go to x 2..5 at z=4. The fifth wraps around: 2 + 4 % 4 = 2, at z=2, on
            // the other side of the cables.
            BlockPos at = new BlockPos(2 + i % 4, 2, i < 4 ? 4 : 2);
            helper.setBlock(at.below(), Blocks.SMOOTH_STONE);
            // setBlock with a Block uses its default state. The lookup happens here, since this
            // test only runs with the mod present.
            helper.setBlock(at, BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("simulated", blocks[i])));
        }

        // The name plate must read back "Albatross" after set_name. The directional link's
        // read().angle must equal its angle(). The docking connector's name is bracketed so that
        // an empty name still shows as "[]".
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local d = peripheral.find('directional_link')",
                "local m = peripheral.find('modulating_link')",
                "local dock = peripheral.find('docking_connector')",
                "local typer = peripheral.find('linked_typewriter')",
                "local plate = peripheral.find('name_plate')",
                "plate.set_name('Albatross')",
                "local r = d.read()",
                "fs.write('result', table.concat({d.type(), tostring(type(d.angle())), m.type(), tostring(type(m.distance())), dock.type(),",
                "  '[' .. dock.connected_name() .. ']', typer.type(), tostring(#typer.pressed_keys()), plate.type(), plate.name(),",
                "  tostring(r.angle == d.angle())}, '\\n'))"));
        helper.succeedWhen(() -> helper.assertTrue(results(computer).equals(List.of(
                        "directional_link", "number", "modulating_link", "number", "docking_connector", "[]",
                        "linked_typewriter", "0", "name_plate", "Albatross", "true")),
                "simulated: " + report(computer)));
    }

    /** The steam vent and the propeller bearing, read from a computer. */
    @GameTest(template = PLATFORM, timeoutTicks = 300)
    public static void aeronauticsBlocksArePeripherals(GameTestHelper helper) {
        // Only runs with the aeronautics mod loaded, and passes without doing anything otherwise.
        if (!ModList.get().isLoaded("aeronautics")) {
            helper.succeed();
            return;
        }
        BlockPos pos = new BlockPos(1, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        for (int x = 2; x <= 3; x++) helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());
        // The steam vent and the propeller bearing sit beside the cables at z=4.
        helper.setBlock(new BlockPos(2, 2, 4), BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("aeronautics", "steam_vent")));
        helper.setBlock(new BlockPos(3, 2, 4), BuiltInRegistries.BLOCK.get(
                ResourceLocation.fromNamespaceAndPath("aeronautics", "propeller_bearing")));
        // kept is what set_amount(1) returns. The expected list wants 50. With nothing driving
        // them, the vent reads 0 and the bearing reads 0, 0 and inactive.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local v = peripheral.find('steam_vent')",
                "local b = peripheral.find('propeller_bearing')",
                "local kept = v.set_amount(1)",
                "local r = v.read()",
                "fs.write('result', table.concat({v.type(), tostring(kept), tostring(r.output), tostring(r.signal), tostring(v.filled()),",
                "  b.type(), tostring(b.thrust()), tostring(b.airflow()), tostring(b.active()), tostring(b.read().thrust)}, '\\n'))"));
        helper.succeedWhen(() -> helper.assertTrue(results(computer).equals(List.of(
                        "steam_vent", "50", "0", "0", "nil",
                        "propeller_bearing", "0", "0", "false", "0")),
                "aeronautics: " + report(computer)));
    }

    /** The cannon mounts, read and driven from a computer. */
    @GameTest(template = PLATFORM, timeoutTicks = 600)
    public static void bigCannonsMountsArePeripherals(GameTestHelper helper) {
        // Only runs with the createbigcannons mod loaded, and passes without doing anything
        // otherwise.
        if (!ModList.get().isLoaded("createbigcannons")) {
            helper.succeed();
            return;
        }
        BlockPos pos = new BlockPos(3, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());

        // a mount driven by two motors, carrying a barrel and its end
        BlockPos mount = pos.north();
        helper.setBlock(mount, bigCannonsBlock("cannon_mount"));
        // Two motors at 32: one below the mount facing up, one east of it facing west. The
        // program's shaft_speeds() then expects both shafts turning.
        CAGameTests.motor(helper, mount.below(), Direction.UP, 32);
        CAGameTests.motor(helper, mount.east(), Direction.WEST, 32);
        // The barrel is two above the mount with its end one block south, both set by hand.
        BlockPos barrel = mount.above(2);
        helper.setBlock(barrel, bigCannonsBlock("cast_iron_cannon_barrel").setValue(BlockStateProperties.FACING, Direction.NORTH));
        helper.setBlock(barrel.south(), bigCannonsBlock("cast_iron_cannon_end").setValue(BlockStateProperties.FACING, Direction.SOUTH));
        // setting the blocks does not join them into a cannon the way placing them does
        joinCannonBlock(helper, barrel);
        joinCannonBlock(helper, barrel.south());
        // and a fixed mount with nothing on it
        helper.setBlock(pos.east(), bigCannonsBlock("fixed_cannon_mount"));

        // aim before assemble and a second assemble must both fail. aim(190, 20) is followed by a
        // wait of up to 200 sleeps of 0.05 s for on_target. The first write holds twenty answers.
        // The script then releases, aims again and disassembles, and writes a second file,
        // "after". Its first four lines must be nil, false, false, false, followed by the fixed
        // mount's error.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local c = peripheral.find('cannon_mount')",
                "local f = peripheral.find('fixed_cannon_mount')",
                "local early = pcall(c.aim, 0, 0)",
                "c.assemble()",
                "local again = pcall(c.assemble)",
                "local yaw0 = c.yaw()",
                "c.aim(190, 20)",
                "local t = c.target()",
                "local lim = c.pitch_limits()",
                "local n = 0",
                "while not c.on_target() and n < 200 do sleep(0.05) n = n + 1 end",
                "local speeds = c.shaft_speeds()",
                "local rate = pcall(c.set_fire_rate, 5)",
                "c.fire()",
                "f.aim(100, -5)",
                "sleep(0.1)",
                "fs.write('result', table.concat({c.type(), tostring(early.ok), tostring(again.ok), tostring(c.assembled()), tostring(c.cannon()),",
                "  tostring(yaw0), t.yaw .. ',' .. t.pitch, tostring(lim.min < 0 and lim.max > 20), tostring(c.on_target()), tostring(c.yaw()),",
                "  tostring(c.pitch()), tostring(speeds.yaw ~= 0 and speeds.pitch ~= 0), type(c.strength()), tostring(c.fire_rate()),",
                "  tostring(rate.ok), f.type(), tostring(f.yaw()), tostring(f.pitch()), tostring(f.assembled()), tostring(f.cannon())}, '\\n'))",
                "sleep(1)",
                "c.release()",
                "local held = c.target()",
                "c.aim(185, 20)",
                "sleep(0.1)",
                "c.disassemble()",
                "local gone = pcall(c.aim, 0, 0)",
                "local fixed = pcall(f.assemble)",
                "fs.write('after', table.concat({tostring(held), tostring(c.assembled()), tostring(gone.ok), tostring(fixed.ok), fixed.error}, '\\n'))"));
        // A one-element array, because the lambda below cannot assign a captured local. It makes
        // the barrel direction check run on one tick only.
        boolean[] pointed = {false};
        // succeedWhen reruns this block every tick until it passes. Each failed assertion just
        // ends that attempt.
        helper.succeedWhen(() -> {
            helper.assertTrue(results(computer).equals(List.of(
                            "cannon_mount", "false", "false", "true", "big_cannon", "180", "190,20", "true", "true", "190", "20", "true", "number",
                            "nil", "false", "fixed_cannon_mount", "45", "-5", "false", "nil")),
                    "big cannons: " + report(computer));
            // checked once, while the barrel still points where it was aimed
            if (!pointed[0]) {
                // Contraption entities within 4 blocks of the mount. Exactly one, the assembled
                // cannon, is wanted.
                List<AbstractContraptionEntity> cannons = helper.getLevel().getEntitiesOfClass(
                        AbstractContraptionEntity.class,
                        new AABB(helper.absolutePos(mount)).inflate(4.0));
                helper.assertTrue(cannons.size() == 1, "one cannon on the mount, found " + cannons.size());
                var cannon = cannons.getFirst();
                // The world-space vector from the contraption's origin block centre to the centre
                // of the block north of it. With the barrel built along north, this is the
                // direction the barrel points.
                var aim = cannon.toGlobalVector(Vec3.atCenterOf(BlockPos.ZERO.north()), 1.0f)
                        .subtract(cannon.toGlobalVector(Vec3.atCenterOf(BlockPos.ZERO), 1.0f));
                // Positive x and y mean the barrel points a little east and upward, matching the
                // aim of yaw 190 and pitch 20.
                helper.assertTrue(aim.x > 0.1 && aim.y > 0.2, "at yaw 190 (north, a little east) and pitch 20 (raised), the barrel points " + aim);
                pointed[0] = true;
            }
            // Read straight from the file system. The file is absent until the second half of the
            // program has run, and the assertion then retries.
            var after = computer.getMachine().fileSystem().read("after");
            helper.assertTrue(after != null && after.startsWith("nil\nfalse\nfalse\nfalse\n")
                    && after.contains("no cannon to assemble"), "after: " + after + "\n" + report(computer));
            // After disassembly the barrel position must hold the barrel block again.
            helper.assertTrue(helper.getBlockState(barrel).getBlock() == bigCannonsBlock("cast_iron_cannon_barrel").getBlock(),
                    "the cannon is blocks again");
            // A negative sequenced limit is the test's sign that the yaw shaft was let go after
            // disassembly.
            helper.assertTrue(yawShaftLimit(helper.getBlockEntity(mount)) < 0,
                    "the shafts of the mount disassembled while aimed are free again");
        });
    }

    /** The sequenced angle limit of the mount's yaw interface, read by reflection. */
    private static double yawShaftLimit(BlockEntity mount) {
        // Calls the public getYawInterface and getSequencedAngleLimit methods by name, so this
        // class needs no compile-time link to the createbigcannons mod.
        try {
            var shaft = mount.getClass().getMethod("getYawInterface").invoke(mount);
            // The limit may come back as any Number and is widened to double.
            return ((Number) shaft.getClass().getMethod("getSequencedAngleLimit").invoke(shaft)).doubleValue();
        } catch (ReflectiveOperationException e) {
            // A missing method surfaces as a clear test failure instead of a bare reflection
            // error.
            throw new IllegalStateException("this version of Create Big Cannons has no yaw interface", e);
        }
    }

    private static BlockState bigCannonsBlock(String id) {
        // Resolved at call time, inside tests that already checked the mod is loaded.
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath("createbigcannons", id)).defaultBlockState();
    }

    /** Joins a cannon block to its neighbours the way placing it would, by reflection. */
    private static void joinCannonBlock(GameTestHelper helper, BlockPos pos) {
        // Calls the static onPlace(Level, BlockPos) of the mod's BigCannonBlock class. The
        // invocation target is null because the method is static.
        try {
            // looked up through the mod's own class loader
            var block = helper.getBlockState(pos).getBlock();
            // The class is loaded through the block's own class loader without initialising it,
            // since the test class may not see the mod's classes directly. The position is passed
            // as absolute, because onPlace works on the world.
            Class.forName("rbasamoyai.createbigcannons.cannons.big_cannons.BigCannonBlock",
                            false, block.getClass().getClassLoader())
                    .getMethod("onPlace", Level.class, BlockPos.class)
                    .invoke(null, helper.getLevel(), helper.absolutePos(pos));
        } catch (ReflectiveOperationException e) {
            // Any reflection failure becomes an IllegalStateException, failing the test with this
            // message.
            throw new IllegalStateException("this version of Create Big Cannons places cannon blocks another way", e);
        }
    }

    /** The default state of a block of another mod. */
    static BlockState modBlock(String mod, String id) {
        // Shared with other test classes. The id is looked up each time it is called.
        return BuiltInRegistries.BLOCK.get(ResourceLocation.fromNamespaceAndPath(mod, id)).defaultBlockState();
    }

    /** A block on smooth stone, turned to the given facing if it has one. */
    static void placeFacing(GameTestHelper helper, BlockPos pos, BlockState state, Direction facing) {
        // Sets smooth stone under the block first, so it has something to stand on.
        helper.setBlock(pos.below(), Blocks.SMOOTH_STONE);
        // Through with(), a block with no "facing" property, or one that does not allow the given
        // direction, is placed in its default state.
        helper.setBlock(pos, with(state, "facing", facing));
    }

    /** The state with the named property set, if it has one that allows the value. */
    static BlockState with(BlockState state, String name, Comparable value) {
        // Raw Property types let one method set values of any property type. A match needs both
        // the name and an allowed value, so with(state, "facing", UP) on a block that only faces
        // horizontally finds no match.
        for (Property property : state.getProperties())
            if (property.getName().equals(name) && property.getPossibleValues().contains(value))
                return (BlockState) state.setValue(property, value);
        // Without a match the state comes back unchanged rather than failing.
        return state;
    }

    /**
     * The Create Crafts & Additions blocks, read and driven from a computer, and a Digital
     * Adapter driving a speed controller and writing lines.
     */
    @GameTest(template = PLATFORM, timeoutTicks = 400)
    public static void craftsAdditionsBlocksArePeripherals(GameTestHelper helper) {
        // Only runs with the createaddition mod loaded, and passes without doing anything
        // otherwise.
        if (!ModList.get().isLoaded("createaddition")) {
            helper.succeed();
            return;
        }
        BlockPos pos = new BlockPos(1, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        // Cables at x 2..5 along z=3, with one machine on each side at every step.
        for (int x = 2; x <= 5; x++) helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());

        // a row of machines on each side of the cable
        String[] south = {"electric_motor", "servo_motor", "modular_accumulator", "portable_energy_interface"};
        // Index i puts south[i] at (2+i, 2, 4) and north[i] at (2+i, 2, 2). The digital adapter,
        // i=1, lands at (3, 2, 2), which the end of the test reads by reflection.
        String[] north = {"redstone_relay", "digital_adapter", "electric_pump", "liquid_blaze_burner"};
        for (int i = 0; i < 4; i++) {
            // Each machine is asked to face up. A machine whose facing property does not allow UP
            // keeps its default state.
            placeFacing(helper, new BlockPos(2 + i, 2, 4), modBlock("createaddition", south[i]), Direction.UP);
            placeFacing(helper, new BlockPos(2 + i, 2, 2), modBlock("createaddition", north[i]), Direction.UP);
        }

        // creative energy under the electric motor, and another one wrapped by its position
        BlockPos motor = new BlockPos(2, 2, 4);
        // The creative energy block under the electric motor. The program's last value, m.energy()
        // > 0, expects it to have supplied energy.
        helper.setBlock(motor.below(), modBlock("createaddition", "creative_energy"));
        // The second creative energy block stands past the end of the cables. The program reaches
        // it only through its type and position.
        helper.setBlock(new BlockPos(6, 2, 3), modBlock("createaddition", "creative_energy"));
        // The "energy@x,y,z" address uses absolute coordinates, so the relative position is
        // converted before it is put into the program.
        BlockPos energy = helper.absolutePos(new BlockPos(6, 2, 3));
        // the speed controller the adapter drives
        BlockPos controller = new BlockPos(3, 2, 1);
        // The controller is north of the digital adapter at (3, 2, 2), so
        // d.set_target_speed('north', 64) reaches it.
        helper.setBlock(controller, AllBlocks.ROTATION_SPEED_CONTROLLER.getDefaultState());

        // a device can be wrapped by its type and absolute position: "energy@x,y,z"
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local m, s = peripheral.find('electric_motor'), peripheral.find('servo_motor')",
                "local acc, pei = peripheral.find('modular_accumulator'), peripheral.find('portable_energy_interface')",
                "local relay, d = peripheral.find('redstone_relay'), peripheral.find('digital_adapter')",
                "local pump, burner = peripheral.find('electric_pump'), peripheral.find('liquid_blaze_burner')",
                "local e = peripheral.wrap('energy@" + energy.getX() + "," + energy.getY() + "," + energy.getZ() + "')",
                "local turn = m.rotate(90, 32)",
                "local move = m.translate(-2, 64)",
                "local bad = pcall(m.set_speed, 'fast')",
                "m.set_speed(48)",
                "s.set_speed(16)",
                "s.set_min_angle(45)",
                "s.set_max_angle(200)",
                "s.assemble()",
                "pump.set_speed(100000)",
                "d.print('Hello')",
                "d.print('World')",
                "local line = d.line()",
                "d.set_line(1)",
                "d.clear_line()",
                "local kept = d.set_line(40)",
                "d.set_target_speed('north', 64)",
                "local side = pcall(d.target_speed, 'left')",
                "sleep(0.25)",
                "local r = {m.type(), tostring(turn), tostring(move), tostring(bad.ok), tostring(m.speed()), tostring(m.active()),",
                "  tostring(m.stress_capacity()), tostring(m.energy_consumption()), tostring(m.max_insert()), tostring(m.max_extract()),",
                "  s.type(), tostring(s.speed()), tostring(s.min_angle()), tostring(s.max_angle()), tostring(s.angle()),",
                "  tostring(s.target_angle()), tostring(s.assembled()), tostring(s.active()), tostring(s.energy_consumption()),",
                "  acc.type(), tostring(acc.energy()), tostring(acc.capacity()), tostring(acc.percent()), acc.width() .. 'x' .. acc.height(),",
                "  acc.max_insert() .. '/' .. acc.max_extract(),",
                "  pei.type(), tostring(pei.energy()), tostring(pei.capacity() >= 0), tostring(pei.connected()),",
                "  pei.max_insert() .. '/' .. pei.max_extract(),",
                "  relay.type(), tostring(relay.throughput()), tostring(relay.powered()), relay.max_insert() .. '/' .. relay.max_extract(),",
                "  d.type(), tostring(line), tostring(kept), tostring(d.max_lines()), tostring(d.target_speed('north')), tostring(side.ok),",
                "  d.kinetic_speed('up') .. d.kinetic_stress('up') .. d.kinetic_capacity('up'), tostring(d.kinetic_top_speed()),",
                "  d.pulley_distance('east') .. d.piston_distance('east') .. d.bearing_angle('east'),",
                "  d.elevator_floor('east') .. tostring(d.elevator_arrived('east')) .. d.elevator_floors('east'),",
                "  tostring(d.elevator_floor_name('east', 1)), tostring(d.goto_elevator_floor('east', 1)),",
                "  tostring(d.duration_angle(90, 32)), tostring(d.duration_distance(10, 64)),",
                "  pump.type(), tostring(pump.speed()), tostring(pump.active()), tostring(pump.energy_consumption()),",
                "  burner.type(), burner.heat(), tostring(burner.burn_time()),",
                "  e.type(), tostring(e.energy() == e.energy_capacity()), tostring(m.energy() > 0)}",
                "s.set_target_angle(-30)",
                "s.disassemble()",
                "sleep(0.1)",
                "r[#r + 1] = s.min_angle() .. '/' .. s.max_angle()",
                "fs.write('result', table.concat(r, '\\n'))",
                // once the motor is removed, a call fails with an error
                "sleep(0.5)",
                "local gone = pcall(m.speed)",
                "fs.write('result', table.concat(r, '\\n') .. '\\n' .. tostring(string.find(gone.error, 'electric motor removed') ~= nil))"));
        // The answers written before the motor is removed, in program order. Concatenated entries
        // such as "000" join several zero readings into one line.
        var read = List.of(
                "electric_motor", "0.519", "0.8", "false", "48", "true", "64", "90", "5000", "0",
                "servo_motor", "16", "-45", "180", "0", "0", "false", "false", "30",
                "modular_accumulator", "0", "2000000", "0", "1x1", "5000/5000",
                "portable_energy_interface", "0", "true", "false", "5000/5000",
                "redstone_relay", "0", "false", "1000/1000",
                "digital_adapter", "3", "1", "16", "64", "false",
                "000", "256", "000", "0false0",
                "nil", "0", "0.519", "4",
                "electric_pump", "256", "false", "120",
                "liquid_blaze_burner", "smouldering", "0",
                "energy", "true", "true",
                "-30/0");
        // A sequence, so the block entities are checked and the motor is removed only after the
        // first answers are in.
        helper.startSequence()
                .thenWaitUntil(() -> helper.assertTrue(results(computer).equals(read),
                        "crafts & additions: " + report(computer)))
                .thenExecute(() -> {
                    // The controller's own value must be 64, set through the adapter.
                    var speed = (SpeedControllerBlockEntity) helper.getBlockEntity(controller);
                    helper.assertTrue(speed.targetSpeed.getValue() == 64, "the adapter set the controller: " + speed.targetSpeed.getValue());
                    // line 1 was cleared, line 2 keeps what was printed
                    var lines = (List<?>) field(helper.getBlockEntity(new BlockPos(3, 2, 2)), "textLines");
                    helper.assertTrue(((Component) lines.get(0)).getString().isEmpty(),
                            "line 1 cleared: " + lines.get(0));
                    helper.assertTrue(((Component) lines.get(1)).getString().equals("World"),
                            "line 2: " + lines.get(1));
                    // Removing the motor is what makes the program's pending m.speed() call fail
                    // with "electric motor removed".
                    helper.setBlock(motor, Blocks.AIR);
                })
                .thenWaitUntil(() -> helper.assertTrue(results(computer).size() == read.size() + 1
                                && results(computer).getLast().equals("true"),
                        "removed motor: " + report(computer)))
                .thenSucceed();
    }

    /** A field of an object, declared in its class or a superclass, read by reflection. */
    static Object field(Object target, String name) {
        // Walks from the object's class up through its superclasses, so fields declared in a
        // parent class are found too.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            // setAccessible lets private fields be read. A class that does not declare the field
            // moves the search up one level.
            try { Field f = c.getDeclaredField(name); f.setAccessible(true); return f.get(target); }
            catch (NoSuchFieldException ignored) {}
            catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
        }
        // Reached only when no class in the chain declares the name.
        throw new IllegalStateException("no field " + name + " in " + target.getClass().getName());
    }

    /** Off any vehicle, the vehicle API reads zeros and nils. */
    @GameTest(template = PLATFORM, timeoutTicks = 200)
    public static void vehicleOnTheGround(GameTestHelper helper) {
        // A computer on the ground, with nothing around it.
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, new BlockPos(3, 2, 3), CAItems.FLOPPY_DISK.get());
        // Each vector is joined as "a,b,c", so a computer on no vehicle must show all zeros.
        // on_vehicle must be false, and id and name nil.
        CAGameTests.runProgram(helper, computer, String.join("\n",
                "local r, s, v = vehicle.rotation(), vehicle.spin(), vehicle.velocity()",
                "fs.write('result', table.concat({r.yaw .. ',' .. r.pitch .. ',' .. r.roll, s.yaw .. ',' .. s.pitch .. ',' .. s.roll,",
                "  v.x .. ',' .. v.y .. ',' .. v.z, tostring(vehicle.on_vehicle()), tostring(vehicle.id()), tostring(vehicle.name())}, '\\n'))"));
        helper.succeedWhen(() -> helper.assertTrue(results(computer).equals(
                        List.of("0,0,0", "0,0,0", "0,0,0", "false", "nil", "nil")),
                "vehicle: " + report(computer)));
    }

    /** A list of names of any length is cut to fit the editor's packet. */
    @GameTest(template = PLATFORM, timeoutTicks = 100)
    public static void editorNamesFitTheirPacket(GameTestHelper helper) {
        // 5000 short names plus one of 500 characters, well over the sizes asserted below.
        var names = new ArrayList<String>();
        for (int i = 0; i < 5000; i++) names.add("item_" + i);
        names.add("k".repeat(500));

        // fitNames alone decides what survives, and the assertion checks only its output.
        var fit = OpenEditorPacket.fitNames(names);
        var buf = new FriendlyByteBuf(Unpooled.buffer());
        // Encodes a packet carrying the fitted list. The encode call must not throw, or the test
        // fails before its assertion.
        OpenEditorPacket.STREAM_CODEC.encode(buf, new OpenEditorPacket(
                ComputerAddress.block(BlockPos.ZERO), 1, false, "", "main", "", 100, fit, List.of()));

        // The fitted list must hold exactly 2048 names, each at most 128 characters long.
        helper.assertTrue(fit.size() == 2048
                && fit.stream().allMatch(n -> n.length() <= 128),
                "fitted " + fit.size());
        helper.succeed();
    }

    /** The editor saves only onto the disk it was opened on. */
    @GameTest(template = PLATFORM, timeoutTicks = 200)
    public static void editorSavesOnlyOnItsOwnDisk(GameTestHelper helper) {
        // The computer starts with a floppy disk, and its file system is that disk's.
        BlockPos pos = new BlockPos(3, 2, 3);
        ComputerBlockEntity computer = CAGameTests.poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
        // NeoForge's fake player stands in for a real client, both to open the terminal and to
        // send saves.
        ServerPlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
        BlockPos abs = helper.absolutePos(pos);
        // keeps the player next to the computer
        Runnable comeBack = () -> player.moveTo(abs.getX() + 0.5, abs.getY(), abs.getZ() + 2.5);

        // Waits 10 ticks before opening the terminal and saving.
        helper.runAfterDelay(10, () -> {
            // Puts the fake player at the block's x centre, two blocks south of its centre, before
            // each call that involves the player.
            comeBack.run();
            computer.openTerminal(player);
            // The media id of the disk the editor was opened on. Both saves below name this id.
            int first = computer.drive.getStackInSlot(0).get(CADataComponents.MEDIA_ID.get());
            // A save naming the current disk's id must land on the file system.
            computer.saveFile(player, new SaveFilePacket(ComputerAddress.block(abs), first, 1, "notes", "first disk"));
            FileSystem fs = computer.getMachine().fileSystem();
            helper.assertTrue("first disk".equals(fs.read("notes")), "saved on its disk: " + fs.read("notes"));

            // Swaps in a second, blank disk. The old stack is kept to check that it still carries
            // its id.
            ItemStack old = computer.ejectMedium();
            computer.insertMedium(new ItemStack(CAItems.FLOPPY_DISK.get()));

            // Waits 2 ticks after the swap before trying the second save.
            helper.runAfterDelay(2, () -> {
                comeBack.run();
                // a save meant for the first disk must not land on the second
                computer.saveFile(player, new SaveFilePacket(ComputerAddress.block(abs), first, 2, "notes", "written over"));
                helper.assertTrue(computer.getMachine().fileSystem().read("notes") == null,
                        "the other disk must stay untouched");
                // The ejected stack must still carry its media id.
                helper.assertTrue(old.has(CADataComponents.MEDIA_ID.get()), "the first disk keeps its files");
                helper.succeed();
            });
        });
    }

    /** A medium whose file cannot be read is shown empty, read-only, and never written over. */
    @GameTest(template = PLATFORM, timeoutTicks = 100)
    public static void damagedMediaFileIsKept(GameTestHelper helper) throws Exception {
        MinecraftServer server = helper.getLevel().getServer();
        // Media files live under the world's root in computingages/media, one file per id.
        Path dir = server.getWorldPath(LevelResource.ROOT).resolve("computingages").resolve("media");
        Files.createDirectories(dir);
        // A random id in 900000..989999, so the test file is unlikely to collide with media
        // already in the world.
        int id = 900000 + helper.getLevel().getRandom().nextInt(90000);
        Path file = dir.resolve(id + ".dat");
        // not a compressed NBT file
        byte[] garbage = "not a compressed NBT file at all".getBytes();
        Files.write(file, garbage);

        // Loading the damaged id with a capacity of 1024 bytes must not fail.
        MemoryFileSystem fs = MediaStore.get(server, id, 1024L);
        // The loaded medium must be read-only and list no files.
        helper.assertTrue(fs.isReadOnly() && fs.list().isEmpty(), "an unreadable medium shows empty and read-only");
        helper.assertTrue(Arrays.equals(Files.readAllBytes(file), garbage), "the damaged file is left alone");
        // A ".dat.corrupt" copy must sit next to the original.
        helper.assertTrue(Files.exists(dir.resolve(id + ".dat.corrupt")), "a copy is kept aside");
        // Saving every medium must leave the damaged file byte for byte as it was.
        MediaStore.saveAll(server);
        helper.assertTrue(Arrays.equals(Files.readAllBytes(file), garbage), "saving never writes over it");

        // Removes both files, so the world directory holds no leftovers from this test.
        Files.deleteIfExists(file);
        Files.deleteIfExists(dir.resolve(id + ".dat.corrupt"));
        helper.succeed();
    }
}
