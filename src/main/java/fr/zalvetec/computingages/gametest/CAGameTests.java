/*
 * Runs in-world game tests for the mod's machines, computers, cables and Create integrations. Each
 * test builds its scene in the shared "platform" structure and checks the result through block
 * states, block entity contents, or lines that a Lua program on a computer writes to its display.
 * The static helpers do the repeated setup: placing a creative motor, placing and powering a
 * computer with a medium, writing a startup script and rebooting ten ticks later, tuning a Create
 * redstone link, and making a mock player that holds a wrench. A typical computer test calls
 * poweredComputer, then runProgram, then succeedWhen, which polls every tick until the expected
 * output appears or the timeout fails the test. Tests that need an optional mod succeed at once
 * when that mod is not loaded.
 */
package fr.zalvetec.computingages.gametest;

import com.mojang.authlib.GameProfile;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlock;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlockEntity;
import fr.zalvetec.computingages.content.computer.monitor.MonitorGroups;
import fr.zalvetec.computingages.content.computer.network.WiredNetworks;
import fr.zalvetec.computingages.content.computer.phone.PhoneComputer;
import fr.zalvetec.computingages.content.computer.phone.PhoneManager;
import fr.zalvetec.computingages.content.machines.implanter.IonImplanterBlockEntity;
import fr.zalvetec.computingages.content.machines.lithography.LithographyMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.winder.CoilWinderBlockEntity;
import fr.zalvetec.computingages.content.network.DataCableBlock;
import fr.zalvetec.computingages.content.network.DataCableBlockEntity;
import fr.zalvetec.computingages.content.redstone.RelayBlock;
import fr.zalvetec.computingages.content.redstone.TrafficLightBlock;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.registry.CAFluids;
import fr.zalvetec.computingages.registry.CAItems;
import fr.zalvetec.computingages.vm.FileSystem;

import java.util.List;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.gametest.framework.GameTest;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.common.util.FakePlayerFactory;
import net.neoforged.neoforge.gametest.GameTestHolder;
import net.neoforged.neoforge.gametest.PrefixGameTestTemplate;

/**
 * Tests are registered under the computingages namespace. With the prefix turned off, a template
 * name is not prefixed with the class name, so every test loads the same "platform" structure.
 */
@GameTestHolder("computingages")
@PrefixGameTestTemplate(false)
public class CAGameTests {

	/**
	 * Name of the structure template used by every test. All BlockPos values below are relative to
	 * it and pass through the helper's absolute-position mapping.
	 */
	private static final String PLATFORM = "platform";

	/**
	 * Places a creative motor at pos facing towards and sets its generated speed to rpm. Calling
	 * it again on an occupied spot places the block again and sets the new speed.
	 * ionImplanterNeedsSpeed and computerSpeedFollowsRotation rely on that to change speed during
	 * a test.
	 */
	static void motor(GameTestHelper helper, BlockPos pos, Direction towards, int rpm) {
		helper.setBlock(pos, AllBlocks.CREATIVE_MOTOR.getDefaultState()
				.setValue(BlockStateProperties.FACING, towards));
		// The pattern match leaves the speed unset, with no error, if the placed block has no
		// creative motor block entity.
		if (helper.getBlockEntity(pos) instanceof CreativeMotorBlockEntity motor) {
			motor.generatedSpeed.setValue(rpm);
		}
	}

	/**
	 * A normally closed relay with nothing on its south side must output power 15 after four
	 * ticks. A redstone block then placed south of it must drop the output to 0 within four more
	 * ticks.
	 */
	@GameTest(template = PLATFORM)
	public static void relayInvertsWhenNormallyClosed(GameTestHelper helper) {
		BlockPos relay = new BlockPos(3, 2, 3);
		helper.setBlock(relay.below(), Blocks.SMOOTH_STONE);
		helper.setBlock(relay, CABlocks.RELAY.getDefaultState()
				.setValue(RelayBlock.FACING, Direction.NORTH)
				.setValue(RelayBlock.NORMALLY_CLOSED, true));

		// The nested delays run the steps in order: first check at tick 4, input change at tick 4,
		// second check at tick 8.
		helper.runAfterDelay(4, () -> {
			helper.assertBlockProperty(relay, RelayBlock.POWER, 15);
			helper.setBlock(relay.south(), Blocks.REDSTONE_BLOCK);
			helper.runAfterDelay(4, () -> {
				helper.assertBlockProperty(relay, RelayBlock.POWER, 0);
				helper.succeed();
			});
		});
	}

	/**
	 * A redstone block on the east side of a traffic light must switch its aspect to FLASHING.
	 * succeedWhen retries every tick until the default timeout.
	 */
	@GameTest(template = PLATFORM)
	public static void trafficLightFollowsRedstone(GameTestHelper helper) {
		BlockPos light = new BlockPos(3, 1, 3);
		helper.setBlock(light, CABlocks.TRAFFIC_LIGHT.getDefaultState());
		helper.setBlock(light.east(), Blocks.REDSTONE_BLOCK);

		helper.succeedWhen(() -> helper.assertBlockProperty(light, TrafficLightBlock.ASPECT,
				TrafficLightBlock.Aspect.FLASHING));
	}

