package fr.zalvetec.computingages.devtools;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.machines.base.PrecisionMachineBlockEntity;
import fr.zalvetec.computingages.content.punchcard.CardReaderBlockEntity;
import fr.zalvetec.computingages.content.punchcard.PunchCardData;
import fr.zalvetec.computingages.content.redstone.RelayBlock;
import fr.zalvetec.computingages.content.redstone.TrafficLightBlock;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CADataComponents;
import fr.zalvetec.computingages.registry.CAFluids;
import fr.zalvetec.computingages.registry.CAItems;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Builds a showcase gallery of computer eras and a wafer assembly line once the
 * first player has joined, then keeps it animated every server tick.
 *
 * Enabled via {@code -Dcomputingages.trailer=<dir>}.
 */
public final class Trailer {

    /** Directory holding {@code programs/*.brass}; empty when the trailer is disabled. */
    public static final String DIR = System.getProperty("computingages.trailer", "");
    /**
     * Any non-empty property value enables the trailer; when it is unset, init() registers
     * nothing.
     */
    public static final boolean ENABLED = !DIR.isEmpty();

    /** Origin of the build. */
    public static final int AX = 300, AZ = 300;

    /** Bay width in blocks along the gallery. */
    public static final int BAY = 12;
    /** Width of the finale bay at the end of the gallery. */
    public static final int FINALE_W = 24;

    /** Line origin. */
    public static final int LX = 300, LZ = 262;

    /** Set once build() has finished. */
    public static volatile boolean built = false;
    public static int yb;
    private static ServerLevel level;
    private static ServerPlayer pending;
    private static int delay = -1;
    private static long ticks;

    // Depots kept loaded with their input; machine slots kept stocked.
    private record Refill(BlockPos depot, ItemStack input) {}
    private record Stock(BlockPos machine, int slot, ItemStack item) {}
    private static final List<Refill> REFILLS = new ArrayList<>();
    private static final List<Stock> STOCKS = new ArrayList<>();

    private Trailer() {}

