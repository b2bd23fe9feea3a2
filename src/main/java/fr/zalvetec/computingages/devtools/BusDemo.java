/*
 * Runs a staged bootstrap from the server tick. After a short wait it forces the chunks and
 * freezes time, weather and mob spawning. It then either reuses a city flagged by a lodestone
 * marker or builds one, programs the computers and glues and assembles each bus. Building lays out
 * a 3x3 grid of crossroads and one vehicle per Route. Each crossroads gets a buried computer and a
 * ring of data cable feeding its lights, and each bus gets waypoints and timed events computed by
 * loop. The positions gathered while building and their generated config text are the state the
 * later stages read, so build must run before program and assemble. Once driving, it logs bus
 * positions and screens every 40 ticks and pushes edited program sources to the labelled
 * computers.
 */
package fr.zalvetec.computingages.devtools;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.contraptions.glue.SuperGlueEntity;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.compat.VehicleCompat;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.content.computer.network.NetworkManager;
import fr.zalvetec.computingages.content.redstone.TrafficLightBlock;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;
import fr.zalvetec.computingages.vm.FileSystem;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;

/**
 * Development-only demo: builds a small city with traffic lights and buses driven by computers.
 *
 * <p>Activated by the system property {@code computingages.busdemo} pointing at the directory
 * holding the programs {@code bus.brass} and {@code lights.brass}. Without it the mod is untouched.
 * {@code computingages.busdemo.stopAfter} halts the server after that many ticks of driving.
 */
public final class BusDemo {
    private BusDemo() {}

    /**
     * Read once when the class loads. Both the program sources and their modification stamps are
     * resolved against this directory, so ENABLED and every file path depend on it.
     */
    private static final String FOLDER = System.getProperty("computingages.busdemo");
    public static final boolean ENABLED = FOLDER != null;
    /** Optional tick budget after which the server halts itself. */
    private static final int STOP_AFTER = Integer.getInteger("computingages.busdemo.stopAfter", 0);

    /**
     * Floor height. Ground, asphalt and stripes sit at G, buildings and shelters start at G+1 and
     * bus bodies at G+2. The cable ring lies at G-1 and the crossroads computers at G-2.
     */
    private static final int G = -61;
    /**
     * Crossroads centres are grid indices -1..1 times 48, so roads run along -48, 0 and 48 on both
     * axes.
     */
    private static final int SPACING = 48;
    /**
     * A road centred on r covers [r-7, r+7), 14 blocks, with its dashed centre stripe on r-1 and
     * r.
     */
    private static final int HALF = 7;
    /**
     * onRoad accepts only x and z in [-55, 55), so the outer roads end where their 14-block band
     * does (48+7).
     */
    private static final int EDGE = 55;
    /**
     * Entry and exit waypoints sit 8.5 blocks from a crossroads centre along the road and 3.5
     * blocks to the right of travel. A left-turn arc of radius 12 joins them exactly only because
     * 8.5 + 3.5 = 12.
     */
    private static final double STOP_LINE = 8.5;
    private static final double LANE = 3.5;
    private static final double TURN_RADIUS = 12.0;
    /**
     * Light events are placed this far before the entry waypoint, as distance along the lap.
     */
    private static final double STOP_EARLY = 1.2;

    /** Road directions, clockwise from north. */
    private enum Dir {
        /**
         * z grows southward, so N steps -1 in z. right() walks the declaration order clockwise (N,
         * E, S, W). left() adds three, which is one step anticlockwise.
         */
        N(0, -1), E(1, 0), S(0, 1), W(-1, 0);
        final int dx, dz;

        Dir(int dx, int dz) {
            this.dx = dx;
            this.dz = dz;
        }

        Dir right() {
            return values()[(ordinal() + 1) % 4];
        }

        Dir left() {
            return values()[(ordinal() + 3) % 4];
        }

        /**
         * Finds the step from one grid node to an orthogonal neighbour. The same node, a diagonal
         * or a farther node matches no direction and throws. Signum changes nothing here because
         * every dx and dz is already -1, 0 or 1.
         */
        static Dir between(int[] from, int[] to) {
            for (Dir d : values()) {
                if (to[0] - from[0] == Integer.signum(d.dx) && to[1] - from[1] == Integer.signum(d.dz))
                    return d;
            }
            throw new IllegalArgumentException("nodes not next to each other");
        }
    }

    /** A lap: the (cx, cz) nodes it drives through, counter-clockwise, and its stops (per node). */
    private record Route(String label, String line, DyeColor color, int[][] nodes,
                         double startBack, String[] stops) {}

    /**
     * In every route the last node lies one step south of the first, so the bus enters node 0
     * heading north. bus() relies on that for its north–south body and north-facing computer. Each
     * turn must be a left turn, or loop throws. stops[i] names a stop on the leg leaving nodes[i],
     * and startBack is how far behind node 0's entry waypoint the bus is placed.
     */
    private static final List<Route> ROUTES = List.of(
        new Route("Bus 1", "Ligne 1", DyeColor.YELLOW,
            new int[][]{{1, -1}, {0, -1}, {0, 0}, {1, 0}}, 10, new String[]{null, "Mairie", null, null}),
        new Route("Bus 2", "Ligne 2", DyeColor.RED,
            new int[][]{{0, -1}, {-1, -1}, {-1, 0}, {0, 0}}, 10, new String[]{null, "Parc", null, null}),
        new Route("Bus 3", "Ligne 3", DyeColor.LIME,
            new int[][]{{0, 0}, {-1, 0}, {-1, 1}, {0, 1}}, 10, new String[]{null, null, "Ecole", null}),
        new Route("Bus 4", "Ligne 4", DyeColor.LIGHT_BLUE,
            new int[][]{{1, 0}, {0, 0}, {0, 1}, {1, 1}}, 8, new String[]{null, null, "Gare", null}),
        // Line 5 is one ring driven by two buses starting at different nodes.
        new Route("Bus 5", "Ligne 5", DyeColor.ORANGE,
            new int[][]{{1, 0}, {1, -1}, {0, -1}, {-1, -1}, {-1, 0}, {-1, 1}, {0, 1}, {1, 1}}, 23,
            new String[]{null, "Musee", "Bibliotheque", null, null, "Ecole", null, null}),
        new Route("Bus 6", "Ligne 5", DyeColor.MAGENTA,
            new int[][]{{1, -1}, {0, -1}, {-1, -1}, {-1, 0}, {-1, 1}, {0, 1}, {1, 1}, {1, 0}}, 24,
            new String[]{"Musee", "Bibliotheque", null, null, "Ecole", null, null, null}));