	/**
	 * Boots a personal computer from a floppy disk and checks that one startup script drives three
	 * outputs: the front redstone output, the display, and a traffic light reached as a
	 * peripheral.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 400)
	public static void computerRunsStartupProgram(GameTestHelper helper) {
		BlockPos pos = new BlockPos(3, 1, 3);
		helper.setBlock(pos, CABlocks.PERSONAL_COMPUTER.getDefaultState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
		// The motor stands behind the north-facing computer and turns it at 256 RPM, the same
		// speed poweredComputer uses.
		motor(helper, pos.south(), Direction.NORTH, 256);
		// With the computer facing north, the script reaches this west-side light as 'right'. The
		// other tests pair 'right' with west and 'left' with east in the same way.
		helper.setBlock(pos.west(), CABlocks.TRAFFIC_LIGHT.getDefaultState());

		ComputerBlockEntity computer = (ComputerBlockEntity) helper.getBlockEntity(pos);
		// The disk goes in at once, and the ten-tick delay below gives it time to mount. The null
		// check on the file system then turns a mount that did not happen into a readable failure.
		computer.insertMedium(new ItemStack(CAItems.FLOPPY_DISK.get()));

		helper.runAfterDelay(10, () -> {
			FileSystem fs = computer.getMachine().fileSystem();
			helper.assertTrue(fs != null, "the floppy disk should be mounted");
			// The script sets the front output to 15 and computes fib(15) recursively: 0, 1, 1, 2,
			// 3, 5, 8, 13, 21, 34, 55, 89, 144, 233, 377, 610, so the display should read "ok" and
			// "610". It then sets the light to green.
			fs.write("startup", String.join("\n",
					"rs.set('front', 15)",
					"local function fib(n) if n < 2 then return n end return fib(n - 1) + fib(n - 2) end",
					"display.set({'ok', tostring(fib(15))})",
					"peripheral.wrap('right').set('green')"));
			// Writing the file alone does not run it. The reboot makes the machine start again and
			// run "startup".
			computer.requestReboot();
		});

		helper.succeedWhen(() -> {
			// 'front' in the script corresponds to Direction.NORTH here because the computer was
			// placed facing north.
			helper.assertTrue(computer.getRedstoneOutput(Direction.NORTH) == 15, "front output should be 15");
			helper.assertTrue(computer.getDisplayLines().equals(List.of("ok", "610")),
					"display lines: " + computer.getDisplayLines());
			helper.assertBlockProperty(pos.west(), TrafficLightBlock.ASPECT, TrafficLightBlock.Aspect.GREEN);
		});
	}

	/**
	 * A coil winder two blocks above a depot, turned at 64 RPM, must wind magnet wire around the
	 * iron core on the depot and leave an electromagnet there.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 600)
	public static void coilWinderMakesElectromagnetOnDepot(GameTestHelper helper) {
		BlockPos depot = new BlockPos(3, 1, 3);
		BlockPos winder = depot.above(2);

		helper.setBlock(depot, AllBlocks.DEPOT.getDefaultState());
		helper.setBlock(winder, CABlocks.COIL_WINDER.getDefaultState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
		motor(helper, winder.south(), Direction.NORTH, 64);

		var machine = (CoilWinderBlockEntity) helper.getBlockEntity(winder);
		// Four wires go into slot 0, so the expected three left over means exactly one wire is
		// used per electromagnet.
		machine.inventory.insertItem(0, new ItemStack(CAItems.MAGNET_WIRE.get(), 4), false);
		var depotBe = (DepotBlockEntity) helper.getBlockEntity(depot);
		depotBe.setHeldItem(new ItemStack(CAItems.IRON_CORE.get()));

		// Both checks run in the same poll, so the test only passes once the product is on the
		// depot and the wire count has dropped.
		helper.succeedWhen(() -> {
			helper.assertTrue(depotBe.getHeldItem().is(CAItems.ELECTROMAGNET.get()),
					"depot holds " + depotBe.getHeldItem());
			helper.assertTrue(machine.inventory.getStackInSlot(0).getCount() == 3, "one wire consumed");
		});
	}

	/**
	 * A lithography machine above a depot must expose a coated wafer with the memory photomask and
	 * the UV lamp. The result must be a processing wafer already on the memory sequenced-assembly
	 * line.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 600)
	public static void lithographyStartsTheMasksChipLine(GameTestHelper helper) {
		BlockPos depot = new BlockPos(3, 1, 3);
		BlockPos litho = depot.above(2);

		helper.setBlock(depot, AllBlocks.DEPOT.getDefaultState());
		helper.setBlock(litho, CABlocks.LITHOGRAPHY_MACHINE.getDefaultState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
		motor(helper, litho.south(), Direction.NORTH, 64);

		var machine = (LithographyMachineBlockEntity) helper.getBlockEntity(litho);
		// Slot 0 holds the photomask and slot 1 the UV lamp; the mask's count is checked at the
		// end.
		machine.inventory.insertItem(0, new ItemStack(CAItems.MEMORY_PHOTOMASK.get()), false);
		machine.inventory.insertItem(1, new ItemStack(CAItems.UV_LAMP.get()), false);
		var depotBe = (DepotBlockEntity) helper.getBlockEntity(depot);
		depotBe.setHeldItem(new ItemStack(CAItems.COATED_WAFER.get()));

		// the patterned wafer has to be on the memory line of the sequenced assembly
		helper.succeedWhen(() -> {
			var held = depotBe.getHeldItem();
			helper.assertTrue(held.is(CAItems.PROCESSING_WAFER.get()), "depot holds " + held);
			var progress = held.get(AllDataComponents.SEQUENCED_ASSEMBLY);
			// The progress component is null on a wafer with no sequenced-assembly state, so it is
			// checked before its recipe id path is compared against "memory_wafer".
			helper.assertTrue(progress != null && progress.id().getPath().endsWith("memory_wafer"),
					"wafer should be on the memory line, is " + progress);
			helper.assertTrue(machine.inventory.getStackInSlot(0).getCount() == 1, "the mask is never consumed");
		});
	}

	/**
	 * The ion implanter must refuse to work at 64 RPM and work at 128 RPM. With a 200-tick timeout
	 * and the speed change at tick 150, the implant has 50 ticks to finish.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 200)
	public static void ionImplanterNeedsSpeed(GameTestHelper helper) {
		BlockPos depot = new BlockPos(3, 1, 3);
		BlockPos implanter = depot.above(2);

		helper.setBlock(depot, AllBlocks.DEPOT.getDefaultState());
		helper.setBlock(implanter, CABlocks.ION_IMPLANTER.getDefaultState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
		motor(helper, implanter.south(), Direction.NORTH, 64); // too slow to implant

		var machine = (IonImplanterBlockEntity) helper.getBlockEntity(implanter);
		// Four redstone in slot 0 are the implant material. The depot starts with a memory wafer,
		// which must turn into a processing wafer.
		machine.inventory.insertItem(0, new ItemStack(Items.REDSTONE, 4), false);
		var depotBe = (DepotBlockEntity) helper.getBlockEntity(depot);
		depotBe.setHeldItem(new ItemStack(CAItems.MEMORY_WAFER.get()));

		// After 150 ticks at 64 RPM the wafer must still be a memory wafer. The motor is then
		// placed again at 128 RPM, and polling for the processing wafer starts only from that
		// point.
		helper.runAfterDelay(150, () -> {
			helper.assertTrue(depotBe.getHeldItem().is(CAItems.MEMORY_WAFER.get()), "64 RPM must not implant");
			motor(helper, implanter.south(), Direction.NORTH, 128);
			helper.succeedWhen(() -> helper.assertTrue(
					depotBe.getHeldItem().is(CAItems.PROCESSING_WAFER.get()),
					"128 RPM should implant, depot holds " + depotBe.getHeldItem()));
		});
	}

	/**
	 * Two minicomputers at x=1 and x=5, joined by data cable on x=2 to 4, exchange a broadcast.
	 * The receiver signals success by setting its top output.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 400)
	public static void computersTalkOverDataCable(GameTestHelper helper) {
		BlockPos sender = new BlockPos(1, 1, 3);
		BlockPos receiver = new BlockPos(5, 1, 3);
		for (BlockPos pos : List.of(sender, receiver)) {
			helper.setBlock(pos, CABlocks.MINICOMPUTER.getDefaultState()
					.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
			motor(helper, pos.south(), Direction.NORTH, 256);
		}
		for (int x = 2; x <= 4; x++) {
			helper.setBlock(new BlockPos(x, 1, 3), CABlocks.DATA_CABLE.getDefaultState());
		}
		var a = (ComputerBlockEntity) helper.getBlockEntity(sender);
		var b = (ComputerBlockEntity) helper.getBlockEntity(receiver);
		// Each computer gets its own magnetic tape, and its startup file is written there once the
		// tape has had ten ticks to mount.
		a.insertMedium(new ItemStack(CAItems.MAGNETIC_TAPE.get()));
		b.insertMedium(new ItemStack(CAItems.MAGNETIC_TAPE.get()));

		// The receiver is rebooted at tick 10 and the sender at tick 20. The receiver's startup is
		// therefore already waiting in net.receive when the broadcast is sent, and its check also
		// requires that the event arrived via 'cable'.
		helper.runAfterDelay(10, () -> {
			b.getMachine().fileSystem().write("startup", String.join("\n",
					"local e = net.receive()",
					"if e.data.text == 'hello' and e.via == 'cable' then rs.set('top', 15) end"));
			b.requestReboot();
			helper.runAfterDelay(10, () -> {
				a.getMachine().fileSystem().write("startup",
						"net.broadcast({text = 'hello'})");
				a.requestReboot();
			});
		});

		// 'top' in the receiver script corresponds to Direction.UP.
		helper.succeedWhen(() -> helper.assertTrue(b.getRedstoneOutput(Direction.UP) == 15,
				"receiver did not get the message"));
	}

	/**
	 * A computer's link.set call must power a Create redstone link receiver tuned to the same pair
	 * of items. The link is four blocks away with no wiring in between.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void computerTransmitsOnCreateRedstoneLink(GameTestHelper helper) {
		var computer = poweredComputer(helper, new BlockPos(1, 2, 3), CAItems.FLOPPY_DISK.get());
		// The receiver link stands on smooth stone, as every link in these tests does that faces
		// up.
		helper.setBlock(new BlockPos(5, 1, 3), Blocks.SMOOTH_STONE);
		var receiver = redstoneLink(helper, new BlockPos(5, 2, 3), true, Direction.UP);

		// The two item ids follow redstoneLink's tuning order: iron in the first frequency slot,
		// gold in the second.
		runProgram(helper, computer,
				"link.set('minecraft:iron_ingot', 'minecraft:gold_ingot', 15)");
		helper.succeedWhen(() -> helper.assertBlockProperty(receiver, RedstoneLinkBlock.POWERED, true));
	}

	/** Places a Create redstone link, reloads it from its saved data and tunes it to iron and gold. */
	static BlockPos redstoneLink(GameTestHelper helper, BlockPos pos, boolean receiver, Direction facing) {
		// Sets the RECEIVER flag and FACING together, so one call serves both transmitters and
		// receivers.
		helper.setBlock(pos, AllBlocks.REDSTONE_LINK.getDefaultState()
				.setValue(RedstoneLinkBlock.RECEIVER, receiver)
				.setValue(BlockStateProperties.FACING, facing));
		// The block entity is fetched from the level by absolute position, because the save/load
		// round trip below needs the raw block entity.
		var be = helper.getLevel().getBlockEntity(helper.absolutePos(pos));
		// Saves the block entity and loads it back before tuning. Because the round trip comes
		// first, the frequencies set afterward are not replaced by the reload.
		be.loadWithComponents(be.saveWithoutMetadata(helper.getLevel().registryAccess()),
				helper.getLevel().registryAccess());
		// The link behaviour is looked up only after the reload, so tuning acts on the behaviour
		// the block entity currently holds.
		var link = BlockEntityBehaviour.<LinkBehaviour>get(helper.getLevel(), helper.absolutePos(pos),
				LinkBehaviour.TYPE);
		// true selects the first frequency slot and false the second. Callers that need another
		// pair, such as the smartphone test, call setFrequency again on the returned position.
		link.setFrequency(true, new ItemStack(Items.IRON_INGOT));
		link.setFrequency(false, new ItemStack(Items.GOLD_INGOT));
		return pos;
	}

