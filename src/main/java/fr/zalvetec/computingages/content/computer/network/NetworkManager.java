package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.compat.VehicleCompat;
import fr.zalvetec.computingages.config.CAConfig;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.content.network.RadioBlock;
import fr.zalvetec.computingages.content.network.WifiRouterBlockEntity;
import fr.zalvetec.computingages.vm.Event;
import fr.zalvetec.computingages.vm.MachineHost;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

/**
 * Who can reach whom.
 *
 * Loaded machines are indexed by id. A machine reaches others over the cables it is wired into, and over
 * the air through its radios and the wifi networks they hear.
 */
public final class NetworkManager {

    /** How many ticks a computer's endpoint list is kept before its cables are walked again. */
    private static final int ENDPOINT_TTL = 20;

    /**
     * Keyed by machine id. Registering a second machine under the same id replaces the first.
     */
    private static final Map<Integer, ComputerHost> LOADED = new HashMap<>();

    private record Endpoints(int version, long gameTime, List<Endpoint> list) {}

    /**
     * Weak keys let entries for hosts no longer referenced elsewhere disappear; unregister also
     * removes them explicitly.
     */
    private static final Map<ComputerHost, Endpoints> ENDPOINTS = new WeakHashMap<>();

    /**
     * Who a machine reached in one tick, and over what, with the wifi networks it saw. {@link #reachable}
     * fills both and {@link #networks} reads the networks back from it.
     */
    private record Reach(long gameTime, Map<ComputerHost, String> found, List<Network> networks) {}

    private static final Map<ComputerHost, Reach> REACH = new WeakHashMap<>();

    private record Located(ComputerHost computer, Endpoint endpoint, Vec3 world) {}

    private record RadioIndex(long gameTime, double cell, Map<Long, List<Located>> cells,
                              Map<String, List<Located>> routers) {
        List<Located> near(Vec3 point) {
            List<Located> found = new ArrayList<>();
            // floor rounds negative coordinates downward: x = -0.5 with a 64-wide cell is cell -1,
            // not 0.
            long cx = (long) Math.floor(point.x / this.cell), cy = (long) Math.floor(point.y / this.cell), cz = (long) Math.floor(point.z / this.cell);
            // Every cell is at least as wide as the longest range, so any transmitter in range
            // lies in this 3x3x3 block of cells.
            for (long x = cx - 1; x <= cx + 1; x++) {
                for (long y = cy - 1; y <= cy + 1; y++) {
                    for (long z = cz - 1; z <= cz + 1; z++) {
                        List<Located> candidates = this.cells.get(key(x, y, z));
                        if (candidates != null) {
                            found.addAll(candidates);
                        }
                    }
                }
            }
            return found;
        }

        static long key(long x, long y, long z) {
            // Each coordinate is masked to 21 bits and the three are packed into 63. Cells 2^21
            // apart share a key, and inRange filters out the extra candidates.
            return ((x & 0x1fffffL) << 42) | ((y & 0x1fffffL) << 21) | (z & 0x1fffffL);
        }
    }

    private static final Map<Level, RadioIndex> INDEXES = new WeakHashMap<>();

    private NetworkManager() {}

    public static void register(ComputerHost computer) {LOADED.put(computer.machineId(), computer);}

    public static void unregister(ComputerHost computer) {
        // The two-argument remove leaves alone a different machine now registered under the same
        // id.
        LOADED.remove(computer.machineId(), computer);
        ENDPOINTS.remove(computer);
        REACH.remove(computer);
        if (computer.getLevel() != null) {
            // The level's whole index is dropped, since it may still list this machine.
            INDEXES.remove(computer.getLevel());
        }
    }

    /**
     * A copy, so callers can iterate while machines register or unregister.
     */
    public static Collection<ComputerHost> loaded() {return List.copyOf(LOADED.values());}

    public static void clear() {LOADED.clear(); ENDPOINTS.clear(); REACH.clear(); INDEXES.clear();}

    /** A rough cost of a reach query: the size of the wired network, plus every loaded machine for a wireless one. */
    public static int cost(ComputerHost computer) {
        return (computer instanceof ComputerBlockEntity block ? WiredNetworks.size(block) : 0)
                + (computer.getTier().hasWireless() ? LOADED.size() : 0);
    }

    /** A point a machine transmits from, its range, and the ssid of its router if it is one. */
    public record Endpoint(BlockPos pos, double range, String ssid) {}