    /** Steering settings written into each bus config. */
    private static final double KFF = 8.5;
    /**
     * Appended with their Java string forms, so the config reads kff = 8.5, kp = 14.0, sign = 1.
     */
    private static final double KP = 14;
    private static final int SIGN = 1;

    /**
     * Stage 0 waits and bootstraps, 1 waits and programs, 2 waits and assembles, and anything
     * higher drives. ticks is reset at each change, so STOP_AFTER and the 40-tick cadence count
     * driving ticks only.
     */
    private static int stage;
    private static int ticks;
    /** Program stamp when the computers were last programmed. */
    private static long programStamp;
    /**
     * These lists and maps are filled only by build. When the marker is found they stay empty, but
     * stage 0 then jumps straight to driving, which never reads them. The config maps are keyed by
     * the same positions as the lists.
     */
    private static final List<BlockPos> controllers = new ArrayList<>();
    private static final Map<BlockPos, String> controllerConfigs = new LinkedHashMap<>();
    private static final List<BlockPos> busComputers = new ArrayList<>();
    private static final Map<BlockPos, String> busConfigs = new LinkedHashMap<>();
    /**
     * One box per bus, matching its 3x4x8 body. Stage 2 glues and assembles each one.
     */
    private static final List<AABB> busBoxes = new ArrayList<>();

    /** A lodestone placed here once the city is built. */
    private static final BlockPos MARKER = new BlockPos(-63, G, -63);

    /**
     * Registers nothing unless the property is set. Otherwise every post-phase server tick
     * advances the bootstrap.
     */
    public static void init() {
        if (!ENABLED) return;
        NeoForge.EVENT_BUS.addListener((ServerTickEvent.Post e) -> tick(e.getServer()));
        // Dropping the player in the city is part of the bootstrap, not of the city.
        NeoForge.EVENT_BUS.addListener((PlayerEvent.PlayerLoggedInEvent e) -> {
            // Only server players are handled. Each login is switched to creative and flying at
            // the same spot used as the world spawn.
            if (!(e.getEntity() instanceof ServerPlayer player)) return;
            player.setGameMode(GameType.CREATIVE);
            // Above the south edge of the city, looking down over it.
            player.teleportTo(player.serverLevel(), 0.5, G + 38, EDGE + 19.5, 180f, 38f);
            player.getAbilities().flying = true;
            player.onUpdateAbilities();
        });
    }

    /**
     * Every call counts a tick and runs the branch for the current stage. An early return leaves
     * the stage unchanged, so each wait simply repeats until its threshold.
     */
    private static void tick(MinecraftServer server) {
        ServerLevel level = server.overworld();
        ticks++;
        switch (stage) {
            case 0 -> {
                // Waits 20 ticks, one second at the normal rate, before touching the world.
                if (ticks < 20) return;
                forceChunks(level);
                level.getGameRules().getRule(GameRules.RULE_DAYLIGHT).set(false, server);
                level.getGameRules().getRule(GameRules.RULE_WEATHER_CYCLE).set(false, server);
                level.getGameRules().getRule(GameRules.RULE_DOMOBSPAWNING).set(false, server);
                // 6000 is noon in day-time ticks, and the daylight rule above keeps it there. The
                // weather call sets a 6000-tick clear spell with no rain or thunder.
                level.setDayTime(6000);
                level.setWeatherParameters(6000, 0, false, false);
                level.setDefaultSpawnPos(new BlockPos(0, G + 1, EDGE + 19), 180f);
                // With the marker in place the city is reused and the buses just drive. Delete the
                // lodestone to rebuild from scratch.
                if (level.getBlockState(MARKER).is(Blocks.LODESTONE)) {
                    log("city already built: driving");
                    stage = 3;
                } else {
                    build(level);
                    stage = 1;
                }
                // Both branches reset ticks, so the following wait counts from here.
                ticks = 0;
            }
            case 1 -> {
                // Give the freshly built blocks a few seconds before programming the computers.
                if (ticks < 60) return;
                // Crossroads computers are programmed before buses. Each program call also
                // refreshes programStamp, so driving does not start with a reload.
                for (BlockPos pos : controllers) program(level, pos, controllerConfigs.get(pos), "lights.brass");
                for (BlockPos pos : busComputers) program(level, pos, busConfigs.get(pos), "bus.brass");
                stage = 2;
                ticks = 0;
            }
            case 2 -> {
                if (ticks < 20) return;
                // Runs 20 ticks after programming. The marker is set afterwards, so only a fully
                // assembled city is reused.
                for (AABB box : busBoxes) assemble(level, box);
                level.setBlock(MARKER, Blocks.LODESTONE.defaultBlockState(), Block.UPDATE_ALL);
                log("city built, " + busBoxes.size() + " buses assembled");
                stage = 3;
                ticks = 0;
            }
            default -> {
                // Every 40 ticks, two seconds, it reports and checks the program files.
                if (ticks % 40 == 0) {
                    report(level);
                    reloadIfChanged();
                }
                // A STOP_AFTER of 0, the default, never halts.
                if (STOP_AFTER > 0 && ticks >= STOP_AFTER) {
                    log("stopping after " + ticks + " ticks");
                    server.halt(false);
                }
            }
        }
    }

    private static void log(String message) {
        ComputingAges.LOGGER.info("[BusDemo] {}", message);
    }

    /**
     * Chunks -5..4 span blocks -80..79 on each axis, enclosing the ±70 square that build clears
     * and floors.
     */
    private static void forceChunks(ServerLevel level) {
        for (int cx = -5; cx <= 4; cx++)
            for (int cz = -5; cz <= 4; cz++)
                level.setChunkForced(cx, cz, true);
    }