	/**
	 * A computer reads a transmitting link in two ways: by frequency with link.get, and through a
	 * receiver link placed on its west side with rs.get('right').
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void computerReadsCreateRedstoneLinks(GameTestHelper helper) {
		BlockPos pos = new BlockPos(1, 2, 3);
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());

		// a transmitter powered by a redstone block, and a receiver on the computer's side
		BlockPos transmitter = new BlockPos(5, 2, 3);
		// The transmitter faces up on smooth stone, and the redstone block on its east side powers
		// it, so the iron/gold frequency carries 15.
		helper.setBlock(transmitter.below(), Blocks.SMOOTH_STONE);
		redstoneLink(helper, transmitter, false, Direction.UP);
		helper.setBlock(transmitter.east(), Blocks.REDSTONE_BLOCK);
		// The receiver faces west, away from the computer, and stands where the script reads
		// 'right'.
		redstoneLink(helper, pos.west(), true, Direction.WEST);

		// link.get runs before the sleep, while rs.get runs after it, which leaves half a second
		// for the receiver beside the computer to pick up the signal.
		runProgram(helper, computer, String.join("\n",
				"local first = link.get('minecraft:iron_ingot', 'minecraft:gold_ingot')",
				"sleep(0.5)",
				"display.set({tostring(first), tostring(rs.get('right'))})"));

		// link.get reads the frequency, rs.get reads the receiver beside the computer
		helper.succeedWhen(() -> helper.assertTrue(computer.getDisplayLines().equals(List.of("15", "15")),
				"link.get, then rs.get from the receiver: " + computer.getDisplayLines()));
	}

	/**
	 * A redstone link at the far end of a data cable must show up as a 'redstone_link' peripheral
	 * that reports its type, frequency and mode, is counted once, and can be switched on.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void redstoneLinkIsAPeripheralOnTheCable(GameTestHelper helper) {
		BlockPos pos = new BlockPos(1, 2, 3);
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());

		for (int x = 2; x <= 4; x++) {
			helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());
		}
		// a receiver link beside the far end of the cable, standing on stone
		helper.setBlock(new BlockPos(4, 1, 2), Blocks.SMOOTH_STONE);
		// The link at (4,2,2) is north of the last cable segment at (4,2,3), so receiver.south()
		// is that segment, and its NORTH port is the one checked below.
		var receiver = redstoneLink(helper, new BlockPos(4, 2, 2), true, Direction.UP);

		// f.a is expected to be "minecraft:iron_ingot", the first frequency item redstoneLink
		// sets, and the peripheral list for the type must hold exactly one entry.
		runProgram(helper, computer, String.join("\n",
				"local l = peripheral.find('redstone_link')",
				"local f = l.frequency()",
				"display.set({l.type(), f.a, tostring(l.is_receiver()), tostring(#peripheral.list('redstone_link'))})",
				"l.set(true)"));

		// the cable connects to the link, the peripheral reports it, and setting it powers the receiver
		helper.succeedWhen(() -> {
			helper.assertBlockProperty(receiver.south(), DataCableBlock.PORTS.get(Direction.NORTH),
					DataCableBlock.Port.CONNECTED);
			helper.assertTrue(computer.getDisplayLines().equals(
					List.of("redstone_link", "minecraft:iron_ingot", "true", "1")),
					"peripheral: " + computer.getDisplayLines());
			helper.assertBlockProperty(receiver, RedstoneLinkBlock.POWERED, true);
		});
	}

	/**
	 * Cable ports connect to some neighbours and not others, and using a wrench on a port cuts it
	 * on both sides and splits the network. Using it again rejoins them.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 200)
	public static void wrenchCutsCableConnections(GameTestHelper helper) {
		BlockPos a = new BlockPos(1, 2, 3);
		BlockPos b = new BlockPos(5, 2, 3);
		var first = poweredComputer(helper, a, CAItems.FLOPPY_DISK.get());
		poweredComputer(helper, b, CAItems.FLOPPY_DISK.get());

		// a cable between the two computers
		for (int x = 2; x <= 4; x++) {
			helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());
		}
		// a shaft north of the middle segment
		BlockPos middle = new BlockPos(3, 2, 3);
		helper.setBlock(middle.north(), AllBlocks.SHAFT.getDefaultState());
		// a chest above the middle segment
		helper.setBlock(middle.above(), Blocks.CHEST);
		// a tube computer beside a branch of the cable
		helper.setBlock(new BlockPos(2, 2, 1), CABlocks.TUBE_COMPUTER.getDefaultState());
		// This branch cable runs north from (2,2,3) toward the tube computer at (2,2,1). The check
		// below expects that side to get no port.
		helper.setBlock(new BlockPos(2, 2, 2), CABlocks.DATA_CABLE.getDefaultState());

		helper.runAfterDelay(5, () -> {
			// the shaft gets no port, the chest and the cable do
			helper.assertBlockProperty(middle, DataCableBlock.PORTS.get(Direction.NORTH),
					DataCableBlock.Port.NONE);
			helper.assertBlockProperty(middle, DataCableBlock.PORTS.get(Direction.UP),
					DataCableBlock.Port.CONNECTED);
			helper.assertBlockProperty(middle, DataCableBlock.PORTS.get(Direction.EAST),
					DataCableBlock.Port.CONNECTED);
			helper.assertBlockProperty(new BlockPos(2, 2, 2), DataCableBlock.PORTS.get(Direction.NORTH),
					DataCableBlock.Port.NONE);
			// While the line is whole, WiredNetworks.computers(first) is expected to hold one
			// entry; once the cut is made it must be empty.
			helper.assertTrue(WiredNetworks.computers(first).size() == 1, "the two computers should share the network");

			// The hit point at x + 0.9 on the EAST face is what picks the east port of the middle
			// segment as the one to wrench.
			BlockPos abs = helper.absolutePos(middle);
			// wrenching the EAST port cuts it on both sides
			helper.useBlock(middle, wrenchHolder(helper, false),
					new BlockHitResult(new Vec3(abs.getX() + 0.9, abs.getY() + 0.5, abs.getZ() + 0.5),
							Direction.EAST, abs, false));
			// Both the middle segment's EAST port and its neighbour's WEST port must read CUT
			// after a single use.
			helper.assertBlockProperty(middle, DataCableBlock.PORTS.get(Direction.EAST), DataCableBlock.Port.CUT);
			helper.assertBlockProperty(middle.east(), DataCableBlock.PORTS.get(Direction.WEST),
					DataCableBlock.Port.CUT);
			helper.assertTrue(WiredNetworks.computers(first).isEmpty(),
					"the cut cable should split the network");

			// the same port toggles back
			helper.useBlock(middle, wrenchHolder(helper, false),
					new BlockHitResult(new Vec3(abs.getX() + 0.9, abs.getY() + 0.5, abs.getZ() + 0.5),
							Direction.EAST, abs, false));
			// The second use at the same point toggles the port back to CONNECTED, and the network
			// count returns to one.
			helper.assertBlockProperty(middle, DataCableBlock.PORTS.get(Direction.EAST), DataCableBlock.Port.CONNECTED);
			helper.assertTrue(WiredNetworks.computers(first).size() == 1, "wrenching again should join them back");
			helper.succeed();
		});
	}

	/**
	 * The clock of the computer's machine must follow the rotation speed feeding it. This motor
	 * call places a motor again on the spot where poweredComputer put its 256 RPM motor.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 100)
	public static void computerSpeedFollowsRotation(GameTestHelper helper) {
		BlockPos pos = new BlockPos(3, 2, 3);
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
		motor(helper, pos.south(), Direction.NORTH, 64); // 64 RPM runs the clock at a quarter

		// The machine may not exist yet on early polls, so it is null-checked before the test
		// requires clock 0.25 and 60,000 instructions per second together.
		helper.succeedWhen(() -> helper.assertTrue(
				computer.getMachine() != null && computer.getMachine().clock() == 0.25
						&& computer.getMachine().instructionsPerSecond() == 60_000,
				"clock " + (computer.getMachine() == null ? "-" : computer.getMachine().clock())));
	}

	/**
	 * Two computers at opposite corners, each with a radio modem on top and no cable between them,
	 * must exchange a broadcast. The receiver reports success on its left (east) output.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 400)
	public static void computersTalkByRadio(GameTestHelper helper) {
		BlockPos a = new BlockPos(1, 2, 1);
		BlockPos b = new BlockPos(5, 2, 5);
		var sender = poweredComputer(helper, a, CAItems.FLOPPY_DISK.get());
		var receiver = poweredComputer(helper, b, CAItems.FLOPPY_DISK.get());
		// the modems stand on the computers, with no cable between them
		helper.setBlock(a.above(), CABlocks.RADIO_MODEM.getDefaultState());
		helper.setBlock(b.above(), CABlocks.RADIO_MODEM.getDefaultState());

		runProgram(helper, receiver,
				"local e = net.receive() if e.via == 'radio' and e.data == 42 then rs.set('left', 15) end");
		// runProgram adds its own ten ticks, so the receiver boots at tick 10 and the sender at
		// tick 40, after the receiver is already waiting.
		helper.runAfterDelay(30, () -> runProgram(helper, sender, "net.broadcast(42)"));

		helper.succeedWhen(() -> helper.assertTrue(receiver.getRedstoneOutput(Direction.EAST) == 15,
				"no radio message"));
	}

	/**
	 * A smartphone carried by a fake player runs its own machine. It checks its speed, drives a
	 * redstone link by frequency, and reaches a computer by radio. It also writes its label onto
	 * the item stack. Once the player walks out of range, the link must stop being powered.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 400)
	public static void smartphoneTalksByRadioAndDrivesRedstoneLinks(GameTestHelper helper) {
		// a receiving computer with a radio modem, and a Create redstone link tuned to diamond and emerald
		BlockPos pos = new BlockPos(1, 2, 1);
		var receiver = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
		helper.setBlock(pos.above(), CABlocks.RADIO_MODEM.getDefaultState());

		helper.setBlock(new BlockPos(5, 1, 3), Blocks.SMOOTH_STONE);
		BlockPos link = redstoneLink(helper, new BlockPos(5, 2, 3), true, Direction.UP);
		// The link was tuned to iron and gold by redstoneLink, and these calls retune it to
		// diamond and emerald so that only the phone's frequency matches.
		var frequency = BlockEntityBehaviour.<LinkBehaviour>get(helper.getLevel(), helper.absolutePos(link),
				LinkBehaviour.TYPE);
		frequency.setFrequency(true, new ItemStack(Items.DIAMOND));
		frequency.setFrequency(false, new ItemStack(Items.EMERALD));

		// The loop keeps the receiver listening after any other message. Only a radio message
		// whose data is 'no rs' sets its left (east) output.
		runProgram(helper, receiver, String.join("\n",
				"while true do",
				"  local e = net.receive()",
				"  if e.via == 'radio' and e.data == 'no rs' then rs.set('left', 15) end",
				"end"));

		// a fake player carries the phone, which is ticked like an inventory item every tick
		ServerPlayer player = FakePlayerFactory.get(helper.getLevel(),
				new GameProfile(UUID.randomUUID(), "phone_test"));
		// The player stands at the centre of relative block (5,2,5), four blocks along x from the
		// link.
		BlockPos at = helper.absolutePos(new BlockPos(5, 2, 5));
		player.moveTo(at.getX() + 0.5, at.getY(), at.getZ() + 0.5);
		var phone = new ItemStack(CAItems.SMARTPHONE.get());
		// The phone stack is never put in an inventory. inventoryTick is called on it every tick,
		// as slot 0 and selected, with this player as holder.
		helper.onEachTick(() -> phone.inventoryTick(helper.getLevel(), player, 0, true));

		helper.runAfterDelay(30, () -> {
			// The running phone is looked up by the player together with the COMPUTER_ID component
			// stored on the stack, so it can be null if the stack has no id yet or the phone is
			// not running.
			PhoneComputer computer = PhoneManager.carriedBy(player, phone.get(CADataComponents.COMPUTER_ID.get()));
			helper.assertTrue(computer != null && computer.getMachine().isOn(), "the carried phone should run");
			helper.assertTrue(computer.getMachine().instructionsPerSecond() == 125_000,
					"an eighth of the Modern Computer: " + computer.getMachine().instructionsPerSecond());
			// The phone sends 'no rs' only when both rs and peripheral are nil in its environment.
			// The receiver's check therefore also proves that those libraries are absent on the
			// phone.
			computer.getMachine().fileSystem().write("startup", String.join("\n",
					"os.label('Remote')",
					"link.set('minecraft:diamond', 'minecraft:emerald', 15)",
					"sound.note('pling', 12)",
					"sleep(0.5)",
					"net.send(" + receiver.machineId() + ", rs == nil and peripheral == nil and 'no rs' or 'rs')"));
			computer.requestReboot();
		});

		// The steps run in order. First, wait until the link is powered, the receiver got the
		// radio message and the label is on the stack. Then move the player 400 blocks east and
		// wait for the link to lose power.
		helper.startSequence()
				.thenWaitUntil(() -> {
					helper.assertBlockProperty(link, RedstoneLinkBlock.POWERED, true);
					helper.assertTrue(receiver.getRedstoneOutput(Direction.EAST) == 15, "no radio message from the phone");
					helper.assertTrue("Remote".equals(phone.get(CADataComponents.LABEL.get())), "the label should be on the stack");
				})
				// once the player is far away, the link is no longer powered
				.thenExecute(() -> player.moveTo(at.getX() + 400.5, at.getY(), at.getZ() + 0.5))
				.thenWaitUntil(() -> helper.assertBlockProperty(link, RedstoneLinkBlock.POWERED, false))
				.thenSucceed();
	}

	/**
	 * A computer moves items between two chests on its sides with an inventory peripheral. The
	 * east chest starts with 20 copper ingots.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void computerMovesItemsBetweenChests(GameTestHelper helper) {
		BlockPos pos = new BlockPos(3, 2, 3);
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());

		helper.setBlock(pos.east(), Blocks.CHEST);
		helper.setBlock(pos.west(), Blocks.CHEST);
		var from = (net.minecraft.world.level.block.entity.ChestBlockEntity) helper.getBlockEntity(pos.east());
		from.setItem(0, new ItemStack(Items.COPPER_INGOT, 20));

		// 'left' is the east chest and 'right' the west one. Slot 1 in the script matches Java
		// slot 0, where the ingots are.
		runProgram(helper, computer, "local inv = peripheral.wrap('left') inv.push('right', 1, 12)");

		helper.succeedWhen(() -> {
			var to = (net.minecraft.world.level.block.entity.ChestBlockEntity) helper.getBlockEntity(pos.west());
			// 12 ingots moved out of 20 leaves 8 in the source, and both counts must hold at the
			// same time.
			helper.assertTrue(to.getItem(0).getCount() == 12 && from.getItem(0).getCount() == 8,
					"12 ingots should have moved");
		});
	}

	/**
	 * Sensor blocks from the optional "simulated" mod, read through peripherals. The test passes
	 * at once when that mod is absent.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void computerReadsSimulatedSensors(GameTestHelper helper) {
		if (!ModList.get().isLoaded("simulated")) {
			helper.succeed();
			return;
		}
		BlockPos pos = new BlockPos(3, 2, 3);
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());

		// a gimbal sensor and an altitude sensor on either side of the computer
		helper.setBlock(pos.east(), net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
				net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("simulated", "gimbal_sensor")));
		// The altitude sensor goes on the west side, which the script wraps as 'right'. The gimbal
		// sensor on the east side is 'left'.
		helper.setBlock(pos.west(), net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
				net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("simulated", "altitude_sensor")));

		runProgram(helper, computer, String.join("\n",
				"local g = peripheral.wrap('left')",
				"local a = peripheral.wrap('right')",
				"local r = g.read()",
				"display.set({g.type(), a.type(), tostring(a.height()), tostring(r.angle_x), tostring(r.angle_z)})"));

		helper.succeedWhen(() -> {
			var lines = computer.getDisplayLines();
			// Five lines are required, but only the two type names, the height and angle_x are
			// checked. angle_z may be any value, including "nil".
			helper.assertTrue(lines.size() == 5
					&& lines.get(0).equals("gimbal_sensor")
					&& lines.get(1).equals("altitude_sensor")
					&& !lines.get(2).equals("nil") && !lines.get(3).equals("nil"), "sensor readings: " + lines);
		});
	}

	/**
	 * An adjustable burner from the optional "aeronautics" mod, at the end of a short cable, must
	 * act as a 'hot_air_burner' peripheral. Without that mod the test passes at once.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void hotAirBurnerIsAPeripheralOnTheCable(GameTestHelper helper) {
		if (!ModList.get().isLoaded("aeronautics")) {
			helper.succeed();
			return;
		}
		BlockPos pos = new BlockPos(1, 2, 3);
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());

		for (int x = 2; x <= 3; x++) {
			helper.setBlock(new BlockPos(x, 2, 3), CABlocks.DATA_CABLE.getDefaultState());
		}
		// The redstone block east of the burner gives it full signal, which read() should report
		// as 15.
		helper.setBlock(new BlockPos(5, 2, 3), Blocks.REDSTONE_BLOCK);
		helper.setBlock(new BlockPos(4, 2, 3), net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
				net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("aeronautics", "adjustable_burner")));

		// The script sets 100, reads back signal and output, and then sets 1. The expected list is
		// type, 100, 15, 100 and 5.
		runProgram(helper, computer, String.join("\n",
				"local b = peripheral.find('hot_air_burner')",
				"local kept = b.set_amount(100)",
				"local r = b.read()",
				"display.set({b.type(), tostring(kept), tostring(r.signal),"
						+ " tostring(r.output), tostring(b.set_amount(1))})"));

		// 100 is kept as it is, while 1 comes back as 5
		helper.succeedWhen(() -> {
			// The last cable segment at (3,2,3) must open its EAST port toward the burner at
			// (4,2,3).
			helper.assertBlockProperty(new BlockPos(3, 2, 3), DataCableBlock.PORTS.get(Direction.EAST),
					DataCableBlock.Port.CONNECTED);
			helper.assertTrue(computer.getDisplayLines().equals(
					List.of("hot_air_burner", "100", "15", "100", "5")), "burner: " + computer.getDisplayLines());
		});
	}

	/**
	 * A burner under a small balloon envelope must report the balloon's capacity and its fill
	 * through the peripheral.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 400)
	public static void hotAirBurnerReadsItsBalloon(GameTestHelper helper) {
		if (!ModList.get().isLoaded("aeronautics")) {
			helper.succeed();
			return;
		}
		// a five by five envelope: a roof and two rings of walls, open below
		BlockState envelope = net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
				net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("aeronautics", "white_envelope"))
				.defaultBlockState();
		// The roof at y=5 covers 5 by 5, and the walls at y=3 and y=4 form only the outer ring.
		// The enclosed space is therefore the 3 by 3 centre over two layers, 9 × 2 = 18, which
		// matches the capacity the test expects.
		for (int x = 1; x <= 5; x++) {
			for (int z = 1; z <= 5; z++) {
				helper.setBlock(new BlockPos(x, 5, z), envelope);
				if (x == 1 || x == 5 || z == 1 || z == 5) {
					helper.setBlock(new BlockPos(x, 3, z), envelope);
					helper.setBlock(new BlockPos(x, 4, z), envelope);
				}
			}
		}
		// a computer in a corner, cabled to the burner in the middle
		BlockPos pos = new BlockPos(1, 1, 5);
		// The computer sits in the corner at (1,1,5), and the cable runs (2,1,5), (3,1,5), (3,1,4)
		// to the burner at the centre, (3,1,3).
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
		helper.setBlock(new BlockPos(2, 1, 5), CABlocks.DATA_CABLE.getDefaultState());
		helper.setBlock(new BlockPos(3, 1, 5), CABlocks.DATA_CABLE.getDefaultState());
		helper.setBlock(new BlockPos(3, 1, 4), CABlocks.DATA_CABLE.getDefaultState());
		// a redstone block drives the burner
		helper.setBlock(new BlockPos(3, 1, 2), Blocks.REDSTONE_BLOCK);
		helper.setBlock(new BlockPos(3, 1, 3), net.minecraft.core.registries.BuiltInRegistries.BLOCK.get(
				net.minecraft.resources.ResourceLocation.fromNamespaceAndPath("aeronautics", "adjustable_burner")));

		// The loop polls up to 60 times, 0.25 s apart, about 15 seconds, until a capacity and a
		// fill above 1 are reported. If that never happens, the display shows what was last read.
		runProgram(helper, computer, String.join("\n",
				"local b = peripheral.find('hot_air_burner')",
				// wait until the balloon reports a capacity and some fill
				"for i = 1, 60 do",
				"  if b.capacity() and (b.filled() or 0) > 1 then break end",
				"  sleep(0.25)",
				"end",
				"display.set({tostring(b.capacity()), tostring((b.filled() or 0) > 1)})"));

		helper.succeedWhen(() -> helper.assertTrue(computer.getDisplayLines().equals(List.of("18", "true")),
				"balloon: " + computer.getDisplayLines()));
	}

	/**
	 * Files written to a floppy in one computer must be readable after the disk is moved to a
	 * second computer.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 200)
	public static void floppyKeepsItsFilesBetweenComputers(GameTestHelper helper) {
		var first = poweredComputer(helper, new BlockPos(1, 2, 3), CAItems.FLOPPY_DISK.get());
		var second = poweredComputer(helper, new BlockPos(5, 2, 3), CAItems.FLOPPY_DISK.get());
		// poweredComputer always inserts a disk, so the second one is ejected to leave its drive
		// free.
		second.ejectMedium(); // the second drive starts empty

		helper.runAfterDelay(10, () -> {
			// The text includes the first machine's id, so reading it back proves the same disk's
			// data came across.
			first.getMachine().fileSystem().write("notes", "hello from #" + first.machineId());
			var disk = first.ejectMedium();
			// The ejected stack must carry a MEDIA_ID component, and the second drive must accept
			// it before it is inserted.
			helper.assertTrue(disk.has(CADataComponents.MEDIA_ID.get()), "disk has an id");

			helper.assertTrue(second.canInsertMedium(disk), "second drive is free");
			second.insertMedium(disk);
			// Two ticks give the second computer time to mount the disk before the file is read.
			helper.runAfterDelay(2, () -> {
				String text = second.getMachine().fileSystem().read("notes");
				helper.assertTrue(("hello from #" + first.machineId()).equals(text), "read back: " + text);
				helper.succeed();
			});
		});
	}

	/**
	 * A speaker next to a computer gives it a sound library. The script checks how many notes a
	 * burst allows, rejection of unknown instruments and sounds, the instrument list, and playing
	 * again after a pause. It then checks what happens when the speaker is removed.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void speakerGivesTheSoundLibrary(GameTestHelper helper) {
		BlockPos pos = new BlockPos(3, 2, 3);
		var computer = poweredComputer(helper, pos, CAItems.FLOPPY_DISK.get());
		BlockPos speaker = pos.east();
		helper.setBlock(speaker, CABlocks.SPEAKER.getDefaultState());

		// count starts at 1 for the harp note, and each bell note that succeeds adds one. The
		// expected 8 means seven bell notes pass before the speaker refuses. pcall here returns a
		// table whose ok and error fields the script reads.
		runProgram(helper, computer, String.join("\n",
				"local s = sound",
				"local first = s.note('harp', 12)",
				"local count = 1",
				"while s.note('bell', 30, 9) do count = count + 1 end",
				"local over = s.play('block.bell.use', 1, 1)",
				"local instrument = pcall(s.note, 'kazoo', 1)",
				"local name = pcall(s.play, 'no.such.sound')",
				"local names = s.instruments()",
				"sleep(0.05)",
				"local again = s.play('minecraft:block.bell.use', 0.5, 2)",
				"local r = {tostring(first), tostring(count), tostring(over), tostring(instrument.ok), tostring(name.ok),",
				"  tostring(#names), names[1], tostring(again)}",
				"fs.write('result', table.concat(r, '\\n'))",
				"sleep(0.5)",
				// by now the speaker may be gone, so the note can fail
				"local kept = pcall(s.note, 'harp', 1)",
				"fs.write('result', table.concat(r, '\\n') .. '\\n' .. tostring(sound == nil) .. '\\n' .. kept.error)"));

		// the first results with the speaker in place; once it is removed, sound is nil and notes fail
		List<String> played = List.of("true", "8", "false", "false", "false", "16", "harp", "true");
		// played holds, in order, the eight values the script joins into its result file. The
		// first wait needs exactly those; then the speaker is removed.
		helper.startSequence()
				.thenWaitUntil(() -> helper.assertTrue(DeviceGameTests.results(computer).equals(played),
						"sound: " + DeviceGameTests.report(computer)))
				.thenExecute(() -> helper.setBlock(speaker, Blocks.AIR))
				.thenWaitUntil(() -> {
					List<String> results = DeviceGameTests.results(computer);
					// After the removal there must be two more entries: "true" for sound being
					// nil, and an error mentioning "no speaker" as the last entry.
					helper.assertTrue(results.size() == played.size() + 2
							&& results.get(played.size()).equals("true")
							&& results.getLast().contains("no speaker"), "speaker taken away: "
							+ DeviceGameTests.report(computer));
				})
				.thenSucceed();
	}

	/**
	 * Shutting a computer down must release its outputs and blank its screen, and rebooting must
	 * run the startup script again from the disk.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void powerSwitchStopsAndRestarts(GameTestHelper helper) {
		var computer = poweredComputer(helper, new BlockPos(1, 2, 3), CAItems.FLOPPY_DISK.get());
		// The program holds the front output at 15 and never ends, so any drop to 0 comes from the
		// shutdown.
		runProgram(helper, computer, "rs.set('front', 15) while true do sleep(1) end");

		// runProgram reboots at tick 10; by tick 40 the program has been running for 30 ticks.
		helper.runAfterDelay(40, () -> {           // running, holding its output
			helper.assertTrue(computer.getRedstoneOutput(Direction.NORTH) == 15, "program should be running");
			computer.requestShutdown();

			helper.runAfterDelay(2, () -> {        // machine dropped, output released
				// Both the machine and the switch state must be off two ticks after the shutdown
				// request.
				helper.assertFalse(computer.getMachine().isOn() || computer.isSwitchedOn(), "should be switched off");
				helper.assertTrue(computer.getRedstoneOutput(Direction.NORTH) == 0, "outputs should be released");
				helper.assertTrue(computer.getMachine().terminal().contents().isBlank(), "screen should be blank");

				// The startup file stays on the floppy, so this reboot reruns it without a new
				// write. Fifteen ticks later the output must be back at 15.
				computer.requestReboot();
				helper.runAfterDelay(15, () -> {   // booted again, ran the startup again
					helper.assertTrue(computer.getMachine().isOn()
							&& computer.getRedstoneOutput(Direction.NORTH) == 15, "should be back on, running startup");
					helper.succeed();
				});
			});
		});
	}

	/**
	 * Places a personal computer facing north with a 256 RPM motor behind it (south), inserts a
	 * fresh stack of medium and returns the block entity. The medium needs a few ticks to mount,
	 * so callers wait before touching its file system, as runProgram does.
	 */
	static fr.zalvetec.computingages.content.computer.ComputerBlockEntity poweredComputer(
			GameTestHelper helper, BlockPos pos, net.minecraft.world.item.Item medium) {
		BlockState state = CABlocks.PERSONAL_COMPUTER.getDefaultState();
		helper.setBlock(pos, state.setValue(net.minecraft.world.level.block.state.properties.BlockStateProperties
				.HORIZONTAL_FACING, Direction.NORTH));
		motor(helper, pos.south(), Direction.NORTH, 256);
		var computer = (fr.zalvetec.computingages.content.computer.ComputerBlockEntity) helper.getBlockEntity(pos);
		computer.insertMedium(new ItemStack(medium));
		return computer;
	}