    public static void init() {
        if (!ENABLED) return;
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent event) -> {
            // Only logins before the first build count. A second login while one is pending
            // replaces the player and restarts the 40-tick wait.
            if (event.getEntity() instanceof ServerPlayer player && !built) {
                pending = player;
                delay = 40; // build 40 ticks after joining
            }
        });
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Pre event) -> {
            // The --delay only runs while a player is pending, because && short-circuits, so the
            // -1 start value is never counted down. With delay 40, the build runs on the fortieth
            // tick event after the login.
            if (pending != null && --delay <= 0) {
                ServerPlayer player = pending;
                pending = null;
                build(player);
            }
            if (built) tick();
        });
    }

    /**
     * This builds at once, skipping the login delay and the built check. build() clears the
     * position lists first, so repeated builds don't register depots or animations twice. The
     * ticks counter is not reset.
     */
    public static void rebuild(ServerPlayer player) { build(player); }

    // --- Build --------------------------------------------------------------

    private static void build(ServerPlayer player) {
        level = player.serverLevel();
        var server = level.getServer();

        // Frozen night: no day/night cycle, no weather, no mobs, no fire spread.
        var rules = level.getGameRules();
        rules.getRule(GameRules.RULE_DAYLIGHT).set(false, server);
        rules.getRule(GameRules.RULE_WEATHER_CYCLE).set(false, server);
        rules.getRule(GameRules.RULE_DOMOBSPAWNING).set(false, server);
        rules.getRule(GameRules.RULE_DOFIRETICK).set(false, server);
        server.setDifficulty(net.minecraft.world.Difficulty.PEACEFUL, true);
        // 18000 is midnight, and with the daylight rule off it stays there.
        level.setDayTime(18000);
        // Clear weather for 12000 ticks with no rain or thunder, held there because the weather
        // cycle is off.
        level.setWeatherParameters(12000, 0, false, false);
        player.setGameMode(GameType.SPECTATOR);

        // Keep the build area force-loaded.
        for (int cx = 16; cx <= 28; cx++)
            for (int cz = 14; cz <= 20; cz++)
                level.setChunkForced(cx, cz, true);

        // The forced chunks above span blocks x 256..463 and z 224..335, which holds the gallery
        // (x 297..408, z 291..310) and the wafer hall. The floor height comes from the single
        // column at (260, 260), and every level of both builds is measured from it.
        yb = level.getHeight(Heightmap.Types.MOTION_BLOCKING, AX - 40, AZ - 40);
        player.teleportTo(level, AX + 40, yb + 3, AZ - 4, 0f, 10f);

        ComputingAges.LOGGER.info("Trailer: building at x={} y={} z={}", AX, yb, AZ);
        // The lists are emptied before anything is placed, so each depot, slot, relay, light and
        // basin is registered once per build.
        REFILLS.clear();
        STOCKS.clear();
        RELAYS.clear();
        LIGHTS.clear();
        BASINS.clear();
        // Remove every non-player entity within the build's x range.
        List<net.minecraft.world.entity.Entity> strays = new ArrayList<>();
        // Entities are discarded after the loop, so the collection isn't changed while it is
        // iterated. The test is on x only, 240 < x < 460, at any y and z.
        for (net.minecraft.world.entity.Entity entity : level.getAllEntities())
            if (!(entity instanceof ServerPlayer)
                    && entity.getX() > AX - 60 && entity.getX() < LX + 160)
                strays.add(entity);
        strays.forEach(net.minecraft.world.entity.Entity::discard);
        gallery();
        waferLine();
        // This is set only after both parts are placed, since the tick handler starts animating
        // once it is true. It is also set when the wafer line stops early for want of its recipe.
        built = true;
        ComputingAges.LOGGER.info("Trailer: built");
    }

    private static void set(BlockPos pos, BlockState state) {
        // Flag 3 updates neighbours and sends the change to clients.
        level.setBlock(pos, state, 3);
    }

    private static void set(int x, int y, int z, BlockState state) {
        set(new BlockPos(x, y, z), state);
    }

    private static void box(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        // Flag 2 sends changes to clients without neighbour updates, unlike set(). The corners may
        // be given in either order.
        for (int x = Math.min(x0, x1); x <= Math.max(x0, x1); x++)
            for (int y = Math.min(y0, y1); y <= Math.max(y0, y1); y++)
                for (int z = Math.min(z0, z1); z <= Math.max(z0, z1); z++)
                    level.setBlock(new BlockPos(x, y, z), state, 2);
    }

    private static void light(int x, int y, int z, int lvl) {
        set(x, y, z, Blocks.LIGHT.defaultBlockState().setValue(LightBlock.LEVEL, lvl));
    }

    private static BlockState north(BlockState state) {
        return state.setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH);
    }

    private static void motor(BlockPos pos, Direction towards, int rpm) {
        set(pos, AllBlocks.CREATIVE_MOTOR.getDefaultState()
                .setValue(BlockStateProperties.FACING, towards));
        // The speed can only be set once the block entity exists, so it is applied after the
        // placement.
        if (level.getBlockEntity(pos) instanceof CreativeMotorBlockEntity motor)
            motor.generatedSpeed.setValue(rpm);
    }

    // --- Computers ----------------------------------------------------------

    private static String program(String name) {
        // Any read failure, not only a missing file, falls back to a one-line program that prints
        // the name.
        try {
            return Files.readString(Path.of(DIR, "programs", name + ".brass"));
        } catch (Exception e) {
            ComputingAges.LOGGER.warn("Trailer: no program {}", name);
            return "print('" + name + "')";
        }
    }

    /** Places a computer facing north, with a motor behind it, and boots the named program. */
    private static void computer(BlockPos pos, BlockState block, ItemStack medium, String program) {
        set(pos, north(block));
        motor(pos.south(), Direction.NORTH, 256);
        startProgram(pos, medium, program);
    }

    private static void startProgram(BlockPos pos, ItemStack medium, String program) {
        if (!(level.getBlockEntity(pos) instanceof ComputerBlockEntity computer)) return;
        if (!medium.isEmpty()) computer.insertMedium(medium);
        // The program text is read now, at build time; a later edit to the file only takes effect
        // through rerun().
        String code = program(program);
        // The file system may not exist right after placement. After 20 ticks the startup file is
        // written and the computer rebooted. If the machine or its file system is still null then,
        // the program is skipped and never retried.
        ShowcaseTasks.later(20, () -> {
            if (computer.getMachine() != null && computer.getMachine().fileSystem() != null) {
                computer.getMachine().fileSystem().write("startup", code);
                computer.requestReboot();
            }
        });
    }

    /** Re-flashes a computer with the program and reboots into it. */
    public static void rerun(BlockPos pos, String program) {
        // This does nothing before the first build, while level is unset, or when pos holds no
        // computer. The file is read again on each call.
        if (level == null || !(level.getBlockEntity(pos) instanceof ComputerBlockEntity computer)) return;
        if (computer.getMachine() == null || computer.getMachine().fileSystem() == null) return;
        computer.getMachine().fileSystem().write("startup", program(program));
        computer.requestReboot();
    }

    // --- Bays ---------------------------------------------------------------

    /** A machine two blocks above a depot kept loaded with input; loads go into its free slots. */
    private static void machineOnDepot(int x, int z, BlockState machine,
                                       ItemStack input, int rpm, ItemStack... loads) {
        // The depot sits on the floor with the machine two blocks above it, leaving one empty
        // block between them. The motor is behind the machine, in the south wall at AZ + 7.
        BlockPos depot = new BlockPos(x, yb, z);
        set(depot, AllBlocks.DEPOT.getDefaultState());
        BlockPos top = depot.above(2);
        set(top, north(machine));
        motor(top.south(), Direction.NORTH, rpm);
        // Each load goes into the first empty slot that accepts it, in argument order, and a load
        // no slot accepts is dropped. Only stacks of more than one are kept topped up, so single
        // items such as the photomask and UV lamp are placed once.
        if (level.getBlockEntity(top) instanceof PrecisionMachineBlockEntity be) {
            for (ItemStack load : loads) {
                for (int slot = 0; slot < be.inventory.getSlots(); slot++) {
                    if (be.inventory.getStackInSlot(slot).isEmpty()
                            && be.inventory.isItemValid(slot, load)) {
                        be.inventory.setStackInSlot(slot, load.copy());
                        if (load.getCount() > 1) STOCKS.add(new Stock(top, slot, load.copy()));
                        break;
                    }
                }
            }
        }
        // The refill is registered even if the machine has no block entity, so the depot is kept
        // loaded either way.
        REFILLS.add(new Refill(depot, input));
    }

    private static void monitors(int x0, int y0, int z, int w, int h, boolean lcd) {
        BlockState monitor = north((lcd ? CABlocks.LCD_MONITOR : CABlocks.CRT_MONITOR).getDefaultState());
        for (int x = 0; x < w; x++)
            for (int y = 0; y < h; y++)
                set(x0 + x, y0 + y, z, monitor);
    }

    // --- Gallery layout -------------------------------------------------------

    /** Bay materials along the gallery: floor, south wall, ceiling, divider. */
    private static BlockState[][] bays() {
        // Row order is the bay index passed to bayX, and row 7 is the finale. Column order is
        // floor, south wall, ceiling, divider, read as m[0], m[1], m[2], m[3] in gallery().
        // gallery() builds one bay per row and treats index 7 specially.
        return new BlockState[][]{
                {Blocks.SPRUCE_PLANKS.defaultBlockState(), Blocks.DARK_OAK_PLANKS.defaultBlockState(),
                        Blocks.DARK_OAK_PLANKS.defaultBlockState(), Blocks.STRIPPED_SPRUCE_LOG.defaultBlockState()},       // I Mechanical
                {Blocks.BRICKS.defaultBlockState(), Blocks.WAXED_EXPOSED_CUT_COPPER.defaultBlockState(),
                        Blocks.BRICKS.defaultBlockState(), Blocks.WAXED_WEATHERED_COPPER.defaultBlockState()},             // II Electromechanical
                {Blocks.POLISHED_ANDESITE.defaultBlockState(), AllBlocks.COPPER_CASING.getDefaultState(),
                        AllBlocks.COPPER_CASING.getDefaultState(), AllBlocks.ANDESITE_CASING.getDefaultState()},           // III Vacuum tube
                {Blocks.DEEPSLATE_TILES.defaultBlockState(), AllBlocks.ANDESITE_CASING.getDefaultState(),
                        Blocks.POLISHED_DEEPSLATE.defaultBlockState(), AllBlocks.INDUSTRIAL_IRON_BLOCK.getDefaultState()}, // IV Transistor
                {Blocks.POLISHED_BLACKSTONE.defaultBlockState(), AllBlocks.BRASS_CASING.getDefaultState(),
                        AllBlocks.BRASS_CASING.getDefaultState(), AllBlocks.INDUSTRIAL_IRON_BLOCK.getDefaultState()},      // IV+ Integrated circuit
                {Blocks.POLISHED_TUFF.defaultBlockState(), AllBlocks.INDUSTRIAL_IRON_BLOCK.getDefaultState(),
                        AllBlocks.INDUSTRIAL_IRON_BLOCK.getDefaultState(), Blocks.POLISHED_DEEPSLATE.defaultBlockState()},  // V Microprocessor
                {Blocks.WHITE_CONCRETE.defaultBlockState(), Blocks.WHITE_CONCRETE.defaultBlockState(),
                        Blocks.SMOOTH_QUARTZ.defaultBlockState(), Blocks.LIGHT_GRAY_CONCRETE.defaultBlockState()},         // VI Modern
                {Blocks.POLISHED_DEEPSLATE.defaultBlockState(), Blocks.BLACK_CONCRETE.defaultBlockState(),
                        Blocks.BLACK_CONCRETE.defaultBlockState(), Blocks.POLISHED_BLACKSTONE.defaultBlockState()},        // Finale
        };
    }

    /** Bay i's west wall x (the finale is wider). */
    public static int bayX(int bay) { return LX + BAY * bay; }

    private static void gallery() {
        int x0 = LX - 3;
        // bayX(7) is 384, so the east wall stands at x 408.
        int x1 = bayX(7) + FINALE_W;
        int z0 = AZ - 9, z1 = AZ + 10;
        int top = yb + 9;

        // Shell: clear the volume and frame the outside walls.
        box(x0, yb, z0, x1, top + 14, z1, Blocks.AIR.defaultBlockState());
        BlockState outer = Blocks.DEEPSLATE_BRICKS.defaultBlockState();
        box(x0, yb - 1, z0, x1, top, z0, outer);
        box(x0, yb - 1, z0, x0, top, z1, outer);
        box(x1, yb - 1, z0, x1, top, z1, outer);

        // Floor, ceiling, south wall and divider per bay.
        BlockState[][] bays = bays();
        for (int bay = 0; bay < bays.length; bay++) {
            BlockState[] m = bays[bay];
            int bx = bayX(bay);
            // Each bay spans 12 blocks, so bay 2 covers x 324..335. The finale runs to one block
            // short of the east wall.
            int bx1 = bay == 7 ? x1 - 1 : bx + BAY - 1;
            // Bay 0 starts at x 298, so its floor and ceiling meet the west wall at 297.
            int from = bay == 0 ? x0 + 1 : bx;
            // The floor stops at AZ + 6 because the south wall, from AZ + 7, reaches down to the
            // floor level itself.
            box(from, yb - 1, z0 + 1, bx1, yb - 1, AZ + 6, m[0]);   // floor
            box(from, top, z0 + 1, bx1, top, z1, m[2]);              // top
            box(from, yb - 1, AZ + 7, bx1, top, z1, m[1]);           // south wall
            // The divider stands on each bay's last column and covers only z AZ + 3..AZ + 6,
            // leaving the space north of AZ + 3 open between bays.
            if (bay < 7)  // divider to the next bay
                box(bx + BAY - 1, yb, AZ + 3, bx + BAY - 1, top - 1, AZ + 6, m[3]);
        }

        bayMechanical(bayX(0));
        bayElectromechanical(bayX(1));
        bayVacuumTube(bayX(2));
        bayTransistor(bayX(3));
        bayIntegratedCircuit(bayX(4));
        bayMicroprocessor(bayX(5));
        bayDigital(bayX(6));
        finale(bayX(7));

        // Light rows running the length of the gallery.
        for (int x = LX; x < x1; x += 4) {
            light(x, yb + 7, AZ - 4, 12);
            light(x + 2, yb + 3, AZ - 1, 11);
        }
        // Extra lights in each bay.
        for (int bay = 0; bay < 7; bay++) {
            int bx = bayX(bay);
            light(bx + 1, yb + 1, AZ + 4, 15);
            light(bx + 4, yb + 3, AZ + 4, 14);
            light(bx + 8, yb + 1, AZ + 3, 15);
            light(bx + 5, yb + 2, AZ, 12);
        }
    }

    // --- Bay builders -------------------------------------------------------

    /** I: the gear train -- cogwheels powered by a creative motor. */
    private static void bayMechanical(int bx) {
        int z = AZ + 6;
        // Each entry is {dx, dy, large}, where 1 picks a large cogwheel. All the cogwheels lie in
        // the plane z = AZ + 6 with axis Z, and the motor behind the first one sits in the south
        // wall.
        int[][] cogs = {{1, 4, 1}, {2, 5, 0}, {3, 5, 0}, {4, 6, 1}, {5, 5, 0},
                        {6, 4, 1}, {7, 5, 0}, {8, 5, 0}, {9, 6, 1}};
        for (int[] c : cogs)
            set(bx + c[0], yb + c[1], z, (c[2] == 1 ? AllBlocks.LARGE_COGWHEEL : AllBlocks.COGWHEEL)
                    .getDefaultState().setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Z));
        motor(new BlockPos(bx + 1, yb + 4, AZ + 7), Direction.NORTH, 12);

        // Card reader loaded with a patterned punch card.
        BlockPos reader = new BlockPos(bx + 6, yb, AZ + 3);
        set(reader, north(CABlocks.CARD_READER.getDefaultState()));
        // The motor sits on the floor level under the reader and points up.
        motor(reader.below(), Direction.UP, 32);
        if (level.getBlockEntity(reader) instanceof CardReaderBlockEntity be) {
            ItemStack card = new ItemStack(CAItems.PUNCH_CARD.get());
            // Row r gets holes in columns 3r % 8 and (5r + 2) % 8, so row 0 gets 0 and 2 and row 1
            // gets 3 and 7. On rows 3, 7 and 11 the two columns coincide (row 3: 9 % 8 = 17 % 8 =
            // 1), so those rows have a single hole.
            PunchCardData data = PunchCardData.EMPTY;
            for (int row = 0; row < 12; row++)  // two diagonal runs of holes
                data = data.withHole(row, (row * 3) % 8, true)
                        .withHole(row, (row * 5 + 2) % 8, true);
            card.set(CADataComponents.PUNCH_CARD.get(), data);
            be.insertCard(card, false);
        }
        set(bx + 7, yb, AZ + 3, Blocks.REDSTONE_LAMP.defaultBlockState());
        set(bx + 5, yb, AZ + 3, Blocks.REDSTONE_LAMP.defaultBlockState());
        set(bx + 3, yb, AZ + 3, north(CABlocks.CARD_PUNCH.getDefaultState()));

        // Fence posts with lanterns on either side.
        set(bx + 9, yb, AZ + 2, Blocks.SPRUCE_FENCE.defaultBlockState());
        set(bx + 9, yb + 1, AZ + 2, Blocks.LANTERN.defaultBlockState());
        set(bx + 1, yb, AZ + 2, Blocks.SPRUCE_FENCE.defaultBlockState());
        set(bx + 1, yb + 1, AZ + 2, Blocks.LANTERN.defaultBlockState());
        light(bx + 5, yb + 4, AZ + 1, 13);
    }

    /** Relays animated by the chase in tick(). */
    private static final List<BlockPos> RELAYS = new ArrayList<>();
    /** Traffic lights cycled in tick(). */
    private static final List<BlockPos> LIGHTS = new ArrayList<>();

    /** II: the coil winder on a depot, a relay bank and traffic lights. */
    private static void bayElectromechanical(int bx) {
        machineOnDepot(bx + 2, AZ + 6, CABlocks.COIL_WINDER.getDefaultState(),
                new ItemStack(CAItems.IRON_CORE.get()), 128,
                new ItemStack(CAItems.MAGNET_WIRE.get(), 64));
        // The relay chase: five relays in a row.
        for (int i = 0; i < 5; i++) {
            set(bx + 4 + i, yb, AZ + 5, AllBlocks.ANDESITE_CASING.getDefaultState());
            // Relays are added west to east, and the chase in tick() follows this order.
            BlockPos relay = new BlockPos(bx + 4 + i, yb + 1, AZ + 5);
            set(relay, north(CABlocks.RELAY.getDefaultState()));
            RELAYS.add(relay);
        }
        for (int i = 0; i < 2; i++) {  // two traffic lights cycling their aspects
            BlockPos lamp = new BlockPos(bx + 5 + i * 2, yb + 3, AZ + 6);
            set(lamp, north(CABlocks.TRAFFIC_LIGHT.getDefaultState())
                    .setValue(TrafficLightBlock.CONTROLLED, true));
            LIGHTS.add(lamp);
        }
        light(bx + 5, yb + 4, AZ + 1, 13);
    }

    /** III: the vacuum chamber working next to a bank of vacuum-tube computers. */
    private static void bayVacuumTube(int bx) {
        // The tube program index (row * 4 + i) % 4 reduces to i, so both rows run tube0..tube3
        // column by column; for row 1, i = 2 gives 6 % 4 = 2.
        machineOnDepot(bx + 2, AZ + 6, CABlocks.VACUUM_CHAMBER.getDefaultState(),
                new ItemStack(CAItems.GLASS_PLATE.get()), 128,
                new ItemStack(Items.IRON_NUGGET, 64));
        // Two rows of four tube computers, each with its program deck.
        for (int i = 0; i < 4; i++)
            for (int row = 0; row < 2; row++)
                computer(new BlockPos(bx + 5 + i, yb + row, AZ + 6),
                        CABlocks.TUBE_COMPUTER.getDefaultState(),
                        new ItemStack(CAItems.PUNCH_CARD_DECK.get()), "tube" + ((row * 4 + i) % 4));
        light(bx + 5, yb + 4, AZ + 1, 12);
    }

    /** Basins kept stocked in tick() so the crystal puller keeps working. */
    private static final List<BlockPos> BASINS = new ArrayList<>();

    /** IV: the crystal puller and a transistor computer. */
    private static void bayTransistor(int bx) {
        // Crystal puller above a basin on a creative blaze burner, driven by a shaft from above.
        BlockPos burner = new BlockPos(bx + 2, yb, AZ + 4);
        set(burner, AllBlocks.BLAZE_BURNER.getDefaultState()
                .setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.SEETHING));
        if (level.getBlockEntity(burner) instanceof BlazeBurnerBlockEntity be)
            be.isCreative = true;
        // The stack from the floor up is: burner at yb, basin at yb + 1, an empty block at yb + 2,
        // the puller at yb + 3, the shaft at yb + 4..yb + 8, and the motor at yb + 9 on the
        // ceiling level, facing down.
        BlockPos basin = burner.above();
        set(basin, AllBlocks.BASIN.getDefaultState());
        set(basin.above(2), CABlocks.CRYSTAL_PULLER.getDefaultState());
        for (int y = yb + 4; y < yb + 9; y++)  // shaft from the motor down to the puller
            set(bx + 2, y, AZ + 4, AllBlocks.SHAFT.getDefaultState()
                    .setValue(RotatedPillarKineticBlock.AXIS, Direction.Axis.Y));
        motor(new BlockPos(bx + 2, yb + 9, AZ + 4), Direction.DOWN, 32);
        BASINS.add(basin);

        computer(new BlockPos(bx + 7, yb, AZ + 6), CABlocks.TRANSISTOR_COMPUTER.getDefaultState(),
                new ItemStack(CAItems.MAGNETIC_TAPE.get()), "transistor");
        monitors(bx + 6, yb + 1, AZ + 6, 3, 2, false);
        light(bx + 5, yb + 4, AZ + 1, 12);
    }

    /** IV+: the lithography machine exposing coated wafers, and a minicomputer. */
    private static void bayIntegratedCircuit(int bx) {
        machineOnDepot(bx + 2, AZ + 6, CABlocks.LITHOGRAPHY_MACHINE.getDefaultState(),
                new ItemStack(CAItems.COATED_WAFER.get()), 128,
                new ItemStack(CAItems.LOGIC_PHOTOMASK.get()),
                new ItemStack(CAItems.UV_LAMP.get()));
        computer(new BlockPos(bx + 7, yb, AZ + 6), CABlocks.MINICOMPUTER.getDefaultState(),
                new ItemStack(CAItems.FLOPPY_DISK.get()), "mini");
        monitors(bx + 6, yb + 1, AZ + 6, 3, 2, false);
        light(bx + 5, yb + 4, AZ + 1, 12);
    }

    /** V: the ion implanter, a microcontroller, and a PC. */
    private static void bayMicroprocessor(int bx) {
        // implantingWafer() is the depot input, so the refill keeps a mid-sequence wafer there.
        machineOnDepot(bx + 2, AZ + 6, CABlocks.ION_IMPLANTER.getDefaultState(),
                implantingWafer(), 256,
                new ItemStack(CAItems.PHOSPHORUS_DUST.get(), 64));
        computer(new BlockPos(bx + 7, yb, AZ + 6), CABlocks.PERSONAL_COMPUTER.getDefaultState(),
                new ItemStack(CAItems.FLOPPY_DISK.get()), "pc");
        monitors(bx + 6, yb + 1, AZ + 6, 3, 2, false);
        BlockPos micro = new BlockPos(bx + 9, yb, AZ + 3);
        set(micro, north(CABlocks.MICROCONTROLLER.getDefaultState()));
        motor(micro.below(), Direction.UP, 256);
        startProgram(micro, ItemStack.EMPTY, "micro");
        set(micro.above(), north(CABlocks.RADIO_MODEM.getDefaultState()));
        light(bx + 5, yb + 4, AZ + 1, 13);
    }

    /** VI: the pick-and-place machine and a modern computer behind an LCD wall. */
    private static void bayDigital(int bx) {
        machineOnDepot(bx + 2, AZ + 6, CABlocks.PICK_AND_PLACE.getDefaultState(),
                new ItemStack(CAItems.PRINTED_CIRCUIT_BOARD.get()), 256,
                new ItemStack(CAItems.MICROPROCESSOR.get(), 64),
                new ItemStack(CAItems.LOGIC_IC.get(), 64),
                new ItemStack(CAItems.QUARTZ_OSCILLATOR.get(), 64),
                new ItemStack(CAItems.ANTENNA.get(), 64));

        computer(new BlockPos(bx + 7, yb, AZ + 6), CABlocks.MODERN_COMPUTER.getDefaultState(),
                new ItemStack(CAItems.SSD.get()), "modern");
        monitors(bx + 5, yb + 1, AZ + 6, 5, 3, true);  // a 5×3 LCD wall
        set(bx + 7, yb + 4, AZ + 6, north(CABlocks.WIFI_ROUTER.getDefaultState()));
        light(bx + 5, yb + 4, AZ + 1, 15);
        light(bx + 5, yb + 7, AZ + 4, 12);
    }

    /** Finale: a monitor wall showing programs from the earlier computers. */
    private static void finale(int fx) {
        // The centre computer runs the logo program.
        hidden(new BlockPos(fx + 11, yb + 3, AZ + 8), CABlocks.MODERN_COMPUTER.getDefaultState(),
                new ItemStack(CAItems.SSD.get()), "logo");
        // The logo's 7×4 LCD screen.
        monitors(fx + 8, yb + 2, AZ + 7, 7, 4, true);
        // Screens as {x, y, width, height, program}.
        Object[][] screens = {
                // top row
                {0, 6, 3, 2, "mini"}, {4, 6, 3, 2, "transistor"},
                {16, 6, 3, 2, "transistor"}, {20, 6, 3, 2, "mini"},
                // middle row
                {0, 3, 3, 2, "pc2"}, {4, 3, 3, 2, "pc"},
                {16, 3, 3, 2, "pc"}, {20, 3, 3, 2, "pc2"},
                // bottom row
                {0, 1, 3, 1, "transistor"}, {4, 1, 3, 1, "mini"},
                {16, 1, 3, 1, "mini"}, {20, 1, 3, 1, "transistor"},
                // above the logo
                {8, 7, 3, 2, "modern"}, {12, 7, 3, 2, "rings"},
        };
        for (Object[] screen : screens) {
            int x = (int) screen[0], y = (int) screen[1], w = (int) screen[2], h = (int) screen[3];
            String program = (String) screen[4];
            // Programs not listed here, such as pc and pc2, get a personal computer and a floppy
            // disk. Only modern and rings use LCD monitors.
            BlockState computer = switch (program) {
                case "transistor" -> CABlocks.TRANSISTOR_COMPUTER.getDefaultState();
                case "mini" -> CABlocks.MINICOMPUTER.getDefaultState();
                case "modern", "rings" -> CABlocks.MODERN_COMPUTER.getDefaultState();
                default -> CABlocks.PERSONAL_COMPUTER.getDefaultState();
            };
            ItemStack medium = new ItemStack(switch (program) {
                case "transistor" -> CAItems.MAGNETIC_TAPE.get();
                case "modern", "rings" -> CAItems.SSD.get();
                default -> CAItems.FLOPPY_DISK.get();
            });
            // The computer sits behind the middle of its monitors, one block further south inside
            // the wall, with its motor one block beyond that. For {4, 6, 3, 2} it stands at fx +
            // 5, yb + 6, behind monitors at fx + 4..fx + 6 on rows yb + 6..yb + 7.
            hidden(new BlockPos(fx + x + w / 2, yb + y, AZ + 8), computer, medium, program);
            // Monitors in front of the hidden computer.
            monitors(fx + x, yb + y, AZ + 7, w, h, program.equals("modern") || program.equals("rings"));
        }
        // Lights over the wall.
        light(fx + 11, yb + 6, AZ + 1, 9);
        light(fx + 3, yb + 4, AZ + 3, 7);
        light(fx + 19, yb + 4, AZ + 3, 7);
    }

    /**
     * A computer set behind the monitor wall, facing north, with a motor at its
     * back and the given program booted.
     */
    private static void hidden(BlockPos pos, BlockState block, ItemStack medium, String program) {
        set(pos, north(block));
        motor(pos.south(), Direction.NORTH, 256);
        startProgram(pos, medium, program);
    }

    // --- The wafer line -----------------------------------------------------

    /** A processing wafer partway through the cpu_wafer sequenced assembly. */
    private static net.minecraft.world.item.ItemStack implantingWafer() {
        net.minecraft.world.item.ItemStack wafer =
                new net.minecraft.world.item.ItemStack(CAItems.PROCESSING_WAFER.get());
        net.minecraft.resources.ResourceLocation id =
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                        "computingages", "sequenced_assembly/cpu_wafer");
        wafer.set(com.simibubi.create.AllDataComponents.SEQUENCED_ASSEMBLY,
                new com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe.SequencedAssembly(id, 3, 1f / 8));
        return wafer;
    }

    /**
     * Builds a belt line with one station per step of the cpu_wafer sequenced
     * assembly, run through twice, fed from a creative crate at the west end.
     */
    private static void waferLine() {
        int x0 = AX - 3, x1 = AX + FINALE_W;
        int z0 = LZ - 8, z1 = LZ + 3;
        int top = yb + 4;

        box(x0, yb, z0, x1, top + 20, z1, Blocks.AIR.defaultBlockState());
        box(x0, yb - 1, z0, x1, yb - 1, z1, Blocks.DEEPSLATE_TILES.defaultBlockState());
        // Industrial iron ceiling and a brass back wall.
        box(x0, top, z0, x1, top, z1, AllBlocks.INDUSTRIAL_IRON_BLOCK.getDefaultState());
        BlockState wall = AllBlocks.BRASS_CASING.getDefaultState();
        // The brass wall fills z LZ + 1..z1. The belt at AZ - 38 (262, equal to LZ) runs just
        // north of it, and every motor at AZ - 37 replaces a wall block.
        box(x0, yb, LZ + 1, x1, top, z1, wall);  // wall along the machine backs
        box(x0, yb - 1, z0, x1, top, z0, AllBlocks.ANDESITE_CASING.getDefaultState());
        box(x0, yb - 1, z0, x0, top, z1, AllBlocks.ANDESITE_CASING.getDefaultState());
        box(x1, yb - 1, z0, x1, top, z1, AllBlocks.ANDESITE_CASING.getDefaultState());
        // Froglights in the ceiling and light blocks along the line.
        for (int x = x0 + 2; x < x1; x += 4)
            set(x, top, LZ - 3, Blocks.OCHRE_FROGLIGHT.defaultBlockState());
        for (int x = x0 + 2; x < x1; x += 4) {
            light(x, yb + 2, LZ - 2, 13);
            light(x, yb + 1, LZ - 1, 11);
        }

        var holder = level.getRecipeManager().byKey(
                net.minecraft.resources.ResourceLocation.fromNamespaceAndPath(
                        "computingages", "sequenced_assembly/cpu_wafer")).orElse(null);
        // Without the recipe the hall is left empty, and the build still completes.
        if (!(holder != null && holder.value() instanceof SequencedAssemblyRecipe recipe)) {
            ComputingAges.LOGGER.warn("Trailer: no cpu_wafer recipe");
            return;
        }

        List<Museum.Step> steps = new ArrayList<>();
        // The whole sequence is laid out twice, with one station per step.
        for (int loop = 0; loop < 2; loop++) {
            for (SequencedRecipe<?> s : recipe.getSequence())
                steps.add(Museum.step(s.getRecipe()));
        }

        // The loader chute fills yb + 1..top - 1 under a creative crate set into the ceiling, and
        // its filter limits it to coated wafers.
        int x = AX;  // loader at the west end of the line
        for (int y = yb + 1; y < top; y++)  // loader chute under a creative crate
            set(x, y, AZ - 38, AllBlocks.CHUTE.getDefaultState());
        set(x, top, AZ - 38, AllBlocks.CREATIVE_CRATE.getDefaultState());
        filter(new BlockPos(x, top, AZ - 38), new ItemStack(CAItems.COATED_WAFER.get()));
        int start = x;
        x += 2;
        String previous = null;
        for (Museum.Step step : steps) {
            // Each station takes one block, and an extra block separates consecutive spouts. A
            // step type with no station still takes its block.
            if (step.type().equals("spout") && "spout".equals(previous)) x += 1;  // gap between consecutive spouts
            station(x, step);
            previous = step.type();
            x += 1;
        }
        // One more block of belt follows the last station, and the output depot goes on the block
        // after that.
        x += 1;
        // Belts of at most 20 blocks, split evenly, each with its own motor.
        int length = x - start;
        // This is the ceiling of length / 20. A length of 43 gives 3 pieces of 15, 14 and 14,
        // because the remainder goes one block each to the first pieces.
        int pieces = (length + 19) / 20;
        int from = start;
        for (int p = 0; p < pieces; p++) {
            int size = length / pieces + (p < length % pieces ? 1 : 0);
            com.simibubi.create.content.kinetics.belt.item.BeltConnectorItem.createBelts(level,
                    new BlockPos(from, yb, AZ - 38), new BlockPos(from + size - 1, yb, AZ - 38));
            // Each piece has its motor just south of its west end, and BELT_SIGN sets the sign of
            // its speed.
            motor(new BlockPos(from, yb, AZ - 37), Direction.NORTH, BELT_SIGN * 64);
            from += size;
        }
        // Output depot at the end, over a chute into a creative crate.
        BlockPos depot = new BlockPos(x, yb, AZ - 38);
        set(depot, AllBlocks.DEPOT.getDefaultState());
        set(depot.below(), AllBlocks.CHUTE.getDefaultState());
        set(depot.below(2), AllBlocks.CREATIVE_CRATE.getDefaultState());
    }

    /** Motor direction for the wafer-line belts. */
    static int BELT_SIGN = Integer.getInteger("computingages.trailer.belt", 1);

    private static void station(int x, Museum.Step step) {
        // Every station sits two blocks above the belt, at yb + 2, with its motor to the south in
        // the brass wall.
        BlockPos top = new BlockPos(x, yb + 2, AZ - 38);
        switch (step.type()) {
            case "spout" -> {
                // Spout fed by a pump from a creative tank.
                set(top, AllBlocks.SPOUT.getDefaultState());
                set(top.above(), AllBlocks.MECHANICAL_PUMP.getDefaultState()
                        .setValue(BlockStateProperties.FACING, Direction.DOWN));
                set(top.above(2), AllBlocks.CREATIVE_FLUID_TANK.getDefaultState());
                // The fluid is set only when the tank's inventory is the creative kind; otherwise
                // the tank stays empty. The stack is spout at yb + 2, pump facing down at yb + 3,
                // and tank at yb + 4 on the ceiling level.
                if (level.getBlockEntity(top.above(2))
                        instanceof CreativeFluidTankBlockEntity tank
                        && tank.getTankInventory()
                        instanceof CreativeFluidTankBlockEntity.CreativeSmartFluidTank creative)
                    creative.setContainedFluid(step.fluid());
                set(top.above().south(), AllBlocks.COGWHEEL.getDefaultState()
                        .setValue(com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock.AXIS, Direction.Axis.Y));
                motor(top.above(2).south(), Direction.DOWN, Museum.pumpSign * 256);
            }
            case "machine" -> {
                set(top, step.machine());
                motor(top.south(), Direction.NORTH, 256);
                if (level.getBlockEntity(top)
                        instanceof PrecisionMachineBlockEntity machine) {
                    // With a mask, slot 0 takes the mask and slot 1 the light, both placed once.
                    // Otherwise 64 of the supply go into slot 0 and are restocked from tick().
                    if (step.mask() != null) {
                        machine.inventory.insertItem(0, step.mask(), false);
                        machine.inventory.insertItem(1, step.light(), false);
                    } else if (step.supply() != null) {
                        machine.inventory.insertItem(0, step.supply().copyWithCount(64), false);
                        // The stock is registered whether or not the insert succeeded.
                        STOCKS.add(new Stock(top, 0, step.supply().copyWithCount(64)));
                    }
                }
            }
            case "press" -> {
                set(top, AllBlocks.MECHANICAL_PRESS.getDefaultState()
                        .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH));
                motor(top.south(), Direction.NORTH, 256);
            }
            // The caller still advances x, leaving an empty block on the belt.
            default -> ComputingAges.LOGGER.warn("Trailer: no station for {}", step.type());
        }
    }

    /** Sets the filter of the block at pos to a single copy of the item. */
    private static void filter(BlockPos pos, ItemStack item) {
        FilteringBehaviour filtering = BlockEntityBehaviour.get(level, pos, FilteringBehaviour.TYPE);
        // This does nothing when the block has no filtering behaviour; otherwise the filter holds
        // one copy of the item.
        if (filtering != null) filtering.setFilter(item.copyWithCount(1));
    }

    // --- Ticking ------------------------------------------------------------

    private static void tick() {
        ticks++;

        // Keep the depots loaded.
        for (Refill refill : REFILLS) {
            // This runs every tick. The comparison ignores count, so any other item, including a
            // processed result or an empty depot, is swapped back for a fresh copy of the input.
            if (level.getBlockEntity(refill.depot)
                    instanceof DepotBlockEntity depot
                    && !ItemStack.isSameItemSameComponents(depot.getHeldItem(), refill.input))
                depot.setHeldItem(refill.input.copy());
        }
        // Re-stock machine slots that have dropped below 16.
        if (ticks % 20 == 0) {
            for (Stock stock : STOCKS) {
                // Every 20 ticks, a slot holding fewer than 16 items is reset to the full
                // registered stack, for example back to 64. The slot's current item is not
                // checked.
                if (level.getBlockEntity(stock.machine) instanceof PrecisionMachineBlockEntity machine
                        && machine.inventory.getStackInSlot(stock.slot).getCount() < 16)
                    machine.inventory.setStackInSlot(stock.slot, stock.item.copy());
            }
        }
        // The chase: relays on and on+2 powered, bouncing back and forth along the row.
        if (ticks % 3 == 0 && !RELAYS.isEmpty()) {
            int n = RELAYS.size();
            // With n = 5 the phase runs 0..9 and on runs 0, 1, 2, 3, 4, 4, 3, 2, 1, 0. Each end of
            // the row therefore holds for two steps of 3 ticks.
            int phase = (int) ((ticks / 3) % (n * 2));
            int on = phase < n ? phase : n * 2 - 1 - phase;  // triangle wave
            for (int i = 0; i < n; i++) {
                BlockPos pos = RELAYS.get(i);
                BlockState state = level.getBlockState(pos);
                if (!state.hasProperty(RelayBlock.COIL)) continue;
                // The second lit relay wraps round the row: on = 3 lights relays 3 and 0, and on =
                // 4 lights 4 and 1.
                boolean want = i == on || i == (on + 2) % n;
                if (state.getValue(RelayBlock.COIL) != want)
                    level.setBlock(pos, state.setValue(RelayBlock.COIL, want), 2);
            }
        }
        // Traffic lights cycle their aspects.
        if (ticks % 30 == 0) {
            for (int i = 0; i < LIGHTS.size(); i++) {
                BlockPos pos = LIGHTS.get(i);
                BlockState state = level.getBlockState(pos);
                if (!state.hasProperty(TrafficLightBlock.ASPECT)) continue;
                var aspects = TrafficLightBlock.Aspect.values();
                // Every 30 ticks each light moves on one aspect, and the i * 2 offset keeps the
                // two lights two aspects apart.
                int k = (int) ((ticks / 30 + i * 2) % aspects.length);
                level.setBlock(pos, state.setValue(TrafficLightBlock.ASPECT, aspects[k]), 2);
            }
        }
        // Keep the basins loaded so the crystal puller never starves.
        if (ticks % 10 == 0) for (BlockPos basin : BASINS) refillBasin(basin);
    }

    private static void refillBasin(BlockPos pos) {
        if (!(level.getBlockEntity(pos) instanceof BasinBlockEntity basin)) return;
        // Keep the output inventory empty.
        var out = basin.getOutputInventory();
        // The output is cleared on every pass, so products never pile up in the basin.
        for (int slot = 0; slot < out.getSlots(); slot++)
            out.setStackInSlot(slot, ItemStack.EMPTY);
        if (basin.inputInventory.getStackInSlot(0).isEmpty())
            basin.inputInventory.insertItem(0, new ItemStack(Items.REDSTONE, 4), false);
        var tank = basin.inputTank.getCapability();
        int have = tank.getFluidInTank(0).getAmount();
        // The tank is topped back up to 1000 mB with molten silicon's source fluid.
        if (have < 1000)
            tank.fill(new net.neoforged.neoforge.fluids.FluidStack(
                    CAFluids.MOLTEN_SILICON.get().getSource(), 1000 - have),
                    net.neoforged.neoforge.fluids.capability.IFluidHandler.FluidAction.EXECUTE);
    }

}