    /**
     * Everything this machine transmits from. A computer block transmits through every radio block reachable
     * over its cables; any other host transmits from its own position.
     */
    public static List<Endpoint> endpoints(ComputerHost host) {
        if (!host.getTier().hasWireless()) {
            return List.of();
        }
        double multiplier = CAConfig.SERVER.wirelessRangeMultiplier.get();
        if (host instanceof ComputerBlockEntity computer) {
            Level level = computer.getLevel();
            Endpoints cached = ENDPOINTS.get(computer);
            int version = WiredNetworks.version(computer);
            // Reused only while the wired network version is unchanged and the list is under 20
            // ticks old. A radio change that leaves the version alone shows up within 20 ticks.
            if (cached != null && cached.version == version && level.getGameTime() - cached.gameTime < ENDPOINT_TTL) {
                return cached.list;
            }
            List<Endpoint> endpoints = new ArrayList<>();
            for (BlockPos pos : WiredNetworks.reachableBlocks(computer)) {
                BlockState state = level.getBlockState(pos);
                if (!(state.getBlock() instanceof RadioBlock radio)) {continue;}
                // Only a router radio whose block entity is a WifiRouterBlockEntity has an ssid.
                // An empty ssid becomes null, so that radio counts as plain radio.
                String ssid = radio.router && level.getBlockEntity(pos) instanceof WifiRouterBlockEntity router ? router.getSsid() : null;
                endpoints.add(new Endpoint(pos, radio.baseRange() * multiplier, ssid != null && !ssid.isEmpty() ? ssid : null));
            }
            ENDPOINTS.put(computer, new Endpoints(version, level.getGameTime(), endpoints));
            return endpoints;
        }
        // A host that is not a block transmits from its own position at 128 times the multiplier,
        // e.g. 192 with a multiplier of 1.5.
        return List.of(new Endpoint(host.getBlockPos(), 128.0 * multiplier, null));
    }

    /** Two radios are only in range of one another if each reaches the other. */
    private static boolean inRange(Located a, Located b) {
        // The shorter range decides: ranges 64 and 128 at distance 100 are out of range.
        double range = Math.min(a.endpoint.range, b.endpoint.range);
        return a.world.distanceToSqr(b.world) <= range * range;
    }

    private static boolean active(ComputerHost computer) {
        // Removed machines and machines in chunks that are not ticking neither transmit nor
        // receive.
        return !computer.isRemoved() && computer.getLevel().shouldTickBlocksAt(computer.getBlockPos());
    }

    /**
     * The level's transmitters for this tick, binned into cells at least as wide as the longest range, and
     * grouped by ssid for the routers.
     */
    private static RadioIndex index(Level level) {
        RadioIndex index = INDEXES.get(level);
        // Rebuilt at most once per game tick per level.
        if (index != null && index.gameTime == level.getGameTime()) {
            return index;
        }
        // Starts at 1 so the cell width is never zero, even with no transmitters.
        double cell = 1.0;
        List<Located> all = new ArrayList<>();
        for (ComputerHost computer : new ArrayList<>(LOADED.values())) {
            if (computer.getLevel() != level || !active(computer)) {continue;}
            for (Endpoint e : endpoints(computer)) {
                all.add(new Located(computer, e, VehicleCompat.worldPosition(level, e.pos)));
                // The cell is the longest range, e.g. ranges 64 and 192 give 192-wide cells.
                cell = Math.max(cell, e.range);
            }
        }
        Map<Long, List<Located>> cells = new HashMap<>();
        Map<String, List<Located>> routers = new HashMap<>();
        for (Located l : all) {
            long key = RadioIndex.key((long) Math.floor(l.world.x / cell), (long) Math.floor(l.world.y / cell), (long) Math.floor(l.world.z / cell));
            cells.computeIfAbsent(key, k -> new ArrayList<>()).add(l);
            if (l.endpoint.ssid != null) {
                routers.computeIfAbsent(l.endpoint.ssid, k -> new ArrayList<>()).add(l);
            }
        }
        index = new RadioIndex(level.getGameTime(), cell, cells, routers);
        INDEXES.put(level, index);
        return index;
    }

