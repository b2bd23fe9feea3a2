/*
 * Game tests that place blocks from other mods beside a networked computer and check, through a
 * Lua program, that each block answers as a peripheral with the expected readings and setter
 * results. Each test builds the layout with networked, north and south, and prepares some block
 * state through a capability (fill, an energy feed) or through reflective calls. It then passes a
 * program that ends in tail to CAGameTests.runProgram. check drives the Java side: it waits for
 * the program's first result file, removes one block while the program pauses, and waits for the
 * single extra entry that tail appends. Because check counts on exactly one appended entry, every
 * program must end with tail and write nothing after it.
 */
package fr.zalvetec.computingages.gametest;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;

import java.lang.reflect.Method;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Peripheral tests for blocks of other mods. Each test reads the devices from
 * one Lua program, then removes one block and checks that its peripheral is
 * detached. Tests whose mods are missing succeed right away.
 */
@GameTestHolder("computingages")
@PrefixGameTestTemplate(false)
public class AddonDeviceGameTests {
  /**
   * Structure name shared by every test; prefixing is turned off on the class, so the structure is
   * looked up under this bare name and not under a class-prefixed one.
   */
  private static final String PLATFORM = "platform";

  /**
   * Builds the layout every test shares: a powered computer at (1,2,3) holding a floppy disk, then
   * data cables at x=2 through 6 in the same row. A block placed at north(x) or south(x) with x in
   * 2..6 therefore sits beside exactly one cable. Each side has five such slots, and the tests
   * fill them from the string arrays.
   */
  static ComputerBlockEntity networked(GameTestHelper helper) {
    ComputerBlockEntity computer = CAGameTests.poweredComputer(
        helper, new BlockPos(1, 2, 3), CAItems.FLOPPY_DISK.get());
    // Starts at x=2 because x=1 is the computer itself; ends at 6, so a position like south(2 + i)
    // stays on the cable run only while i is 4 or less.
    for (int x = 2; x <= 6; x++) {
      helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());
    }
    return computer;
  }

  /**
   * One block on the z=2 side of the cable row, so north(2) is beside the cable at (2,2,3). The
   * tests write the spot next to the computer out in full, as new BlockPos(1, 2, 2).
   */
  static BlockPos north(int x) {
    return new BlockPos(x, 2, 2);
  }

  /**
   * Mirror of north on the z=4 side of the cable row.
   */
  static BlockPos south(int x) {
    return new BlockPos(x, 2, 4);
  }

  /** Finds a method by name and argument count on the class or a superclass and invokes it. */
  private static Object call(Object target, String name, Object... args) {
    // Walks from the runtime class up through each superclass. It scans declared methods, private
    // ones included, and invokes the first whose name and parameter count match. Parameter types
    // are never compared, so invoke must unbox the arguments: 3 becomes an Integer for an int
    // parameter, 4.0 a Double, 80f a Float. Interfaces are not searched.
    for (Class<?> clazz = target.getClass(); clazz != null; clazz = clazz.getSuperclass()) {
      for (Method method : clazz.getDeclaredMethods()) {
        if (method.getName().equals(name) && method.getParameterCount() == args.length) {
          try {
            // setAccessible is needed for non-public members. An access failure, a bad argument,
            // or an exception thrown by the method itself (wrapped as InvocationTargetException, a
            // ReflectiveOperationException) becomes an IllegalStateException naming the method and
            // class, which fails the test.
            method.setAccessible(true);
            return method.invoke(target, args);
          } catch (ReflectiveOperationException | IllegalArgumentException reason) {
            throw new IllegalStateException(name + " on " + target.getClass().getName(), reason);
          }
        }
      }
    }
    // Reached only when no class in the chain declares a method with that name and argument count.
    throw new IllegalStateException("no " + name + " in " + target.getClass().getName());
  }

  /**
   * Looks up the block's fluid handler at the absolute position for the given side. The diesel
   * test passes a null face, which asks for the handler without a side. ResourceLocation.parse
   * throws on a malformed id. The amount is in millibuckets.
   */
  static void fill(GameTestHelper helper, BlockPos relative, Direction face, String fluid, int amount) {
    IFluidHandler tank = helper.getLevel().getCapability(
        Capabilities.FluidHandler.BLOCK, helper.absolutePos(relative), face);
    // Fails with the relative position in the message before a missing handler could cause a null
    // dereference below.
    helper.assertTrue(tank != null, "no tank at " + relative);
    // EXECUTE really inserts, unlike SIMULATE. The returned amount is ignored, so fluid the tank
    // refuses is dropped silently. Only the Lua readings show what went in, such as the
    // enchanter's "2000/4000".
    tank.fill(
        new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse(fluid)), amount),
        IFluidHandler.FluidAction.EXECUTE);
  }

  /**
   * A one-item stack looked up by registry id; the big cannons test uses it to hand the shell a
   * timed fuze.
   */
  static ItemStack item(String id) {
    return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
  }

  /** Waits for the expected results, removes a block, then waits for the removal check to pass. */
  static void check(
      GameTestHelper helper, ComputerBlockEntity computer, String what, List<String> expected, BlockPos removed) {
    // The first wait passes only once the result file holds exactly the expected list, which is
    // tail's first write. The block is removed right after, while the Lua side is still in tail's
    // half-second sleep. The second wait then needs exactly one more entry, and it must be "true":
    // the call made after the sleep failed with tail's error text. If the removal came after that
    // call, the appended entry would be "false" and the test would end at its timeout. Both
    // failure messages carry report's view of the current state.
    helper.startSequence()
        .thenWaitUntil(() -> helper.assertTrue(
            !DeviceGameTests.results(computer).isEmpty()
                && DeviceGameTests.results(computer).equals(expected),
            what + ": " + DeviceGameTests.report(computer)))
        .thenExecute(() -> helper.setBlock(removed, Blocks.AIR))
        .thenWaitUntil(() -> helper.assertTrue(
            DeviceGameTests.results(computer).size() == expected.size() + 1
                && DeviceGameTests.results(computer).getLast().equals("true"),
            what + ", removed: " + DeviceGameTests.report(computer)))
        .thenSucceed();
  }

  /**
   * Writes the results, waits, then appends whether the given call failed with
   * an error containing the given text.
   */
  static String tail(String call, String error) {
    // These lines are appended to a program that has already filled a table r with strings or
    // numbers, since table.concat needs those. pcall's result is read as a table with ok and error
    // fields, as every program here uses it. The error text sits between single quotes without
    // escaping and goes to string.find as a pattern. It must therefore hold no quote and no
    // pattern characters such as '.' or '-'. The texts passed are plain words. If the call
    // succeeds, error is nil, the and-chain stops there, and the entry becomes "false". The second
    // write replaces the file with all of r plus that flag.
    return String.join("\n",
        "fs.write('result', table.concat(r, '\\n'))",
        "sleep(0.5)",
        "local gone = pcall(" + call + ")",
        "fs.write('result', table.concat(r, '\\n') .. '\\n' .. tostring("
            + "gone.error ~= nil and string.find(gone.error, '" + error + "') ~= nil))");
  }

  /**
   * Runs only when both create_connected and simulated are loaded; otherwise it succeeds at once.
   * Five blocks go south of the cables, five north, and the linked throttle lever stands beside
   * the computer at (1,2,2) with its face set to the floor. Peripheral types do not always match
   * block ids: linked_oak_button answers to 'linked_button'. The battery at south(2) is the block
   * check removes.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void connectedBlocksArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("create_connected")
        || !ModList.get().isLoaded("simulated")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    String[] south = {
        "kinetic_battery", "overstress_clutch", "centrifugal_clutch",
        "freewheel_clutch", "sequenced_pulse_generator"};
    for (int i = 0; i < south.length; i++) {
      DeviceGameTests.placeFacing(helper, south(2 + i),
          DeviceGameTests.modBlock("create_connected", south[i]), Direction.NORTH);
    }
    DeviceGameTests.placeFacing(helper, north(2),
        DeviceGameTests.modBlock("create_connected", "dashboard"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(3),
        DeviceGameTests.modBlock("create_connected", "kinetic_bridge"), Direction.UP);
    DeviceGameTests.placeFacing(helper, north(4),
        DeviceGameTests.onFloor("create_connected", "linked_lever"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(5),
        DeviceGameTests.onFloor("create_connected", "linked_oak_button"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(6),
        DeviceGameTests.onFloor("create_connected", "linked_analog_lever"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, new BlockPos(1, 2, 2),
        DeviceGameTests.with(DeviceGameTests.modBlock("create_connected", "linked_throttle_lever"),
            "face", AttachFace.FLOOR), Direction.NORTH);
    // Give every linked block the same frequency pair.
    for (BlockPos linked : List.of(north(4), north(5), north(6), new BlockPos(1, 2, 2))) {
      // BlockEntityBehaviour.get must find a LinkBehaviour on each of these four block entities.
      // The frequency set with true is the one the program reads as frequency().a, which gives
      // "minecraft:echo_shard".
      LinkBehaviour link = BlockEntityBehaviour.get(
          helper.getLevel(), helper.absolutePos(linked), LinkBehaviour.TYPE);
      link.setFrequency(true, new ItemStack(Items.ECHO_SHARD));
      link.setFrequency(false, new ItemStack(Items.NETHER_STAR));
    }
    // The program reads each device once into r, then calls the setters. It sleeps a quarter
    // second and reads again into after. It waits 0.1 s more before reading the dashboard line
    // that dash.clear emptied, and that line is stored in brackets so an empty line still leaves a
    // visible entry, "[]". tail then calls bat.charge on the battery check removes.
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local bat, oc = peripheral.find('kinetic_battery'), peripheral.find('overstress_clutch')",
        "local cc, fw = peripheral.find('centrifugal_clutch'), peripheral.find('freewheel_clutch')",
        "local gen, dash = peripheral.find('sequenced_pulse_generator'), peripheral.find('dashboard')",
        "local bridge, lever = peripheral.find('kinetic_bridge'), peripheral.find('linked_lever')",
        "local button, analog = peripheral.find('linked_button'), peripheral.find('linked_analog_lever')",
        "local throttle = peripheral.find('linked_throttle_lever')",
        "local r = {bat.type(), bat.charge() .. '/' .. bat.max_charge(), tostring(bat.discharging()),"
            + " bat.status(), tostring(bat.consumption()), bat.direction(),",
        "  oc.type(), oc.state(), tostring(oc.delay()), tostring(oc.countdown()), tostring(oc.reset()),",
        "  cc.type(), tostring(cc.coupled()), cc.threshold() .. cc.mode(),",
        "  fw.type(), tostring(fw.coupled()), fw.direction(),",
        "  gen.type(), tostring(gen.running()), gen.output() .. '/' .. gen.input(),"
            + " tostring(gen.step()), tostring(#gen.instructions()),",
        "  dash.type(), tostring(#dash.lines()), dash.color(), tostring(dash.open()),",
        "  bridge.type(), tostring(bridge.stress_impact()),",
        "  lever.type(), lever.frequency().a, tostring(lever.powered()),",
        "  button.type(), tostring(button.pressed()),",
        "  analog.type(), tostring(analog.signal()), throttle.type(), tostring(throttle.signal())}",
        "bat.set_direction('counter_clockwise')",
        "oc.set_delay(40)",
        "cc.set_threshold(300)",
        "cc.set_mode('max')",
        "fw.set_direction('counter_clockwise')",
        "gen.set_instructions({{type = 'output', value = 5, signal = 7}})",
        "local bad = pcall(gen.set_instructions, {{type = 'teleport'}})",
        "dash.set_line(1, 'Hello')",
        "dash.set_color('lime')",
        "local kept = bridge.set_stress_impact(16)",
        "lever.set_powered(true)",
        "local pressed = button.press()",
        "analog.set_signal(5)",
        "throttle.set_signal(7)",
        "sleep(0.25)",
        "local ins = gen.instructions()",
        "gen.stop()",
        "dash.clear()",
        "local after = {bat.direction(), tostring(oc.delay()), cc.threshold() .. cc.mode(),"
            + " fw.direction(),",
        "  #ins .. ins[1].type .. ins[1].value .. ins[1].signal .. ins[2].type, tostring(bad.ok),"
            + " dash.lines()[1], dash.color(),",
        "  tostring(kept) .. '/' .. bridge.stress_impact(), tostring(lever.powered()),"
            + " tostring(pressed) .. tostring(button.pressed()),",
        "  tostring(analog.signal()), tostring(throttle.signal())}",
        "sleep(0.1)",
        "after[#after + 1] = '[' .. dash.lines()[1] .. ']'",
        "for _, v in ipairs(after) do r[#r + 1] = v end",
        tail("bat.charge", "kinetic battery removed")));
    // Entries follow program order: each device's type and first readings, then the after list. cc
    // starts at "64min", and after set_threshold(300) and set_mode('max') it reads "256max". One
    // output instruction reads back as two, ending in 'end': "2output57end". pcall of an unknown
    // 'teleport' instruction gives ok false. set_stress_impact(16) returns 16 and reads 16, so
    // "16/16". button.press() returns true and the button still reads pressed, so "truetrue".
    check(helper, computer, "connected", List.of(
        "kinetic_battery", "0/512", "false", "charging", "0", "clockwise",
        "overstress_clutch", "coupled", "1", "0", "false",
        "centrifugal_clutch", "false", "64min",
        "freewheel_clutch", "false", "clockwise",
        "sequenced_pulse_generator", "false", "0/0", "nil", "2",
        "dashboard", "4", "white", "true",
        "kinetic_bridge", "16",
        "linked_lever", "minecraft:echo_shard", "false",
        "linked_button", "false",
        "linked_analog_lever", "0",
        "linked_throttle_lever", "0",
        "counter_clockwise", "40", "256max", "counter_clockwise",
        "2output57end", "false", "Hello", "lime", "16/16", "true", "truetrue", "5", "7", "[]"),
        south(2));
  }

  /**
   * Runs only when createbigcannons is loaded. Several peripheral types drop the material or kind
   * in the block id: cast_iron_sliding_breech answers to 'sliding_breech', steel_screw_breech to
   * 'screw_breech' and he_shell to 'shell'. The shell at north(2) is the block removed, so tail
   * calls shell.fuze.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void bigCannonsBlocksArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("createbigcannons")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    String[] south = {
        "cast_iron_sliding_breech", "steel_screw_breech", "cannon_loader",
        "cannon_drill", "cannon_cast"};
    for (int i = 0; i < south.length; i++) {
      DeviceGameTests.placeFacing(helper, south(2 + i),
          DeviceGameTests.modBlock("createbigcannons", south[i]), Direction.NORTH);
    }
    DeviceGameTests.placeFacing(helper, north(2),
        DeviceGameTests.modBlock("createbigcannons", "he_shell"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(3),
        DeviceGameTests.modBlock("createbigcannons", "big_cartridge"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(4),
        DeviceGameTests.modBlock("createbigcannons", "autocannon_ammo_container"),
        Direction.NORTH);
    // Give the shell a timed fuze and the cartridge some powder through their block entities.
    call(helper.getBlockEntity(north(2)), "setFuze",
        item("createbigcannons:timed_fuze"));
    // The int 3 reaches the setter through reflective unboxing. The program then reads the
    // cartridge as "3/4" charges. Both reflective calls come before runProgram so the first
    // reading already sees them.
    call(helper.getBlockEntity(north(3)), "setPower", 3);
    // The expected list records the clamps: set_fuze_time(1000) returns 495, and the fuze time
    // read after the quarter-second sleep is also 495, although the fuze first reads nil. pcall of
    // set_fuze_distance reports ok false. The ammo box's tracer spacing reads 1,
    // set_tracer_spacing(9) returns 6, and the next read is 6.
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local sb, scb = peripheral.find('sliding_breech'), peripheral.find('screw_breech')",
        "local loader, drill = peripheral.find('cannon_loader'), peripheral.find('cannon_drill')",
        "local cast, shell = peripheral.find('cannon_cast'), peripheral.find('shell')",
        "local cart, box = peripheral.find('big_cartridge'), peripheral.find('autocannon_ammo_container')",
        "local fuze = shell.fuze()",
        "local r = {sb.type(), tostring(sb.progress()), sb.state(), tostring(sb.blocked()),",
        "  scb.type(), tostring(scb.progress()), scb.state(),",
        "  loader.type(), tostring(loader.extension()), tostring(loader.moving()), tostring(loader.problem()),",
        "  drill.type(), tostring(drill.extension()), tostring(drill.moving()), tostring(drill.boring()),"
            + " tostring(drill.problem()), tostring(#drill.tanks()),",
        "  cast.type(), tostring(cast.progress()), tostring(cast.problem()), tostring(#cast.tanks()),",
        "  shell.type(), fuze.name, tostring(fuze.time), tostring(shell.tracer()),"
            + " tostring(shell.set_fuze_time(1000)),",
        "  tostring(pcall(shell.set_fuze_distance, 4).ok),",
        "  cart.type(), cart.charges() .. '/' .. cart.max_charges(), tostring(cart.damp()),",
        "  box.type(), tostring(box.tracer_spacing()), tostring(box.set_tracer_spacing(9)),"
            + " tostring(box.tracer_spacing())}",
        "sleep(0.25)",
        "r[#r + 1] = tostring(shell.fuze().time)",
        tail("shell.fuze", "shell removed")));
    // The drill and the cast each report one tank (#tanks() gives "1"), and every problem() reads
    // nil on this freshly placed equipment.
    check(helper, computer, "big cannons blocks", List.of(
        "sliding_breech", "0", "closed", "false",
        "screw_breech", "0", "closed",
        "cannon_loader", "0", "false", "nil",
        "cannon_drill", "0", "false", "false", "nil", "1",
        "cannon_cast", "0", "nil", "1",
        "shell", "createbigcannons:timed_fuze", "nil", "false", "495", "false",
        "big_cartridge", "3/4", "false",
        "autocannon_ammo_container", "1", "6", "6", "495"),
        north(2));
  }

  /**
   * Runs only when create_enchantment_industry is loaded. The enchanter and the forger go south of
   * the cables and the printer north. The printer at north(4) is the block check removes, which is
   * why tail calls p.mode.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void enchantmentIndustryBlocksArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("create_enchantment_industry")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    DeviceGameTests.placeFacing(helper, south(2),
        DeviceGameTests.modBlock("create_enchantment_industry", "blaze_enchanter"),
        Direction.NORTH);
    DeviceGameTests.placeFacing(helper, south(3),
        DeviceGameTests.modBlock("create_enchantment_industry", "blaze_forger"),
        Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(4),
        DeviceGameTests.modBlock("create_enchantment_industry", "printer"), Direction.NORTH);
    // Pumped in through the enchanter's bottom face before the program runs, so its first reading
    // is "2000/4000" against a capacity of 4000.
    fill(helper, south(2), Direction.DOWN, "create_enchantment_industry:experience", 2000);
    // set_level(99) returns 30, the same as max_level(), and level() reads 30 after the sleep. The
    // forger's mode starts as "merge". pcall of set_mode('smelt') reports ok false, while
    // set_mode('extract') goes through and reads back as "extract".
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local e, f = peripheral.find('blaze_enchanter'), peripheral.find('blaze_forger')",
        "local p = peripheral.find('printer')",
        "local r = {e.type(), e.heat(), tostring(e.creative()),"
            + " e.experience() .. '/' .. e.experience_capacity(), tostring(e.super_experience()),",
        "  tostring(e.cursed()), tostring(e.running()), tostring(e.progress()),"
            + " tostring(e.problem()), tostring(e.level()), tostring(e.max_level()),",
        "  tostring(e.set_level(99)), tostring(e.item()), tostring(e.template()),"
            + " tostring(#e.enchantments()), tostring(e.cost()), tostring(e.done()),",
        "  f.type(), f.heat(), f.mode(), tostring(f.inputs().first), tostring(f.outputs().second),"
            + " tostring(f.result()),",
        "  tostring(f.problem()), tostring(pcall(f.set_mode, 'smelt').ok),",
        "  p.type(), tostring(p.template()), tostring(p.mode()), tostring(p.cost()),"
            + " tostring(p.running()), tostring(p.progress())}",
        "f.set_mode('extract')",
        "sleep(0.25)",
        "r[#r + 1] = tostring(e.level())",
        "r[#r + 1] = f.mode()",
        tail("p.mode", "printer removed")));
    check(helper, computer, "enchantment industry", List.of(
        "blaze_enchanter", "kindled", "false", "2000/4000", "0", "false", "false", "0", "nil",
        "0", "30", "30", "nil", "nil", "0", "nil", "false",
        "blaze_forger", "smouldering", "merge", "nil", "nil", "nil", "nil", "false",
        "printer", "nil", "recipe", "nil", "false", "0", "30", "extract"),
        north(4));
  }

  /**
   * Runs only when simulated is loaded. red_portable_engine answers to 'portable_engine'. The
   * physics assembler gets its face property set to the ceiling. The throttle lever at south(2) is
   * the block removed, so tail calls t.signal.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void simulatedControlsArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("simulated")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    String[] south = {
        "throttle_lever", "laser_pointer", "laser_sensor",
        "redstone_accumulator", "redstone_inductor"};
    for (int i = 0; i < south.length; i++) {
      DeviceGameTests.placeFacing(helper, south(2 + i),
          DeviceGameTests.modBlock("simulated", south[i]), Direction.NORTH);
    }
    DeviceGameTests.placeFacing(helper, north(2),
        DeviceGameTests.with(DeviceGameTests.modBlock("simulated", "physics_assembler"),
            "face", AttachFace.CEILING), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(3),
        DeviceGameTests.modBlock("simulated", "rope_winch"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(4),
        DeviceGameTests.modBlock("simulated", "steering_wheel"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(5),
        DeviceGameTests.modBlock("simulated", "analog_transmission"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, new BlockPos(1, 2, 2),
        DeviceGameTests.modBlock("simulated", "red_portable_engine"), Direction.NORTH);
    // Pair two facing springs: one is the controller, both get a desired length of 4.
    BlockPos spring = north(6);
    // The partner sits three blocks above the spring and faces down toward it, so the program
    // reads spring.distance() as 3, while spring.length() reads the desired length 4 set below.
    BlockPos partner = spring.above(3);
    DeviceGameTests.placeFacing(helper, spring,
        DeviceGameTests.with(DeviceGameTests.modBlock("simulated", "spring"), "facing", Direction.UP),
        Direction.UP);
    helper.setBlock(partner,
        DeviceGameTests.with(DeviceGameTests.modBlock("simulated", "spring"), "facing", Direction.DOWN));
    BlockEntity springEntity = helper.getBlockEntity(spring);
    BlockEntity partnerEntity = helper.getBlockEntity(partner);
    // Exactly one spring is the controller. Each gets the other's absolute world position, not the
    // test-relative one. null goes as the second argument to setPartnerPos. 4.0 is passed boxed as
    // a Double.
    call(springEntity, "setController", true);
    call(partnerEntity, "setController", false);
    call(springEntity, "setPartnerPos", helper.absolutePos(partner), null);
    call(partnerEntity, "setPartnerPos", helper.absolutePos(spring), null);
    call(springEntity, "setDesiredLength", 4.0);
    call(partnerEntity, "setDesiredLength", 4.0);
    // The first readings end with set_* results: set_range(20) returns 20, acc.set_delay(1)
    // returns 2, ind.set_delay(5) returns 5, set_target_angle(400) returns 180 (the wheel's
    // limit), and set_length(5) returns 5. After the quarter-second sleep, the after list reads
    // signal 7, lime, count 5, delays 2 and 5, limit 90, counter_clockwise and length 5.
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local t, lp = peripheral.find('throttle_lever'), peripheral.find('laser_pointer')",
        "local ls, acc = peripheral.find('laser_sensor'), peripheral.find('redstone_accumulator')",
        "local ind, pa = peripheral.find('redstone_inductor'), peripheral.find('physics_assembler')",
        "local winch, wheel = peripheral.find('rope_winch'), peripheral.find('steering_wheel')",
        "local at, engine = peripheral.find('analog_transmission'), peripheral.find('portable_engine')",
        "local spring = peripheral.find('spring')",
        "local r = {t.type(), tostring(t.signal()), tostring(t.inverted()),",
        "  lp.type(), tostring(lp.power()), tostring(lp.on()), tostring(lp.range()), lp.color(),"
            + " tostring(lp.distance()), tostring(lp.set_range(20)),",
        "  ls.type(), tostring(ls.power()), tostring(ls.distance()), tostring(ls.filter()),",
        "  acc.type(), acc.count() .. '/' .. acc.output(), tostring(acc.inverted()),"
            + " tostring(acc.delay()), tostring(acc.set_delay(1)),",
        "  ind.type(), tostring(ind.output()), tostring(ind.delay()),"
            + " tostring(ind.inverted()), tostring(ind.set_delay(5)),",
        "  pa.type(), tostring(pa.assembled()), tostring(pa.disassembling()),"
            + " tostring(pa.error()), tostring(pa.disassemble()),",
        "  winch.type(), tostring(winch.attached()), tostring(winch.length()),"
            + " tostring(winch.max_length()), tostring(winch.reel_speed()), tostring(winch.stretched()),",
        "  wheel.type(), tostring(wheel.angle()), tostring(wheel.target_angle()),"
            + " tostring(wheel.limit()), tostring(wheel.held()), tostring(wheel.set_target_angle(400)),",
        "  at.type(), tostring(at.cog_speed()), tostring(at.too_fast()),",
        "  engine.type(), tostring(engine.burn_time()), tostring(engine.total_burn_time()),"
            + " tostring(engine.burning()), tostring(engine.superheated()), tostring(engine.infinite()),"
            + " engine.direction(),",
        "  spring.type(), tostring(spring.length()), tostring(spring.distance()),"
            + " spring.size(), tostring(spring.paired()), tostring(spring.set_length(5)),",
        "  tostring(t.read().signal)}",
        "t.set_signal(7)",
        "lp.set_color('lime')",
        "acc.set_count(5)",
        "wheel.set_limit(90)",
        "engine.set_direction('counter_clockwise')",
        "sleep(0.25)",
        "local after = {tostring(t.signal()), lp.color(), tostring(acc.count()), tostring(acc.delay()),",
        "  tostring(ind.delay()), tostring(wheel.limit()), engine.direction(), tostring(spring.length())}",
        "for _, v in ipairs(after) do r[#r + 1] = v end",
        tail("t.signal", "throttle lever removed")));
    // acc reads "0/0" as count and output; the laser pointer starts with range 100 and the color
    // amethyst; the winch reads max length 40 and length nil while unattached.
    check(helper, computer, "simulated", List.of(
        "throttle_lever", "0", "false", "laser_pointer", "0", "false", "100", "amethyst",
        "nil", "20", "laser_sensor", "0", "nil", "nil",
        "redstone_accumulator", "0/0", "false", "10", "2",
        "redstone_inductor", "0", "10", "false", "5",
        "physics_assembler", "false", "false", "nil", "false",
        "rope_winch", "false", "nil", "40", "0", "false",
        "steering_wheel", "0", "0", "180", "false", "180",
        "analog_transmission", "0", "false",
        "portable_engine", "0", "0", "false", "false", "false", "clockwise",
        "spring", "4", "3", "medium", "true", "5",
        "0", "7", "lime", "5", "2", "5", "90", "counter_clockwise", "5"),
        south(2));
  }

  /**
   * Runs only when both aeronautics and offroad are loaded. The four aeronautics blocks face
   * south, the wheel mount faces north, and the borehead bearing faces up. The wheel mount at
   * north(2) is removed, so tail calls wheel.strength.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void aeronauticsMachinesArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("aeronautics")
        || !ModList.get().isLoaded("offroad")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    String[] south = {
        "andesite_propeller", "wooden_propeller", "smart_propeller",
        "mounted_potato_cannon"};
    for (int i = 0; i < south.length; i++) {
      DeviceGameTests.placeFacing(helper, south(2 + i),
          DeviceGameTests.modBlock("aeronautics", south[i]), Direction.SOUTH);
    }
    DeviceGameTests.placeFacing(helper, north(2),
        DeviceGameTests.modBlock("offroad", "wheel_mount"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(3),
        DeviceGameTests.modBlock("offroad", "borehead_bearing"), Direction.UP);
    // Wheel strength starts at 10; set_strength(500) returns 180, and 180 is read again at the
    // end. The borehead bearing's disassemble() returns false and assemble() true.
    // a.set_reversed(true) reads back true after the sleep.
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local a, w = peripheral.find('andesite_propeller'), peripheral.find('wooden_propeller')",
        "local s, pc = peripheral.find('smart_propeller'), peripheral.find('mounted_potato_cannon')",
        "local wheel, bore = peripheral.find('wheel_mount'), peripheral.find('borehead_bearing')",
        "local r = {a.type(), a.thrust() .. '/' .. a.airflow(), tostring(a.active()), tostring(a.reversed()),",
        "  w.type(), tostring(w.thrust()),",
        "  s.type(), tostring(s.tilt()), tostring(s.reversed()),",
        "  pc.type(), pc.state(), tostring(pc.charge()), tostring(pc.loaded()), tostring(pc.blocked()),",
        "  wheel.type(), tostring(wheel.strength()), tostring(wheel.set_strength(500)),"
            + " tostring(wheel.steering()), tostring(wheel.tire()),",
        "  bore.type(), tostring(bore.running()), tostring(bore.active()), tostring(bore.stalled()),"
            + " tostring(bore.stopping()), tostring(bore.error()),",
        "  tostring(bore.disassemble()), tostring(bore.assemble())}",
        "a.set_reversed(true)",
        "sleep(0.25)",
        "r[#r + 1] = tostring(a.reversed())",
        "r[#r + 1] = tostring(wheel.strength())",
        tail("wheel.strength", "wheel mount removed")));
    check(helper, computer, "aeronautics", List.of(
        "andesite_propeller", "0/0", "false", "false",
        "wooden_propeller", "0",
        "smart_propeller", "0", "false",
        "mounted_potato_cannon", "charging", "0", "false", "false",
        "wheel_mount", "10", "180", "0", "nil",
        "borehead_bearing", "false", "false", "false", "false", "nil",
        "false", "false", "true", "180"),
        north(2));
  }

  /**
   * Runs only when createdieselgenerators is loaded. large_diesel_engine answers to
   * 'modular_diesel_engine'. The burner at south(4) is the block check removes, which is why tail
   * calls b.heat.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void dieselGeneratorsBlocksArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("createdieselgenerators")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    DeviceGameTests.placeFacing(helper, south(2),
        DeviceGameTests.modBlock("createdieselgenerators", "diesel_engine"), Direction.SOUTH);
    DeviceGameTests.placeFacing(helper, south(3),
        DeviceGameTests.modBlock("createdieselgenerators", "large_diesel_engine"), Direction.SOUTH);
    DeviceGameTests.placeFacing(helper, south(4),
        DeviceGameTests.modBlock("createdieselgenerators", "burner"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, south(5),
        DeviceGameTests.modBlock("createdieselgenerators", "bulk_fermenter"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, south(6),
        DeviceGameTests.modBlock("createdieselgenerators", "pumpjack_hole"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(2),
        DeviceGameTests.modBlock("createdieselgenerators", "chemical_turret"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(3),
        DeviceGameTests.modBlock("createdieselgenerators", "distillation_tank"), Direction.NORTH);
    // The lid sits on top of a basin.
    helper.setBlock(north(4).below(), AllBlocks.BASIN.getDefaultState());
    helper.setBlock(north(4), DeviceGameTests.modBlock("createdieselgenerators", "basin_lid"));
    helper.setBlock(new BlockPos(6, 2, 0),
        DeviceGameTests.with(AllBlocks.SHAFT.getDefaultState(), "axis", Direction.Axis.X));
    DeviceGameTests.placeFacing(helper, north(6),
        DeviceGameTests.modBlock("createdieselgenerators", "huge_diesel_engine"), Direction.NORTH);
    // A null face asks for the handler without a side. The small engine gets 1000 and reads
    // "999/1000" after the half-second run. The huge engine gets 100.
    fill(helper, south(2), null, "createdieselgenerators:diesel", 1000);
    fill(helper, north(6), null, "createdieselgenerators:diesel", 100);
    // Expected first readings include speed 96 and stress capacity 6144 for the small engine, and
    // 224 and 16384 for the huge one. After set_direction('counter_clockwise') the speed reads
    // -96. set_horizontal_rotation(-90) reads back 270, the same heading as -90 within 0..360. The
    // vertical rotation reads 11 after the half-second wait, not the requested 30.
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local d, m = peripheral.find('diesel_engine'), peripheral.find('modular_diesel_engine')",
        "local h, b = peripheral.find('huge_diesel_engine'), peripheral.find('burner')",
        "local lid, ferm = peripheral.find('basin_lid'), peripheral.find('bulk_fermenter')",
        "local tower, hole = peripheral.find('distillation_tank'), peripheral.find('pumpjack_hole')",
        "local turret = peripheral.find('chemical_turret')",
        // Let the engines run for a moment before reading them.
        "sleep(0.5)",
        "local fuel = d.fuel()",
        "local r = {d.type(), tostring(d.active()), fuel.fluid .. ' ' .. fuel.amount .. '/' .. fuel.capacity,",
        "  tostring(d.throttle()), tostring(d.fuel_consumption()), tostring(d.generated_speed()),",
        "  tostring(d.stress_capacity()), d.direction(), tostring(d.upgrade()),",
        "  m.type(), tostring(m.active()), tostring(m.fuel().amount),",
        "  h.type(), tostring(h.active()), tostring(h.generated_speed()), tostring(h.stress_capacity()),",
        "  b.type(), b.heat(), tostring(b.lit()), tostring(b.valve()), tostring(b.signal()),",
        "  lid.type(), tostring(lid.running()), tostring(lid.progress()), tostring(lid.open()),",
        "  ferm.type(), tostring(ferm.running()), tostring(ferm.progress()), ferm.heat(),",
        "  tower.type(), tostring(tower.running()), tostring(tower.progress()), tower.heat(), tostring(tower.full()),",
        "  hole.type(), tostring(hole.oil()), tostring(hole.connected()), tostring(hole.pipe_length()),"
            + " tostring(hole.stored().capacity),",
        "  turret.type(), tostring(turret.horizontal_rotation()), tostring(turret.vertical_rotation()),"
            + " tostring(turret.on_target()), tostring(turret.controlled()), tostring(turret.spray())}",
        "d.set_direction('counter_clockwise')",
        "lid.set_open(true)",
        "turret.set_horizontal_rotation(-90)",
        "turret.set_vertical_rotation(30)",
        "sleep(0.5)",
        "local after = {tostring(d.generated_speed()), d.direction(), tostring(lid.open()),",
        "  tostring(turret.horizontal_rotation()), tostring(turret.vertical_rotation())}",
        "for _, v in ipairs(after) do r[#r + 1] = v end",
        tail("b.heat", "burner removed")));
    check(helper, computer, "diesel generators", List.of(
        "diesel_engine", "true", "createdieselgenerators:diesel 999/1000", "1", "1",
        "96", "6144", "clockwise", "nil",
        "modular_diesel_engine", "false", "0",
        "huge_diesel_engine", "true", "224", "16384",
        "burner", "none", "false", "0.2", "0",
        "basin_lid", "false", "0", "false",
        "bulk_fermenter", "false", "0", "none",
        "distillation_tank", "false", "0", "none", "false",
        "pumpjack_hole", "nil", "false", "0", "8000",
        "chemical_turret", "0", "0", "true", "false", "false",
        "-96", "counter_clockwise", "true", "270", "11"),
        south(4));
  }

  /**
   * Runs only when create_new_age is loaded. The motor and its extension face up; the other four
   * blocks are set up to be read. The street light at north(3) is removed, so tail calls
   * lamp.light.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void newAgeElectricBlocksArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("create_new_age")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    DeviceGameTests.placeFacing(helper, south(2),
        DeviceGameTests.modBlock("create_new_age", "basic_motor"), Direction.UP);
    DeviceGameTests.placeFacing(helper, south(3),
        DeviceGameTests.modBlock("create_new_age", "basic_motor_extension"), Direction.UP);
    DeviceGameTests.placeFacing(helper, south(4),
        DeviceGameTests.modBlock("create_new_age", "carbon_brushes"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, south(5),
        DeviceGameTests.modBlock("create_new_age", "basic_energiser"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(2),
        DeviceGameTests.modBlock("create_new_age", "electrical_connector"), Direction.UP);
    DeviceGameTests.placeFacing(helper, north(3),
        DeviceGameTests.modBlock("create_new_age", "street_light"), Direction.UP);
    // Feed energy into the motor's energy storage every tick.
    helper.onEachTick(() -> {
      // Runs each tick for the whole test, also before the program starts. A null capability, such
      // as before the motor's storage exists, is skipped. receiveEnergy with simulate false really
      // inserts, up to 1000 per tick, as much as the storage accepts.
      IEnergyStorage energy = helper.getLevel().getCapability(
          Capabilities.EnergyStorage.BLOCK, helper.absolutePos(south(2)), null);
      if (energy != null) {
        energy.receiveEnergy(1000, false);
      }
    });
    // With energy flowing, the motor reads active at speed 16. pcall of set_speed(0) reports ok
    // false, and set_speed(1000) returns 128. The energiser's max_energy is only checked to be
    // positive, so its exact capacity never enters the list. After set_inverted(true) the motor
    // reads speed 128 and active false.
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local motor, ext = peripheral.find('motor'), peripheral.find('motor_extension')",
        "local brushes, en = peripheral.find('carbon_brushes'), peripheral.find('energiser')",
        "local con, lamp = peripheral.find('electrical_connector'), peripheral.find('street_light')",
        "sleep(0.5)",
        "local r = {motor.type(), tostring(motor.tier()), tostring(motor.speed()), tostring(motor.active()),",
        "  tostring(motor.stress_capacity()), tostring(motor.energy_consumption()),"
            + " tostring(motor.inverted()), tostring(pcall(motor.set_speed, 0).ok),",
        "  tostring(motor.set_speed(1000)),",
        "  ext.type(), tostring(ext.multiplier()), tostring(ext.set_multiplier(150)),",
        "  brushes.type(), tostring(brushes.output()),",
        "  en.type(), tostring(en.tier()), tostring(en.max_energy() > 0),"
            + " tostring(en.current_energy()), tostring(en.running()), tostring(en.progress()),"
            + " tostring(en.energy_consumption()),",
        "  con.type(), con.mode(), tostring(con.connections()),",
        "  lamp.type(), tostring(lamp.light_level()), tostring(lamp.light())}",
        "motor.set_inverted(true)",
        "con.set_mode('pull')",
        "lamp.set_light_level(5)",
        "sleep(0.5)",
        "local after = {tostring(motor.speed()), tostring(motor.inverted()), tostring(motor.active()),",
        "  tostring(ext.multiplier()), con.mode(), tostring(lamp.light_level())}",
        "for _, v in ipairs(after) do r[#r + 1] = v end",
        tail("lamp.light", "street light removed")));
    check(helper, computer, "new age electric", List.of(
        "motor", "1", "16", "true", "512", "15", "false", "false", "128",
        "motor_extension", "100", "150",
        "carbon_brushes", "0",
        "energiser", "1", "true", "0", "false", "0", "0",
        "electrical_connector", "inert", "0",
        "street_light", "15", "0",
        "128", "true", "false", "150", "pull", "5"),
        north(3));
  }

  /**
   * Runs only when create_new_age is loaded. The array order puts the heat pump at south(4), the
   * block check removes, so tail calls pump.pumped. The pipe's and the plate's generating() are
   * checked only by Lua type, "number", so their actual values never enter the expected list.
   */
  @GameTest(template = PLATFORM, timeoutTicks = 300)
  public static void newAgeHeatBlocksArePeripherals(GameTestHelper helper) {
    if (!ModList.get().isLoaded("create_new_age")) {
      helper.succeed();
      return;
    }
    ComputerBlockEntity computer = networked(helper);
    String[] south = {
        "heater", "heat_pipe", "heat_pump", "basic_solar_heating_plate", "stirling_engine"};
    for (int i = 0; i < south.length; i++) {
      DeviceGameTests.placeFacing(helper, south(2 + i),
          DeviceGameTests.modBlock("create_new_age", south[i]), Direction.NORTH);
    }
    DeviceGameTests.placeFacing(helper, north(2),
        DeviceGameTests.modBlock("create_new_age", "reactor_heat_vent"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(3),
        DeviceGameTests.modBlock("create_new_age", "reactor_fuel_acceptor"), Direction.NORTH);
    DeviceGameTests.placeFacing(helper, north(4),
        DeviceGameTests.modBlock("create_new_age", "reactor_rod"), Direction.NORTH);
    // 80f goes through reflection as a Float before the program runs, which is why the list
    // expects heater.temperature() > 0 to be "true", while heat() still reads "none".
    call(helper.getBlockEntity(south(2)), "setHeat", 80f);
    CAGameTests.runProgram(helper, computer, String.join("\n",
        "local heater, pipe = peripheral.find('heater'), peripheral.find('heat_pipe')",
        "local pump, plate = peripheral.find('heat_pump'), peripheral.find('solar_heating_plate')",
        "local st, vent = peripheral.find('stirling_engine'), peripheral.find('reactor_heat_vent')",
        "local fa, rod = peripheral.find('reactor_fuel_acceptor'), peripheral.find('reactor_rod')",
        "local r = {heater.type(), tostring(heater.temperature() > 0),"
            + " tostring(heater.max_temperature()), heater.heat(),",
        "  pipe.type(), type(pipe.generating()),",
        "  pump.type(), tostring(pump.pumped()),",
        "  plate.type(), type(plate.generating()),",
        "  st.type(), tostring(st.generated_speed()), tostring(st.temperature()),",
        "  vent.type(), tostring(vent.extracting()),",
        "  rod.type(), tostring(rod.fuel()), tostring(rod.active()), tostring(rod.max_temperature()),",
        "  fa.type(), tostring(fa.rods()), tostring(fa.fuel()), tostring(fa.temperature())}",
        tail("pump.pumped", "heat pump removed")));
    check(helper, computer, "new age heat", List.of(
        "heater", "true", "10000", "none",
        "heat_pipe", "number",
        "heat_pump", "0",
        "solar_heating_plate", "number",
        "stirling_engine", "0", "0",
        "reactor_heat_vent", "0",
        "reactor_rod", "0", "false", "26000",
        "reactor_fuel_acceptor", "1", "0", "0"),
        south(4));
  }
}