    /**
     * Uses flag 2 only: the change reaches clients but neighbours get no update, which keeps bulk
     * placement cheap. Blocks whose block entity must be set up are placed with UPDATE_ALL
     * instead.
     */
    private static void set(ServerLevel level, int x, int y, int z, BlockState state) {
        level.setBlock(new BlockPos(x, y, z), state, Block.UPDATE_CLIENTS);
    }

    /**
     * With r in {-48, 0, 48}, a block is on the road when x or z lies in [r-7, r+7). For example x
     * = 6 is on the north–south road at 0 for any z in range, while x = -41 misses the band at
     * -48, which ends before -41.
     */
    private static boolean onRoad(int x, int z) {
        if (x < -EDGE || x >= EDGE || z < -EDGE || z >= EDGE) return false;
        for (int r = -SPACING; r <= SPACING; r += SPACING) {
            if ((x >= r - HALF && x < r + HALF) || (z >= r - HALF && z < r + HALF)) return true;
        }
        return false;
    }

    /**
     * True only when x and z both fall inside the bands of one pair of crossing roads. For example
     * (3, -50) lies in the square centred on (0, -48).
     */
    private static boolean inCrossroads(int x, int z) {
        for (int rx = -SPACING; rx <= SPACING; rx += SPACING)
            for (int rz = -SPACING; rz <= SPACING; rz += SPACING)
                if (x >= rx - HALF && x < rx + HALF && z >= rz - HALF && z < rz + HALF) return true;
        return false;
    }

    /** Within three blocks of the asphalt: the sidewalk around the roads. */
    private static boolean nearRoad(int x, int z) {
        for (int dx = -3; dx <= 3; dx++)
            for (int dz = -3; dz <= 3; dz++)
                if (onRoad(x + dx, z + dz)) return true;
        return false;
    }

    /**
     * Order matters: clear, floor, stripes, then buildings, crossroads and buses. Later writes
     * overwrite floor blocks, such as stop lines, light columns and shelters.
     */
    private static void build(ServerLevel level) {
        log("building the city");
        // Clear the volume above the floor.
        for (int x = -EDGE - 15; x < EDGE + 15; x++)
            for (int z = -EDGE - 15; z < EDGE + 15; z++)
                for (int y = G + 1; y < G + 48; y++)
                    if (!level.getBlockState(new BlockPos(x, y, z)).isAir())
                        set(level, x, y, z, Blocks.AIR.defaultBlockState());
        // The box reaches from below the floor up to y -1, above the cleared height G+47. Every
        // entity in it except players is removed.
        for (Entity entity : level.getEntitiesOfClass(Entity.class,
                new AABB(-EDGE - 15, G - 4, -EDGE - 15, EDGE + 15, -1, EDGE + 15))) {
            if (!(entity instanceof Player))
                entity.discard();
        }
        // Each column gets asphalt on the road, smooth stone within three blocks of it, and grass
        // elsewhere.
        for (int x = -EDGE - 15; x < EDGE + 15; x++)
            for (int z = -EDGE - 15; z < EDGE + 15; z++) {
                BlockState ground = Blocks.GRASS_BLOCK.defaultBlockState();
                if (onRoad(x, z)) ground = Blocks.GRAY_CONCRETE.defaultBlockState();
                else if (nearRoad(x, z)) ground = Blocks.SMOOTH_STONE.defaultBlockState();
                set(level, x, G, z, ground);
            }
        // Stripes only on the straights; the crossing itself is bare asphalt.
        for (int r = -SPACING; r <= SPACING; r += SPACING)
            for (int t = -EDGE; t < EDGE; t++) {
                // floorMod keeps the dash pattern regular across negative t. For example t = -3
                // gives 3 and is skipped, so dashes fall on t ≡ 0, 1, 2 (mod 6).
                if (Math.floorMod(t, 6) >= 3) continue;
                // Side -1 and 0 paint a two-block stripe on r-1 and r, once for the east–west road
                // and once for the north–south road. inCrossroads leaves the crossing itself bare.
                for (int side = -1; side <= 0; side++) {
                    if (!inCrossroads(t, r + side))
                        set(level, t, G, r + side, Blocks.WHITE_CONCRETE.defaultBlockState());
                    if (!inCrossroads(r + side, t))
                        set(level, r + side, G, t, Blocks.WHITE_CONCRETE.defaultBlockState());
                }
            }

        // A fixed seed gives identical buildings on every rebuild, and buildings is its only
        // consumer.
        Random random = new Random(42);
        buildings(level, random);
        for (int gx = -1; gx <= 1; gx++)
            for (int gz = -1; gz <= 1; gz++)
                crossroads(level, gx, gz);
        for (Route route : ROUTES) bus(level, route);
        log("city laid out: " + controllers.size() + " crossroads, " + busComputers.size() + " buses");
    }

