/*
 * Dev-only scene builder gated by a system property. init registers two listeners: one records a
 * logging-in server player and starts a 40-tick countdown, and a server tick listener counts it
 * down, then fixes time and weather, makes the player a spectator and calls build at their
 * position. build clears a stage and places blocks through set, motor, screen and computer, and
 * computer defers installing each startup program through ShowcaseTasks.later. origin doubles as
 * the "already built" flag, and pending and delay are the state the two listeners share.
 */
package fr.zalvetec.computingages.devtools;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.camera.CameraBlock;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.content.machines.lithography.LithographyMachineBlockEntity;
import fr.zalvetec.computingages.content.punchcard.CardReaderBlockEntity;
import fr.zalvetec.computingages.content.punchcard.PunchCardData;
import fr.zalvetec.computingages.content.redstone.TrafficLightBlock;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.registry.CAItems;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * A dev-only scene builder: lays out the mod's machines and computers in
 * front of the first player to join, already powered and running, and
 * switches that player to spectator.
 *
 * Opt in with {@code -Dcomputingages.showcase=true}.
 */
public final class Showcase {
    /** Opt-in via {@code -Dcomputingages.showcase=true}. Off in normal sessions. */
    public static final boolean ENABLED = Boolean.getBoolean("computingages.showcase");

    /**
     * Stage origin, four blocks south of the player. It stays null until build runs, and while it
     * is null the login listener still accepts players.
     */
    public static BlockPos origin;

    /**
     * Player awaiting the build. It is cleared before build, so the tick listener runs the build
     * only once per login.
     */
    private static ServerPlayer pending;
    /**
     * Ticks left before building. With 40, the build runs on the fortieth server tick after login.
     */
    private static int delay;

    private Showcase() {}