	/** Writes the startup file after 10 ticks, then reboots the computer. */
	static void runProgram(GameTestHelper helper,
						   fr.zalvetec.computingages.content.computer.ComputerBlockEntity computer, String program) {
		// Ten ticks is the same wait after which computerRunsStartupProgram finds the disk
		// mounted. fileSystem() must not be null by then. Each call schedules its own write ten
		// ticks after the tick on which it is made.
		helper.runAfterDelay(10, () -> {
			computer.getMachine().fileSystem().write("startup", program);
			computer.requestReboot();
		});
	}

	/**
	 * Six CRT monitors, three wide and two tall, north of a transistor computer and all facing
	 * north, must merge into one 3 by 2 screen bound to that computer.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 100)
	public static void monitorsMergeIntoOneScreen(GameTestHelper helper) {
		BlockPos computer = new BlockPos(3, 1, 4);
		helper.setBlock(computer, CABlocks.TRANSISTOR_COMPUTER.getDefaultState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));

		// three wide, two tall, in front of the computer
		for (int x = 2; x <= 4; x++) {
			// Every monitor sits at z=3, directly north of the computer at z=4.
			for (int y = 1; y <= 2; y++) {
				helper.setBlock(new BlockPos(x, y, 3), CABlocks.CRT_MONITOR.getDefaultState()
						.setValue(MonitorBlock.FACING, Direction.NORTH));
			}
		}

		helper.succeedWhen(() -> {
			// Seen from the north, looking at the front, the x=4 column is on the viewer's left,
			// so (4,1,3) is the bottom-left block expected to be the group origin.
			var origin = (MonitorBlockEntity) helper.getBlockEntity(new BlockPos(4, 1, 3));
			helper.assertTrue(origin.isOrigin() && origin.getGroupWidth() == 3 && origin.getGroupHeight() == 2,
					"expected a 3×2 screen with origin at its bottom-left");
			helper.assertTrue(helper.absolutePos(computer).equals(origin.getComputer()),
					"screen bound to the computer");
			// The opposite corner, (2,2,3), is not the origin, yet MonitorGroups must still
			// resolve it to the same computer.
			helper.assertTrue(helper.absolutePos(computer).equals(
							MonitorGroups.computerOf(helper.getLevel(), helper.absolutePos(new BlockPos(2, 2, 3)))),
					"far monitor finds the computer");
		});
	}

	/**
	 * Presses on the front of a monitor in front of a computer must reach the computer's program
	 * as click events carrying screen coordinates and 'monitor' as their source.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 300)
	public static void monitorPressBecomesClick(GameTestHelper helper) {
		BlockPos monitor = new BlockPos(3, 1, 3);
		var computer = poweredComputer(helper, monitor.south(), CAItems.FLOPPY_DISK.get());
		helper.setBlock(monitor, CABlocks.CRT_MONITOR.getDefaultState()
				.setValue(MonitorBlock.FACING, Direction.NORTH));

		// The script blocks until two click events arrive, so the display is written only after
		// both presses.
		runProgram(helper, computer, String.join("\n",
				"local a = os.pull_event('click')",
				"local b = os.pull_event('click')",
				"display.set({tostring(a.x) .. ',' .. tostring(a.y), tostring(b.x) .. ',' .. tostring(b.y), a.source})"));

		// two presses on the monitor's north face
		var player = helper.makeMockPlayer(net.minecraft.world.level.GameType.SURVIVAL);
		BlockPos abs = helper.absolutePos(monitor);
		// The presses come at tick 40, after the reboot at tick 10, when the script is already
		// waiting. The centre hit is expected as "26,10" and the hit at x + 0.8, y + 0.7 as "6,1".
		helper.runAfterDelay(40, () -> {
			// the centre
			helper.useBlock(monitor, player, new BlockHitResult(
					new Vec3(abs.getX() + 0.5, abs.getY() + 0.5, abs.getZ()), Direction.NORTH, abs, false));
			// a point near the top
			helper.useBlock(monitor, player, new BlockHitResult(
					new Vec3(abs.getX() + 0.8, abs.getY() + 0.7, abs.getZ()), Direction.NORTH, abs, false));
		});

		helper.succeedWhen(() -> helper.assertTrue(
				computer.getDisplayLines().equals(List.of("26,10", "6,1", "monitor")),
				"clicks: " + computer.getDisplayLines()));
	}

	/** A survival player holding a Create wrench, for block interactions. */
	private static net.minecraft.world.entity.player.Player wrenchHolder(GameTestHelper helper, boolean sneaking) {
		// A new mock player is made on each call, so a test that uses it twice gets two separate
		// players.
		var player = helper.makeMockPlayer(net.minecraft.world.level.GameType.SURVIVAL);
		player.setItemInHand(net.minecraft.world.InteractionHand.MAIN_HAND, AllItems.WRENCH.asStack());
		player.setShiftKeyDown(sneaking);
		return player;
	}