    /**
     * The four city blocks lie between the roads. x0 is the road centre plus 10 (half-width 7 plus
     * a 3-block sidewalk), giving -38 or 10. size = 48 - 20 = 28, so a block spans [-38, -10) or
     * [10, 38).
     */
    private static void buildings(ServerLevel level, Random random) {
        DyeColor[] walls = {DyeColor.WHITE, DyeColor.LIGHT_GRAY, DyeColor.CYAN, DyeColor.BROWN, DyeColor.GRAY};
        for (int bx = -1; bx <= 0; bx++)
            for (int bz = -1; bz <= 0; bz++) {
                int x0 = bx * SPACING + HALF + 3;
                int z0 = bz * SPACING + HALF + 3;
                int size = SPACING - 2 * (HALF + 3);
                for (int corner = 0; corner < 4; corner++) {
                    int w = 9 + random.nextInt(3);
                    int d = 9 + random.nextInt(3);
                    // corner % 2 picks the west or east side and corner / 2 the north or south
                    // side, each building flush with that corner. Widths and depths of 9–11 leave
                    // at least 28 - 22 = 6 blocks between neighbours.
                    int x = (corner % 2 == 0) ? x0 : x0 + size - w;
                    int z = (corner / 2 == 0) ? z0 : z0 + size - d;
                    // Heights run from 7 to 20 blocks.
                    int height = 7 + random.nextInt(14);
                    BlockState wall = concrete(walls[random.nextInt(walls.length)]);
                    for (int y = G + 1; y <= G + height; y++)
                        for (int i = x; i < x + w; i++)
                            for (int j = z; j < z + d; j++) {
                                // Only the outer ring of each layer is set below the roof, so the
                                // building is a hollow shell. At y = G + height every block is set
                                // as a flat roof.
                                boolean edge = i == x || i == x + w - 1 || j == z || j == z + d - 1;
                                if (!edge && y < G + height) continue;
                                // Checkered windows on the walls, leaving the corners and every third row solid.
                                boolean window = edge && y < G + height && (y - G) % 3 != 1 && (i + j) % 2 == 0
                                    && (i != x && i != x + w - 1 || j != z && j != z + d - 1);
                                set(level, i, y, j, window ? Blocks.GLASS.defaultBlockState() : wall);
                            }
                }
                // A tree in the courtyard of every block.
                int cx = x0 + size / 2;
                int cz = z0 + size / 2;
                // The courtyard centre is x0 + 14, so -24 or 24 on each axis. The trunk fills
                // G+1..G+4.
                for (int y = G + 1; y <= G + 4; y++)
                    set(level, cx, y, cz, Blocks.OAK_LOG.defaultBlockState());
                // The canopy is a diamond narrowing by one per layer: |i|+|j| ≤ 3 at G+4, ≤ 2 at
                // G+5 and ≤ 1 at G+6. The centre at G+4 is skipped because the trunk occupies it.
                // The leaves are marked persistent so they do not decay.
                for (int i = -2; i <= 2; i++)
                    for (int j = -2; j <= 2; j++)
                        for (int y = G + 4; y <= G + 6; y++)
                            if (Math.abs(i) + Math.abs(j) + (y - G - 4) < 4 && (i != 0 || j != 0 || y >= G + 5))
                                set(level, cx + i, y, cz + j,
                                    Blocks.OAK_LEAVES.defaultBlockState().setValue(BlockStateProperties.PERSISTENT, true));
            }
    }

    /**
     * Builds the vanilla id from the dye name, for example light_gray gives
     * minecraft:light_gray_concrete.
     */
    private static BlockState concrete(DyeColor color) {
        return BuiltInRegistries.BLOCK.get(ResourceLocation.withDefaultNamespace(
            color.getSerializedName() + "_concrete")).defaultBlockState();
    }

    /**
     * The cable ring runs on the square from cx-9 to cx+8, two blocks outside the road band on
     * each side.
     */
    private static void crossroads(ServerLevel level, int gx, int gz) {
        int cx = gx * SPACING;
        int cz = gz * SPACING;
        // A cable loop under the ground around the crossroads.
        for (int x = cx - HALF - 2; x <= cx + HALF + 1; x++)
            for (int z = cz - HALF - 2; z <= cz + HALF + 1; z++)
                if (x == cx - HALF - 2 || x == cx + HALF + 1 || z == cz - HALF - 2 || z == cz + HALF + 1)
                    set(level, x, G - 1, z, CABlocks.DATA_CABLE.getDefaultState());

        // One light per arm that exists, facing the traffic coming in on it.
        Map<Dir, String> lights = new LinkedHashMap<>();
        // approach is the direction of travel into the node, the value loop writes as dir in light
        // events. N exists when a node lies to the south (gz < 1), E when one lies to the west,
        // and so on, so corner nodes get two lights and the centre gets four.
        List<Dir> order = new ArrayList<>();
        for (Dir approach : new Dir[]{Dir.N, Dir.W, Dir.S, Dir.E}) {
            boolean exists = switch (approach) {
                case N -> gz < 1;
                case S -> gz > -1;
                case E -> gx > -1;
                case W -> gx < 1;
            };
            if (!exists) continue;
            order.add(approach);
            // The light stands on the ring corner to the right of the incoming lane. For example,
            // northbound traffic drives at cx + 3.5 and its light is at (cx+8, cz+8), facing south
            // towards it.
            int lx = cx + (approach == Dir.N || approach == Dir.W ? HALF + 1 : -HALF - 2);
            int lz = cz + (approach == Dir.N || approach == Dir.E ? HALF + 1 : -HALF - 2);
            Direction facing = switch (approach) {
                case N -> Direction.SOUTH;
                case S -> Direction.NORTH;
                case E -> Direction.WEST;
                case W -> Direction.EAST;
            };
            // The light corner lies on the ring, so this cable column links the ring at G-1 to the
            // light at G+3.
            for (int y = G; y <= G + 2; y++)
                set(level, lx, y, lz, CABlocks.DATA_CABLE.getDefaultState());
            set(level, lx, G + 3, lz, CABlocks.TRAFFIC_LIGHT.getDefaultState().setValue(TrafficLightBlock.FACING, facing));
            lights.put(approach, "traffic_light@" + lx + "," + (G + 3) + "," + lz);
            // A stop line across the lane of this approach.
            for (int k = 0; k < HALF; k++) {
                switch (approach) {
                    case N -> set(level, cx + k, G, cz + HALF, Blocks.WHITE_CONCRETE.defaultBlockState());
                    case S -> set(level, cx - 1 - k, G, cz - HALF - 1, Blocks.WHITE_CONCRETE.defaultBlockState());
                    case E -> set(level, cx - HALF - 1, G, cz + k, Blocks.WHITE_CONCRETE.defaultBlockState());
                    case W -> set(level, cx + HALF, G, cz - 1 - k, Blocks.WHITE_CONCRETE.defaultBlockState());
                }
            }
        }

        // The computer lies directly below the ring block (cx, G-1, cz+8). Its motor is placed on
        // the east side, facing west at 256 rpm, and its wifi router on the south side.
        BlockPos computer = new BlockPos(cx, G - 2, cz + HALF + 1);
        level.setBlock(computer, CABlocks.MODERN_COMPUTER.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.WEST), Block.UPDATE_ALL);
        motor(level, computer.east(), Direction.WEST, 256);
        level.setBlock(computer.south(), CABlocks.WIFI_ROUTER.getDefaultState(), Block.UPDATE_ALL);
        if (level.getBlockEntity(computer) instanceof ComputerBlockEntity be)
            be.insertMedium(new ItemStack(CAItems.FLOPPY_DISK.get()));
        controllers.add(computer);