    public static void init() {
        // With the property off no listeners are registered, so nothing else in this class runs.
        if (!ENABLED) return;

        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            // A second login before the build replaces pending and restarts the countdown, because
            // origin is still null then. After the build, logins are ignored.
            if (event.getEntity() instanceof ServerPlayer player && origin == null) {
                pending = player;
                delay = 40;
            }
        });
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post event) -> {
            // Pre-decrement: with delay 40, ticks one to thirty-nine see 39 down to 1 and return,
            // and the fortieth sees 0 and falls through.
            if (pending == null || --delay > 0) return;

            var player = pending;
            pending = null;

            var level = player.serverLevel();
            // Sets the time to noon (6000), turns the daylight cycle rule off so it stays there,
            // and sets clear weather for 6000 ticks.
            level.setDayTime(6000);
            level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, level.getServer());
            level.setWeatherParameters(6000, 0, false, false);
            player.setGameMode(GameType.SPECTATOR);
            build(level, player.blockPosition());
        });
    }

    private static void set(ServerLevel level, BlockPos pos, BlockState state) {
        // Flag 3 combines the neighbour block update (1) with sending the change to clients (2).
        level.setBlock(pos, state, 3);
    }

    /**
     * Places a Create creative motor facing the given way and sets its speed. The block entity
     * only exists after the block is placed, so the speed is set second; if the entity isn't a
     * creative motor, its default speed stays.
     */
    private static void motor(ServerLevel level, BlockPos pos, Direction towards, int rpm) {
        set(level, pos, AllBlocks.CREATIVE_MOTOR.getDefaultState()
            .setValue(BlockStateProperties.FACING, towards));

        if (level.getBlockEntity(pos) instanceof CreativeMotorBlockEntity motor) {
            motor.generatedSpeed.setValue(rpm);
        }
    }

    private static void build(ServerLevel level, BlockPos at) {
        // +z is south, so the stage starts four blocks south of the player's block.
        origin = at.offset(0, 0, 4);
        var o = origin;

        ComputingAges.LOGGER.info("Building the showcase at {}", o);

        // A flat stage: smooth stone floor, clear air above.
        for (int x = -2; x <= 30; x++) {
            // The stage spans x -2..30 and z -2..24 from the origin: smooth stone at y -1, with
            // six layers of air (y 0..5) cleared above it.
            for (int z = -2; z <= 24; z++) {
                set(level, o.offset(x, -1, z), Blocks.SMOOTH_STONE.defaultBlockState());

                for (int y = 0; y < 6; y++) {
                    set(level, o.offset(x, y, z), Blocks.AIR.defaultBlockState());
                }
            }
        }

        // === Precision machines above depots, each powered and stocked ===
        var machines = List.of(
            CABlocks.COIL_WINDER.getDefaultState(),
            CABlocks.VACUUM_CHAMBER.getDefaultState(),
            CABlocks.LITHOGRAPHY_MACHINE.getDefaultState(),
            CABlocks.ION_IMPLANTER.getDefaultState(),
            CABlocks.PICK_AND_PLACE.getDefaultState()
        );

        for (int i = 0; i < machines.size(); i++) {
            // Machines sit at x 0, 3, 6, 9 and 12 along z 2. Each is two blocks above its depot
            // with one block of air between, and is driven at 16 rpm by a motor just south of the
            // machine, facing north into it.
            var depot = o.offset(i * 3, 0, 2);
            set(level, depot, AllBlocks.DEPOT.getDefaultState());
            set(level, depot.above(2), machines.get(i)
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
            motor(level, depot.above(2).south(), Direction.NORTH, 16);

            if (level.getBlockEntity(depot) instanceof DepotBlockEntity d) {
                // Index 0 is the coil winder and gets an iron core; the other four depots hold a
                // coated wafer.
                d.setHeldItem(new ItemStack(i == 0 ? CAItems.IRON_CORE.get() : CAItems.COATED_WAFER.get()));
            }

            // Coil winder gets wire, the lithography machine a photomask, the rest redstone;
            // the lithography machine also gets a UV lamp.
            if (level.getBlockEntity(depot.above(2)) instanceof PrecisionMachineBlockEntity machine) {
                // Puts four items into slot 0, not simulated (false); index 2 in the list is the
                // lithography machine.
                machine.inventory.insertItem(
                    0,
                    new ItemStack(i == 0 ? CAItems.MAGNET_WIRE.get() : (i == 2 ? CAItems.LOGIC_PHOTOMASK.get() : Items.REDSTONE), 4),
                    false
                );
            }
            if (level.getBlockEntity(depot.above(2)) instanceof LithographyMachineBlockEntity litho) {
                litho.inventory.insertItem(1, new ItemStack(CAItems.UV_LAMP.get()), false);
            }
        }

        // Crystal puller over a basin on a seething blaze burner.
        var burner = o.offset(15, 0, 2);
        set(level, burner, AllBlocks.BLAZE_BURNER.getDefaultState()
            .setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SEETHING));
        set(level, burner.above(), AllBlocks.BASIN.getDefaultState());
        set(level, burner.above(3), CABlocks.CRYSTAL_PULLER.getDefaultState());
        // The stack at x 15 is burner, basin, an air gap, the puller three up, and a motor four up
        // turning downward into it.
        motor(level, burner.above(4), Direction.DOWN, 16);

        // === One computer per era, each with its medium and a startup program ===

        // The tube computer prints a table of squares.
        computer(
            level,
            o.offset(0, 0, 9),
            CABlocks.TUBE_COMPUTER.getDefaultState(),
            CAItems.PUNCH_CARD_DECK.get(),
            "print('ENIAC 1946')\nfor i = 1, 6 do print(i, i * i) end"
        );
        // Computers stand along z 9 at x 0, 5, 11 and 17, and computer puts each one's motor at z
        // 10.
        computer(
            level,
            o.offset(5, 0, 9),
            CABlocks.TRANSISTOR_COMPUTER.getDefaultState(),
            CAItems.MAGNETIC_TAPE.get(),
            "print('TRANSISTOR MAINFRAME')\nprint('memory: ' .. os.memory().total .. ' cells')\nwhile true do write('.') sleep(0.5) end"
        );
        // A 3-wide, 2-tall CRT wall at the computer's own z, covering x 4..6 and one to two blocks
        // up.
        screen(level, o.offset(5, 0, 9), CABlocks.CRT_MONITOR.getDefaultState(), 3, 2);

        computer(
            level,
            o.offset(11, 0, 9),
            CABlocks.PERSONAL_COMPUTER.getDefaultState(),
            CAItems.FLOPPY_DISK.get(),
            "term.clear() term.set_cursor(1, 1)\nfor c = 0, 15 do term.set_fg(c) write('#') end print()\nterm.set_fg(term.colors.yellow) print('Hello, Create!')"
        );
        screen(level, o.offset(11, 0, 9), CABlocks.LCD_MONITOR.getDefaultState(), 2, 2);

        computer(
            level,
            o.offset(17, 0, 9),
            CABlocks.MODERN_COMPUTER.getDefaultState(),
            CAItems.SSD.get(),
            "print('Brass ' .. os.tier())\nlocal t = {}\nfor i = 1, 20 do t[i] = i * 3 end\nprint(table.concat(t, ','))"
        );

        // === The microcontroller, powered from below ===
        set(level, o.offset(21, 0, 9), CABlocks.MICROCONTROLLER.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        // The motor at y -1 replaces the floor block under the microcontroller and points up into
        // it.
        motor(level, o.offset(21, -1, 9), Direction.UP, 16);

        // Minicomputer and modern computer, powered from behind, the latter through a shaft.
        set(level, o.offset(23, 0, 9), CABlocks.MINICOMPUTER.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        motor(level, o.offset(23, 0, 10), Direction.NORTH, 16);

        set(level, o.offset(26, 0, 9), CABlocks.MODERN_COMPUTER.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        set(
            level,
            o.offset(26, 0, 10),
            AllBlocks.SHAFT.getDefaultState().setValue(BlockStateProperties.AXIS, Direction.Axis.Z)
        );
        // The motor at z 11 drives the Z-axis shaft at z 10, which reaches the computer at z 9.
        motor(level, o.offset(26, 0, 11), Direction.NORTH, 16);

        // === Relays, traffic lights in every aspect, an inductive loop and card I/O ===
        var relay = CABlocks.RELAY.getDefaultState().setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
        set(level, o.offset(0, 0, 16), relay);
        set(level, o.offset(1, 0, 16), relay);

        var aspects = new TrafficLightBlock.Aspect[] {
            TrafficLightBlock.Aspect.RED,
            TrafficLightBlock.Aspect.RED_AMBER,
            TrafficLightBlock.Aspect.GREEN,
            TrafficLightBlock.Aspect.AMBER,
        };
        // Four traffic lights at x 3..6 on iron bars, one per aspect in the array's order, each
        // placed with CONTROLLED set.
        for (int i = 0; i < aspects.length; i++) {
            set(level, o.offset(3 + i, 0, 16), Blocks.IRON_BARS.defaultBlockState());
            set(level, o.offset(3 + i, 1, 16), CABlocks.TRAFFIC_LIGHT.getDefaultState()
                .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH)
                .setValue(TrafficLightBlock.ASPECT, aspects[i])
                .setValue(TrafficLightBlock.CONTROLLED, true));
        }

        set(level, o.offset(8, -1, 16), CABlocks.INDUCTIVE_LOOP.getDefaultState());

        set(level, o.offset(10, 0, 16), CABlocks.CARD_PUNCH.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        set(level, o.offset(12, 0, 16), CABlocks.CARD_READER.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        motor(level, o.offset(12, -1, 16), Direction.UP, 16);
        // The reader's motor sits in the floor at y -1, like the microcontroller's.
        if (level.getBlockEntity(o.offset(12, 0, 16)) instanceof CardReaderBlockEntity reader) {
            var card = new ItemStack(CAItems.PUNCH_CARD.get());
            var data = PunchCardData.EMPTY;

            for (int row = 0; row < 12; row++) {
                // Each of the twelve rows gets two holes: column row % 4 among the first four, and
                // 4 + (row + 1) % 4 among the next four. So row 0 punches 0 and 5, row 1 punches 1
                // and 6, and row 3 punches 3 and 4. withHole's result is reassigned each time, so
                // data gathers every hole.
                data = data.withHole(row, row % 4, true).withHole(row, 4 + (row + 1) % 4, true);
            }

            card.set(CADataComponents.PUNCH_CARD.get(), data);
            reader.insertCard(card, false);
        }

        // === A redstone lamp, a data cable run, a radio modem and a Wi-Fi router ===
        set(level, o.offset(13, 0, 16), Blocks.REDSTONE_LAMP.defaultBlockState());
        // The cable runs x 15..19 along z 16, ending next to the radio modem at x 20.
        for (int x = 15; x <= 19; x++) {
            set(level, o.offset(x, 0, 16), CABlocks.DATA_CABLE.get().defaultBlockState());
        }
        set(level, o.offset(20, 0, 16), CABlocks.RADIO_MODEM.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        set(level, o.offset(22, 0, 16), CABlocks.WIFI_ROUTER.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));

        // === A camera on a row of cable, facing north ===
        for (int x = 17; x <= 25; x++) {
            set(level, o.offset(x, 0, 21), CABlocks.DATA_CABLE.get().defaultBlockState());
        }
        set(
            level,
            o.offset(21, 1, 21),
            CABlocks.CAMERA.getDefaultState()
                .setValue(CameraBlock.FACE, AttachFace.FLOOR)
                .setValue(CameraBlock.FACING, Direction.NORTH)
        );

        // Two computers on the cable draw the camera's view on their monitors.
        var watch = "local cam = peripheral.find('camera')\nterm.clear()\nwhile true do cam.draw() sleep(0.1) end";

        // The cable row spans x 17..25, so the computers at x 16 and 26 sit at its two ends, with
        // the camera one block up on it at x 21.
        computer(level, o.offset(16, 0, 21), CABlocks.PERSONAL_COMPUTER.getDefaultState(), CAItems.FLOPPY_DISK.get(), watch);
        screen(level, o.offset(16, 0, 21), CABlocks.CRT_MONITOR.getDefaultState(), 3, 2);
        computer(level, o.offset(26, 0, 21), CABlocks.MODERN_COMPUTER.getDefaultState(), CAItems.SSD.get(), watch);
        screen(level, o.offset(26, 0, 21), CABlocks.LCD_MONITOR.getDefaultState(), 5, 3);

        ComputingAges.LOGGER.info("Showcase built");
    }

    /**
     * Builds a width-by-height wall of monitors above a computer, starting one block up, with
     * every monitor facing north. Columns run from -width/2 to width - 1 - width/2 with integer
     * division, so width 3 gives -1..1, width 2 gives -1..0 and width 5 gives -2..2.
     */
    private static void screen(ServerLevel level, BlockPos computer, BlockState monitor, int width, int height) {
        for (int x = 0; x < width; x++) {
            for (int y = 1; y <= height; y++) {
                set(level, computer.offset(x - width / 2, y, 0),
                    monitor.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
            }
        }
    }

    /**
     * Places a computer facing north with a 256 rpm motor one block south pointing into it,
     * inserts one of the medium item, and schedules the startup program.
     */
    private static void computer(ServerLevel level, BlockPos pos, BlockState state, Item medium, String program) {
        set(level, pos, state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
        // Computers get a faster motor than the machines.
        motor(level, pos.south(), Direction.NORTH, 256);

        if (level.getBlockEntity(pos) instanceof ComputerBlockEntity computer) {
            computer.insertMedium(new ItemStack(medium));
            // Once the machine is up, install the program as startup and reboot into it.
            ShowcaseTasks.later(20, () -> {
                // If the machine or its file system is still null when the task runs, nothing is
                // written and no reboot is requested.
                if (computer.getMachine() != null && computer.getMachine().fileSystem() != null) {
                    computer.getMachine().fileSystem().write("startup", program);
                    computer.requestReboot();
                }
            });
        }
    }
}