	/**
	 * A plain wrench use must turn a coil winder, a tube computer and a relay from NORTH to EAST.
	 * The machine must not take the wrench and the player must keep it. The checks run on the same
	 * tick, with no delay.
	 */
	@GameTest(template = PLATFORM)
	public static void wrenchTurnsBlocks(GameTestHelper helper) {
		BlockPos winder = new BlockPos(1, 3, 1);
		BlockPos computer = new BlockPos(3, 1, 1);
		BlockPos relay = new BlockPos(5, 1, 1);
		helper.setBlock(winder, CABlocks.COIL_WINDER.getDefaultState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
		helper.setBlock(computer, CABlocks.TUBE_COMPUTER.getDefaultState()
				.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
		helper.setBlock(relay, CABlocks.RELAY.getDefaultState()
				.setValue(RelayBlock.FACING, Direction.NORTH));

		var player = wrenchHolder(helper, false);
		for (BlockPos pos : List.of(winder, computer, relay)) {
			helper.useBlock(pos, player);
		}
		helper.assertBlockProperty(winder, BlockStateProperties.HORIZONTAL_FACING, Direction.EAST);
		helper.assertBlockProperty(computer, BlockStateProperties.HORIZONTAL_FACING, Direction.EAST);
		helper.assertBlockProperty(relay, RelayBlock.FACING, Direction.EAST);

		// the wrench did not go into the machine and stayed in the hand
		var machine = (CoilWinderBlockEntity) helper.getBlockEntity(winder);
		// An empty slot 0 shows the winder did not treat the wrench as an input item.
		helper.assertTrue(machine.inventory.getStackInSlot(0).isEmpty(), "the wrench went into the machine");
		helper.assertTrue(AllItems.WRENCH.isIn(player.getMainHandItem()), "the player lost the wrench");
		helper.succeed();
	}

	/**
	 * A sneaking wrench use must remove a data cable, a router and an LCD monitor and put exactly
	 * one of each into the player's inventory.
	 */
	@GameTest(template = PLATFORM)
	public static void sneakWrenchPicksUpNetworkBlocks(GameTestHelper helper) {
		BlockPos cable = new BlockPos(1, 1, 3);
		BlockPos radio = new BlockPos(3, 1, 3);
		BlockPos monitor = new BlockPos(5, 1, 3);
		helper.setBlock(cable, CABlocks.DATA_CABLE.getDefaultState());
		helper.setBlock(radio, CABlocks.WIFI_ROUTER.getDefaultState());
		helper.setBlock(monitor, CABlocks.LCD_MONITOR.getDefaultState());

		// sneaking with the wrench picks each block up into the inventory
		var player = wrenchHolder(helper, true);
		for (BlockPos pos : List.of(cable, radio, monitor)) {
			helper.useBlock(pos, player);
		}
		// All three blocks are used first and checked afterward, so each one is used only once.
		for (BlockPos pos : List.of(cable, radio, monitor)) {
			helper.assertBlockPresent(Blocks.AIR, pos);
		}
		helper.assertTrue(player.getInventory().countItem(CABlocks.DATA_CABLE.asItem()) == 1
						&& player.getInventory().countItem(CABlocks.WIFI_ROUTER.asItem()) == 1
						&& player.getInventory().countItem(CABlocks.LCD_MONITOR.asItem()) == 1,
				"the blocks were not given back");
		helper.succeed();
	}

	/**
	 * Facades on a data cable must widen its outline to the covered faces. Breaking must take off
	 * the facade the player looks at before the cable itself.
	 */
	@GameTest(template = PLATFORM)
	public static void dataCableFacades(GameTestHelper helper) {
		BlockPos cable = new BlockPos(2, 2, 2);
		helper.setBlock(cable, CABlocks.DATA_CABLE.getDefaultState());

		// The cable gets a stone facade on its north face and a dirt facade on its top face.
		var facades = (DataCableBlockEntity) helper.getBlockEntity(cable);
		facades.setFacade(Direction.NORTH, new ItemStack(Items.STONE), Blocks.STONE.defaultBlockState());
		facades.setFacade(Direction.UP, new ItemStack(Items.DIRT), Blocks.DIRT.defaultBlockState());

		// the outline reaches out to each covered face
		BlockPos abs = helper.absolutePos(cable);
		var bounds = helper.getLevel().getBlockState(abs)
				.getShape(helper.getLevel(), abs).bounds();
		// The north facade brings minZ to 0 and spans the full width, giving minX 0 and maxX 1;
		// the top facade brings maxY to 1.
		helper.assertTrue(bounds.minZ == 0 && bounds.maxY == 1 && bounds.minX == 0 && bounds.maxX == 1,
				"the facades are not in the outline: " + bounds);

		// the player looks at the north facade from two blocks away
		ServerPlayer player = FakePlayerFactory.getMinecraft(helper.getLevel());
		// The eye point is two blocks north of the cable centre, and the body is lowered by the
		// eye height so the eye lands exactly there.
		Vec3 eye = Vec3.atCenterOf(abs).add(0, 0, -2);
		// Yaw 0 and pitch 0 face the player south, level, toward the cable's north facade.
		player.moveTo(eye.x, eye.y - player.getEyeHeight(), eye.z, 0, 0);

		// The first break must leave the cable in place, remove only the north facade, and drop
		// stone within two blocks.
		player.gameMode.destroyBlock(abs);
		helper.assertBlockPresent(CABlocks.DATA_CABLE.get(), cable);
		helper.assertTrue(!facades.hasFacade(Direction.NORTH) && facades.hasFacade(Direction.UP),
				"breaking a facade must take only that one");
		helper.assertItemEntityPresent(Items.STONE, cable, 2);

		// the next break takes the block along with its last facade
		player.gameMode.destroyBlock(abs);
		// The second break, with only the top facade left, must remove the block and drop both the
		// dirt facade and the cable item.
		helper.assertBlockPresent(Blocks.AIR, cable);
		helper.assertItemEntityPresent(Items.DIRT, cable, 2);
		helper.assertItemEntityPresent(CABlocks.DATA_CABLE.asItem(), cable, 2);
		helper.succeed();
	}

	/**
	 * A crystal puller above a basin, heated by a creative seething blaze burner and fed redstone
	 * with molten silicon, must grow a silicon boule into the basin output. It is given 2400
	 * ticks.
	 */
	@GameTest(template = PLATFORM, timeoutTicks = 2400)
	public static void crystalPullerGrowsBoule(GameTestHelper helper) {
		// a seething burner under a basin, the puller above it
		BlockPos burner = new BlockPos(3, 1, 3);
		BlockPos basin = burner.above();
		BlockPos puller = basin.above(2);
		helper.setBlock(burner, com.simibubi.create.AllBlocks.BLAZE_BURNER.getDefaultState()
				.setValue(com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HEAT_LEVEL,
						com.simibubi.create.content.processing.burner.BlazeBurnerBlock.HeatLevel.SEETHING));
		if (helper.getBlockEntity(burner) instanceof com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity blaze) {
			blaze.isCreative = true; // stays lit with no fuel inside
		}
		helper.setBlock(basin, com.simibubi.create.AllBlocks.BASIN.getDefaultState());
		helper.setBlock(puller, CABlocks.CRYSTAL_PULLER.getDefaultState());
		// The motor stands above the puller and faces DOWN into it at 32 RPM.
		motor(helper, puller.above(), net.minecraft.core.Direction.DOWN, 32);

		// redstone and molten silicon go straight into the basin
		var basinBe = (BasinBlockEntity) helper.getBlockEntity(basin);
		// Redstone goes straight into the basin's input slot 0, with no funnel or belt.
		basinBe.getInputInventory().insertItem(0, new ItemStack(net.minecraft.world.item.Items.REDSTONE), false);
		// The fluid handler is asked for with a null side, and 1000 mB of molten silicon is filled
		// in with EXECUTE, so the fill really takes place.
		var tank = basinBe.getLevel().getCapability(net.neoforged.neoforge.capabilities.Capabilities.FluidHandler.BLOCK,
				basinBe.getBlockPos(), null);
		tank.fill(new net.neoforged.neoforge.fluids.FluidStack(CAFluids.MOLTEN_SILICON.get().getSource(), 1000),
				net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);

		helper.succeedWhen(() -> {
			boolean found = false;
			// Every output slot is checked, because the boule may land in any of them.
			for (int slot = 0; slot < basinBe.getOutputInventory().getSlots(); slot++) {
				found |= basinBe.getOutputInventory().getStackInSlot(slot).is(CAItems.SILICON_BOULE.get());
			}
			helper.assertTrue(found, "basin should hold a silicon boule");
		});
	}
}