        // The label begins with Feu, the prefix reloadIfChanged matches on computer labels, and id
        // uses the same "gx,gz" form as the node field of bus light events.
        StringBuilder cfg = new StringBuilder("return {\n");
        cfg.append("  label = \"Feu ").append(gx).append(",").append(gz).append("\",\n");
        cfg.append("  id = \"").append(gx).append(",").append(gz).append("\",\n");
        cfg.append("  x = ").append(cx).append(", z = ").append(cz).append(",\n");
        // De-phase the crossroads so the city does not breathe in unison.
        cfg.append("  offset = ").append(Math.floorMod(gx * 3 + gz * 7, 9)).append(",\n");
        cfg.append("  order = {");
        for (Dir d : order) cfg.append("\"").append(d).append("\", ");
        cfg.append("},\n  lights = {\n");
        // Keys are approach names (N, E, S, W), the same strings loop writes as dir in light
        // events for this node.
        lights.forEach((dir, name) -> cfg.append("    ").append(dir).append(" = \"").append(name).append("\",\n"));
        cfg.append("  },\n}\n");
        controllerConfigs.put(computer, cfg.toString());
    }

    /**
     * Places a creative motor and sets its generated speed. Crossroads motors get 256, and bus
     * axle motors get 0.
     */
    private static void motor(ServerLevel level, BlockPos pos, Direction towards, int rpm) {
        level.setBlock(pos, AllBlocks.CREATIVE_MOTOR.getDefaultState()
            .setValue(BlockStateProperties.FACING, towards), Block.UPDATE_ALL);
        if (level.getBlockEntity(pos) instanceof CreativeMotorBlockEntity motor)
            motor.generatedSpeed.setValue(rpm);
    }

    /** A lap: waypoints, the events along them and the start position. */
    private record Loop(List<double[]> points, List<String> events, double[] start) {}

    /**
     * Walks the nodes cyclically and, at each node, adds its entry waypoint, any turn arc and its
     * exit waypoint. It records where light and stop events belong, then converts them to
     * distances along the polyline starting at node 0's entry.
     */
    private static Loop loop(Route route) {
        int[][] nodes = route.nodes();
        int k = nodes.length;
        List<double[]> pts = new ArrayList<>();
        List<String> events = new ArrayList<>();
        // Event distances need the whole lap, so they are computed once all waypoints are known.
        List<double[]> stopAt = new ArrayList<>();
        List<String> stopNames = new ArrayList<>();
        List<Integer> lightAt = new ArrayList<>();
        List<String> lightEvents = new ArrayList<>();
        double[] start = null;
        for (int i = 0; i < k; i++) {
            // Indices wrap, so node 0's previous node is the last one and the lap closes.
            int[] prev = nodes[(i + k - 1) % k];
            int[] cur = nodes[i];
            int[] next = nodes[(i + 1) % k];
            Dir in = Dir.between(prev, cur);
            Dir out = Dir.between(cur, next);
            double cx = SPACING * cur[0];
            double cz = SPACING * cur[1];
            // For Bus 1 at (1,-1), entering north and leaving west, the entry is (48 + 3.5, -48 +
            // 8.5) = (51.5, -39.5) and the exit is (48 - 8.5, -48 - 3.5) = (39.5, -51.5).
            double ex = cx - in.dx * STOP_LINE + in.right().dx * LANE;
            double ez = cz - in.dz * STOP_LINE + in.right().dz * LANE;
            double xx = cx + out.dx * STOP_LINE + out.right().dx * LANE;
            double xz = cz + out.dz * STOP_LINE + out.right().dz * LANE;
            // The start lies startBack blocks back along the incoming road. For Bus 1 that is
            // (51.5, -39.5 + 10) = (51.5, -29.5).
            if (i == 0) start = new double[]{ex - in.dx * route.startBack(), ez - in.dz * route.startBack()};
            // The light event fires 1.2 blocks before the stop line.
            lightAt.add(pts.size());
            lightEvents.add("kind = \"light\", node = \"" + cur[0] + "," + cur[1] + "\", dir = \"" + in + "\"");
            pts.add(new double[]{ex, ez});
            if (in != out) {
                // Anything other than straight on or a left turn, including a U-turn, is rejected.
                if (out != in.left()) throw new IllegalStateException(route.label()
                    + " turns right at " + cur[0] + "," + cur[1]);
                // The arc centre is 12 blocks to the left of the entry, (39.5, -39.5) in the Bus 1
                // example, and both entry and exit lie 12 blocks from it.
                double kx = ex + in.left().dx * TURN_RADIUS;
                double kz = ez + in.left().dz * TURN_RADIUS;
                double a0 = Math.atan2(ez - kz, ex - kx);
                double a1 = Math.atan2(xz - kz, xx - kx);
                // The remainder keeps the sweep within ±π, so the short way round is taken. For
                // Bus 1, a0 = 0 and a1 = -π/2, giving -π/2 rather than 3π/2.
                double da = Math.IEEEremainder(a1 - a0, 2 * Math.PI);
                // Eight interior points split the quarter turn into nine 10-degree steps, so a
                // turning node contributes 10 waypoints and a straight one 2.
                for (int j = 1; j < 9; j++) {
                    double a = a0 + da * j / 9.0;
                    pts.add(new double[]{kx + TURN_RADIUS * Math.cos(a), kz + TURN_RADIUS * Math.sin(a)});
                }
            }
            pts.add(new double[]{xx, xz});
            // A stop sits halfway along the leg leaving this node.
            if (route.stops()[i] != null) {
                double nx = SPACING * next[0] - out.dx * STOP_LINE + out.right().dx * LANE;
                double nz = SPACING * next[1] - out.dz * STOP_LINE + out.right().dz * LANE;
                // The stop is the midpoint between this exit and the next node's entry, anchored
                // to the exit's index. For Bus 1 leaving (0,-1) southward, that is between (-3.5,
                // -39.5) and (-3.5, -8.5), giving (-3.5, -24).
                stopAt.add(new double[]{(xx + nx) / 2, (xz + nz) / 2, pts.size() - 1});
                stopNames.add(route.stops()[i]);
            }
        }
        // Cumulative polyline length, with cum[0] = 0 at node 0's entry. The closing segment back
        // to pts[0] is not included.
        double[] cum = new double[pts.size()];
        for (int i = 1; i < pts.size(); i++)
            cum[i] = cum[i - 1] + Math.hypot(pts.get(i)[0] - pts.get(i - 1)[0], pts.get(i)[1] - pts.get(i - 1)[1]);
        for (int i = 0; i < lightAt.size(); i++)
            events.add("{s = " + num(cum[lightAt.get(i)] - STOP_EARLY) + ", " + lightEvents.get(i) + "}");
        for (int i = 0; i < stopAt.size(); i++) {
            double[] st = stopAt.get(i);
            double[] from = pts.get((int) st[2]);
            // Distance is the anchor's cumulative length plus the straight hop to the midpoint,
            // 15.5 in the Bus 1 example.
            double s = cum[(int) st[2]] + Math.hypot(st[0] - from[0], st[1] - from[1]);
            events.add("{s = " + num(s) + ", kind = \"stop\", name = \"" + stopNames.get(i) + "\"}");
        }
        return new Loop(pts, events, start);
    }

    /**
     * Locale.ROOT forces a dot decimal separator, so the config text does not depend on the server
     * locale.
     */
    private static String num(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    /**
     * Builds the body around the loop's start, attaches wheels, links, computer and cable, records
     * the config and box, then places the route's shelters.
     */
    private static void bus(ServerLevel level, Route route) {
        Loop loop = loop(route);
        double fx = loop.start()[0];
        double fz = loop.start()[1];
        // Origin of the 3 wide, 4 high, 8 long body.
        int x0 = (int) Math.floor(fx - 1.5 + 0.5);
        int y0 = G + 2;
        int z0 = (int) Math.floor(fz);

        BlockState body = concrete(route.color());
        BlockState glass = Blocks.GLASS.defaultBlockState();
        BlockState badge = Blocks.SEA_LANTERN.defaultBlockState();
        BlockState cable = CABlocks.DATA_CABLE.getDefaultState();

        // The body always runs along z with its front at z0, which fits only because every route
        // starts heading north.
        for (int x = 0; x < 3; x++)
            for (int y = 0; y < 4; y++)
                for (int z = 0; z < 8; z++)
                    set(level, x0 + x, y0 + y, z0 + z, body);
        // Hollow the cabin, glaze the flanks and put a lantern at the front.
        for (int z = 2; z <= 5; z++) set(level, x0 + 1, y0 + 1, z0 + z, Blocks.AIR.defaultBlockState());
        for (int z = 2; z <= 6; z++) set(level, x0 + 1, y0 + 2, z0 + z, Blocks.AIR.defaultBlockState());
        for (int z = 1; z <= 6; z++) {
            set(level, x0 + 2, y0 + 2, z0 + z, glass);
            if (z <= 5) set(level, x0, y0 + 2, z0 + z, glass);
        }
        set(level, x0 + 2, y0 + 2, z0, glass);
        set(level, x0 + 1, y0 + 2, z0 + 7, glass);
        set(level, x0 + 2, y0 + 1, z0, badge);

        // Wheels: a mount with a tire on each flank, cogwheels between them and a motor per axle.
        Block mountBlock = BuiltInRegistries.BLOCK.get(ResourceLocation
            .fromNamespaceAndPath("offroad", "wheel_mount"));
        Item tire = BuiltInRegistries.ITEM.get(ResourceLocation
            .fromNamespaceAndPath("offroad", "tire"));
        // Axles sit at z0+1 and z0+6. Each has outward mounts on both flanks, two stacked X-axis
        // cogwheels in the middle and a motor above the west mount facing the upper cogwheel.
        for (int z : new int[]{1, 6}) {
            wheelMount(level, new BlockPos(x0, y0, z0 + z), mountBlock, Direction.WEST, tire);
            wheelMount(level, new BlockPos(x0 + 2, y0, z0 + z), mountBlock, Direction.EAST, tire);
            set(level, x0 + 1, y0, z0 + z, AllBlocks.COGWHEEL.getDefaultState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X));
            set(level, x0 + 1, y0 + 1, z0 + z, AllBlocks.COGWHEEL.getDefaultState()
                .setValue(BlockStateProperties.AXIS, Direction.Axis.X));
            motor(level, new BlockPos(x0, y0 + 1, z0 + z), Direction.EAST, 0);
        }

        // Redstone link receivers listening on the left and right frequencies of the line.
        String wool = "minecraft:" + route.color().getSerializedName() + "_wool";
        // The two frequencies share the route's wool and differ by stick or bone. The same item
        // ids are written into the config as left and right.
        String[] left = {wool, "minecraft:stick"};
        String[] right = {wool, "minecraft:bone"};
        // Each front mount at z0+1 gets one receiver of each frequency, one on its north face and
        // one on its south face.
        link(level, new BlockPos(x0, y0, z0), Direction.NORTH, right);
        link(level, new BlockPos(x0 + 2, y0, z0 + 2), Direction.SOUTH, right);
        link(level, new BlockPos(x0 + 2, y0, z0), Direction.NORTH, left);
        link(level, new BlockPos(x0, y0, z0 + 2), Direction.SOUTH, left);

        // The computer at the front, with its motor behind and a wifi router above.
        BlockPos computer = new BlockPos(x0 + 1, y0 + 2, z0);
        // The computer faces north at the front centre. Its motor sits behind it at z0+1 and its
        // router above it on the roof.
        level.setBlock(computer, CABlocks.MODERN_COMPUTER.getDefaultState()
            .setValue(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH), Block.UPDATE_ALL);
        motor(level, computer.south(), Direction.NORTH, 256);
        level.setBlock(computer.above(), CABlocks.WIFI_ROUTER.getDefaultState(), Block.UPDATE_ALL);

        // Data cable along the left flank and the roof.
        set(level, x0, y0 + 1, z0, cable);
        set(level, x0, y0 + 2, z0, cable);
        // The cable runs from the front-left corner, touching the front axle motor at (x0, y0+1,
        // z0+1) and the computer's west side, then along the roof. It drops at z0+6 onto the rear
        // axle motor below.
        for (int z = 0; z <= 6; z++) set(level, x0, y0 + 3, z0 + z, cable);
        set(level, x0, y0 + 2, z0 + 6, cable);

        // A floppy gives the computer a file system, which program needs before it can write.
        if (level.getBlockEntity(computer) instanceof ComputerBlockEntity be)
            be.insertMedium(new ItemStack(CAItems.FLOPPY_DISK.get()));

        // The point and event lists are the loop output, with coordinates formatted by num.
        StringBuilder cfg = new StringBuilder("return {\n");
        cfg.append("  label = \"").append(route.label()).append("\",\n");
        cfg.append("  line = \"").append(route.line()).append("\",\n");
        cfg.append("  left = {\"").append(left[0]).append("\", \"").append(left[1]).append("\"},\n");
        cfg.append("  right = {\"").append(right[0]).append("\", \"").append(right[1]).append("\"},\n");
        cfg.append("  kff = ").append(KFF).append(", kp = ").append(KP).append(", sign = ").append(SIGN).append(",\n");
        cfg.append("  points = {\n");
        for (double[] p : loop.points())
            cfg.append("    {x = ").append(num(p[0])).append(", z = ").append(num(p[1])).append("},\n");
        cfg.append("  },\n  events = {\n");
        for (String e : loop.events()) cfg.append("    ").append(e).append(",\n");
        cfg.append("  },\n}\n");
        // busComputers and busConfigs share the computer position as key, which stage 1 uses to
        // pair them.
        busComputers.add(computer);
        busConfigs.put(computer, cfg.toString());

        // The box spans exactly the placed body: 3 by 4 by 8 from (x0, y0, z0).
        busBoxes.add(new AABB(x0, y0, z0, x0 + 3, y0 + 4, z0 + 8));
        stops(level, route);
    }

    /** A wheel mount facing outward, with a tire in it. */
    private static void wheelMount(ServerLevel level, BlockPos pos, Block mountBlock, Direction facing, Item tire) {
        // Sets the mount facing outward. Without a block entity it stops there and no tire is
        // added.
        level.setBlock(pos, mountBlock.defaultBlockState().setValue(HorizontalKineticBlock.HORIZONTAL_FACING, facing),
            Block.UPDATE_ALL);
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;
        // Write the tire into the saved data and reload the block entity from it.
        CompoundTag tag = be.saveWithoutMetadata(level.registryAccess());
        tag.put("CurrentStack", new ItemStack(tire).save(level.registryAccess()));
        be.loadWithComponents(tag, level.registryAccess());
        be.setChanged();
    }

    /** A redstone link receiver with the two frequency items a line listens to. */
    private static void link(ServerLevel level, BlockPos pos, Direction facing, String[] frequency) {
        // Placed as a receiver facing the given side, then its link behaviour gets the first item
        // in the first frequency slot and the second item in the second.
        level.setBlock(pos, AllBlocks.REDSTONE_LINK.getDefaultState()
            .setValue(RedstoneLinkBlock.RECEIVER, true)
            .setValue(BlockStateProperties.FACING, facing), Block.UPDATE_ALL);
        BlockEntity be = level.getBlockEntity(pos);
        if (be == null) return;
        // Reload the block entity from its own save before setting the frequencies.
        be.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        LinkBehaviour behaviour = BlockEntityBehaviour.get(level, pos, LinkBehaviour.TYPE);
        behaviour.setFrequency(true, new ItemStack(BuiltInRegistries.ITEM.get(
            ResourceLocation.parse(frequency[0]))));
        behaviour.setFrequency(false, new ItemStack(BuiltInRegistries.ITEM.get(
            ResourceLocation.parse(frequency[1]))));
    }

    /** A shelter beside the road, halfway along each leg that has a stop. */
    private static void stops(ServerLevel level, Route route) {
        // Each shelter sits at the midpoint between node centres, shifted 8.5 blocks to the right
        // of travel, just past the road band and over the sidewalk.
        int[][] nodes = route.nodes();
        for (int i = 0; i < nodes.length; i++) {
            if (route.stops()[i] == null) continue;
            int[] cur = nodes[i];
            int[] next = nodes[(i + 1) % nodes.length];
            Dir leg = Dir.between(cur, next);
            // For the leg from (0,-1) south to (0,0), right is west, so mx = -8.5 and mz = -24,
            // giving bx = -9 and bz = -24.
            double mx = SPACING * (cur[0] + next[0]) / 2.0 + leg.right().dx * 8.5;
            double mz = SPACING * (cur[1] + next[1]) / 2.0 + leg.right().dz * 8.5;
            int bx = (int) Math.floor(mx);
            int bz = (int) Math.floor(mz);
            Dir side = leg.right();                     // away from the road
            // Iron posts at both ends, a bench between them, glass panes behind and a slab roof.
            for (int a = -2; a <= 1; a++) {
                // a runs from -2 to 1, so the shelter is four blocks along the leg. In the example
                // z runs from -26 to -23, with the panes and outer roof one block further from the
                // road at x = -10.
                int x = bx + leg.dx * a;
                int z = bz + leg.dz * a;
                int bx2 = x + side.dx, bz2 = z + side.dz;
                set(level, bx2, G + 1, bz2, Blocks.GLASS_PANE.defaultBlockState());
                set(level, bx2, G + 2, bz2, Blocks.GLASS_PANE.defaultBlockState());
                set(level, x, G + 3, z, Blocks.SMOOTH_STONE_SLAB.defaultBlockState());
                set(level, bx2, G + 3, bz2, Blocks.SMOOTH_STONE_SLAB.defaultBlockState());
                set(level, x, G + 1, z, (a == -2 || a == 1)
                        ? Blocks.IRON_BARS.defaultBlockState() : Blocks.OAK_SLAB.defaultBlockState());
                // The two end positions get a second bar so the posts reach the roof. The middle
                // two keep only the oak-slab bench.
                if (a == -2 || a == 1)
                    set(level, x, G + 2, z, Blocks.IRON_BARS.defaultBlockState());
            }
            // A yellow marker block behind the shelter.
            set(level, bx + side.dx * 2, G + 1, bz + side.dz * 2, Blocks.YELLOW_CONCRETE.defaultBlockState());
        }
    }

    /**
     * Glues the bus together and assembles it through Create Simulated, looked up by reflection
     * so the mod keeps working without it.
     */
    private static void assemble(ServerLevel level, AABB box) {
        // The glue entity covers the whole bus box. The reflective call is then given a body block
        // and a point two blocks below it.
        level.addFreshEntity(new SuperGlueEntity(level, box));
        // inside resolves to (x0+1, y0, z0+3), a solid block in the floor row of the body. below
        // resolves to (x0+1, G, z0+3), in the ground under it.
        BlockPos inside = BlockPos.containing(box.minX + 1.5, box.minY, box.minZ + 3.5);
        BlockPos below = BlockPos.containing(box.minX + 1.5, box.minY - 2, box.minZ + 3.5);
        try {
            // InvocationTargetException is itself a ReflectiveOperationException, so its catch
            // must come first to separate a failing assembly from a missing class or method.
            Class<?> helper = Class.forName("dev.simulated_team.simulated.util.SimAssemblyHelper");
            Method assemble = helper.getMethod("assembleFromSingleBlock",
                Level.class, BlockPos.class, BlockPos.class, boolean.class, boolean.class);
            // The helper method is static, so the call has no receiver. Its result is only logged.
            Object result = assemble.invoke(null, level, below, inside, false, true);
            log("assembled the bus at " + inside + ": " + result);
        } catch (InvocationTargetException e) {
            // The assembly itself failed: Create Simulated is present.
            ComputingAges.LOGGER.error("[BusDemo] could not assemble the bus at {}", inside, e.getCause());
        } catch (ReflectiveOperationException | LinkageError e) {
            ComputingAges.LOGGER.error("[BusDemo] Create Simulated is needed to assemble the buses", e);
        }
    }

    /**
     * Reads the whole source as text. An unreadable file becomes an IllegalStateException thrown
     * out of the tick.
     */
    private static String source(String file) {
        try {
            return Files.readString(Path.of(FOLDER, file));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + file + " in " + FOLDER, e);
        }
    }

    /** Sum of the modification times of {@code bus.brass} and {@code lights.brass}; 0 if either is unreadable. */
    private static long programStamp() {
        // A save of either file changes the sum. Any read failure yields 0, which reloadIfChanged
        // ignores.
        try {
            return Files.getLastModifiedTime(Path.of(FOLDER, "bus.brass")).toMillis()
                + Files.getLastModifiedTime(Path.of(FOLDER, "lights.brass")).toMillis();
        } catch (IOException e) {
            return 0L;
        }
    }

    /** Writes the config and the program's source to the computer's disk and reboots it. */
    private static void program(ServerLevel level, BlockPos pos, String config, String file) {
        // It gives up, with a log line, when the position holds no computer, the computer has no
        // machine, or no disk supplies a file system.
        if (!(level.getBlockEntity(pos) instanceof ComputerBlockEntity computer)
                || computer.getMachine() == null) {
            log("no computer at " + pos);
            return;
        }
        FileSystem fs = computer.getMachine().fileSystem();
        if (fs == null) {
            log("no disk in the computer at " + pos);
            return;
        }
        // Both files are written before the reboot so the restarted machine sees the new config
        // and startup together.
        fs.write("config", config);
        fs.write("startup", source(file));
        computer.requestReboot();
        // Recording the stamp here stops the next check from reloading the programs just written.
        programStamp = programStamp();
    }

    /**
     * Reloads every demo computer when a program has been saved: {@code bus.brass} for the buses,
     * {@code lights.brass} for the crossroads. Watched by modification time, so each save reboots
     * them once.
     */
    private static void reloadIfChanged() {
        // Called every 40 ticks while driving. When the city was reused, programStamp is still 0,
        // so the first check with readable files rewrites and reboots every matching computer
        // once.
        long stamp = programStamp();
        // A stamp of 0 leaves the stored stamp alone, so a reload still happens once both files
        // are readable again.
        if (stamp == programStamp || stamp == 0) return;
        programStamp = stamp;
        int count = 0;
        for (ComputerHost computer : NetworkManager.loaded()) {
            String label = computer.getLabel();
            if (label == null || computer.getMachine() == null
                    || computer.getMachine().fileSystem() == null) continue;
            // Labels starting with Bus get bus.brass and those starting with Feu get lights.brass.
            // Only startup is rewritten, so configs keep the values written at build time.
            String file = label.startsWith("Bus") ? "bus.brass"
                : (label.startsWith("Feu") ? "lights.brass" : null);
            if (file == null) continue;
            computer.getMachine().fileSystem().write("startup", source(file));
            computer.requestReboot();
            count++;
        }
        log("programs changed: " + count + " computers rebooted");
    }

    /**
     * Only computers labelled Bus with a machine are reported, each with its position from
     * VehicleCompat.worldPosition.
     */
    private static void report(ServerLevel level) {
        for (ComputerHost computer : NetworkManager.loaded()) {
            String label = computer.getLabel();
            if (label == null || !label.startsWith("Bus") || computer.getMachine() == null) continue;
            Vec3 at = VehicleCompat.worldPosition(computer.getLevel(), computer.getBlockPos());
            String[] screen = computer.getMachine().terminal().contents().split("\n");
            StringBuilder text = new StringBuilder();
            // Screen lines are joined from the third line on, trimmed and separated by vertical
            // bars, so the first two lines never appear in the log.
            for (int i = 2; i < screen.length; i++) text.append(" | ").append(screen[i].trim());
            log(String.format(Locale.ROOT, "%s at %.1f %.1f %.1f%s", label, at.x, at.y, at.z, text));
        }
    }
}