    /**
     * Every computer {@code sender} can reach, keyed by how it gets there: {@code cable}, {@code radio} or
     * {@code wifi}. Cabled machines come first; a machine reached both ways keeps {@code cable}. The result
     * is cached for the tick.
     */
    public static Map<ComputerHost, String> reachable(ComputerHost sender) {
        Level level = sender.getLevel();
        // Every caller in the same tick gets the same map instance, so it must not be modified.
        Reach cached = REACH.get(sender);
        if (cached != null && cached.gameTime == level.getGameTime()) {
            return cached.found;
        }
        Map<ComputerHost, String> found = new LinkedHashMap<>();
        List<Network> networks = new ArrayList<>();
        // Stored before it is filled. The map and list are filled in place below, so both the
        // cache and networks() see the final result.
        REACH.put(sender, new Reach(level.getGameTime(), found, networks));
        if (sender instanceof ComputerBlockEntity computer) {
            for (ComputerBlockEntity other : WiredNetworks.computers(computer)) {
                // A cabled machine counts only if its tier supports wired networking and it is
                // active.
                if (other.getTier().hasWiredNetwork() && active(other)) {
                    found.put(other, "cable");
                }
            }
        }
        List<Endpoint> endpoints = endpoints(sender);
        // Without wireless endpoints only cabled machines are reached, and the networks list stays
        // empty.
        if (endpoints.isEmpty()) {
            return found;
        }
        // Only transmitters in neighbouring cells can be in range, and a router's ssid brings in everything
        // its other routers hear.
        RadioIndex index = index(level);
        List<Located> mine = new ArrayList<>();
        for (Endpoint e : endpoints) {
            mine.add(new Located(sender, e, VehicleCompat.worldPosition(level, e.pos)));
        }
        Set<String> backbones = new LinkedHashSet<>();
        Map<ComputerHost, String> wireless = new HashMap<>();
        for (Located e : mine) {
            if (e.endpoint.ssid != null) {
                backbones.add(e.endpoint.ssid);
            }
            for (Located f : index.near(e.world)) {
                if (f.computer == sender || !inRange(e, f)) {continue;}
                // A router heard directly puts its whole network in reach.
                if (f.endpoint.ssid != null) {
                    backbones.add(f.endpoint.ssid);
                }
                String via = f.endpoint.ssid == null && e.endpoint.ssid == null ? "radio" : "wifi";
                // Wifi wins over radio when both reach the same machine.
                if (!"wifi".equals(wireless.get(f.computer))) {
                    wireless.put(f.computer, via);
                }
            }
        }
        // Every router sharing an ssid joins, however far it is from the sender. Anything in range
        // of such a router is reached as wifi, overriding radio.
        for (String ssid : backbones) {
            for (Located router : index.routers.getOrDefault(ssid, List.of())) {
                if (router.computer != sender) {
                    wireless.put(router.computer, "wifi");
                }
                for (Located f : index.near(router.world)) {
                    if (f.computer != sender && inRange(router, f)) {
                        wireless.put(f.computer, "wifi");
                    }
                }
            }
        }
        // Wireless machines follow the cabled ones, in id order.
        wireless.keySet().stream()
                .filter(other -> !found.containsKey(other))
                .sorted(Comparator.comparingInt(MachineHost::machineId))
                .forEach(other -> found.put(other, wireless.get(other)));
        networks.addAll(networks(sender, backbones, mine, index));
        return found;
    }

    public record Network(String ssid, int routers, double distance, boolean own) {}

    /** Every wifi network the machine can see, read from the same cached reach as {@link #reachable}. */
    public static List<Network> networks(ComputerHost computer) {
        // Fills REACH for this tick if it is not already there, so the get below is never null.
        reachable(computer);
        return REACH.get(computer).networks;
    }

    private static List<Network> networks(ComputerHost sender, Set<String> backbones, List<Located> mine, RadioIndex index) {
        Vec3 here = VehicleCompat.worldPosition(sender.getLevel(), sender.getBlockPos());
        List<Network> networks = new ArrayList<>();
        for (String ssid : backbones) {
            Set<BlockPos> counted = new HashSet<>();
            double nearest = Double.MAX_VALUE;
            boolean own = false;
            // The sender's own radios are added so its routers count. Ones already in the index
            // are deduplicated by position below.
            List<Located> routers = new ArrayList<>(mine);
            routers.addAll(index.routers.getOrDefault(ssid, List.of()));
            for (Located router : routers) {
                // Counted by position, so a router listed both in mine and in the index counts
                // once.
                if (!ssid.equals(router.endpoint.ssid) || !counted.add(router.endpoint.pos)) {
                    continue;
                }
                // Whether one of the sender's own radios is a router of this network.
                own |= router.computer == sender;
                nearest = Math.min(nearest, here.distanceToSqr(router.world));
            }
            // Distance from the sender's block to the nearest router, e.g. a squared distance of
            // 2025 gives 45.0.
            networks.add(new Network(ssid, counted.size(), round(Math.sqrt(nearest)), own));
        }
        return networks;
    }

    /** The distance between two machines, rounded to a tenth. */
    public static double distance(ComputerHost from, ComputerHost to) {
        return round(Math.sqrt(VehicleCompat.distanceSq(from.getLevel(), from.getBlockPos(), to.getBlockPos())));
    }

    /**
     * Rounds to a tenth, e.g. 12.34 gives 12.3.
     */
    private static double round(double d) {return Math.round(d * 10) / 10d;}

    /**
     * Carry a message as a {@code message} event. Returns whether the receiver took it; a machine that is
     * missing or off takes nothing.
     */
    public static boolean deliver(ComputerHost from, ComputerHost to, String via, String channel, Object data) {
        // No event is offered to a machine that is off.
        if (to.getMachine() == null || !to.getMachine().isOn()) {
            return false;
        }
        // The sender id is sent as a double.
        return to.getMachine().offerEvent(Event.of("message",
                "sender", (double) from.machineId(),
                "channel", channel,
                "data", data,
                "via", via,
                "distance", distance(from, to)));
    }
}
