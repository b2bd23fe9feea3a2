package fr.zalvetec.computingages.content.computer.network;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.network.DataCableBlock;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The cable network around a computer: the cables reachable through open
 * faces (both ends open) and the machines plugged into their free faces.
 *
 * <p>Discovered names are {@code type@x,y,z} of the machine behind the
 * block, so they stay stable across reloads. Results are cached briefly
 * rather than recomputed every tick.</p>
 */
public final class WiredNetworks {

    /** Safety bound on the discovered cable network. */
    public static final int MAX_CABLES = 2048;

    /** Ticks a cached partial cable scan or attachment list is kept before it is redone. */
    private static final int TTL = 20;

    /**
     * partial means some neighbour was unloaded during the scan. A complete scan is kept until
     * invalidate; a partial one only for TTL ticks.
     */
    private record Scan(long gameTime, boolean partial, Set<BlockPos> cables) {}

    /**
     * Weak keys let a removed computer's entries go once nothing else holds the block entity.
     */
    private static final Map<ComputerBlockEntity, Scan> CABLES = new WeakHashMap<>();

    private static final Map<ComputerBlockEntity, Attachments> ATTACHMENTS = new WeakHashMap<>();

    private record Attachment(BlockPos pos, Direction face) {}

    private record Attachments(long gameTime, List<Attachment> list) {}

    /** Bumped when this computer's cable network may have changed. */
    private static final Map<ComputerBlockEntity, Integer> VERSIONS = new WeakHashMap<>();

    private WiredNetworks() {
    }

    /**
     * The cable network changed at {@code pos}: flush every cached network
     * {@code pos} could have touched (a cable of it, the computer itself, a
     * block next to the computer or next to one of its cables) and bump
     * those computers' versions. Computers not connected to {@code pos} keep
     * their cache, so an unrelated change never flushes everyone.
     */
    public static void invalidate(Level level, BlockPos pos) {
        // Matches are collected first and removed afterwards, because removing from CABLES inside
        // forEach would throw ConcurrentModificationException.
        Set<ComputerBlockEntity> touched = new HashSet<>();
        CABLES.forEach((computer, scan) -> {
            if (computer.getLevel() != level) {
                return;
            }
            BlockPos at = computer.getBlockPos();
            // A change counts if it is at a known cable, at the computer, or next to the computer
            // or a cable, since a new cable or machine there can join the network.
            boolean connected = scan.cables.contains(pos) || at.equals(pos) || at.distManhattan(pos) == 1;
            if (!connected) {
                for (Direction dir : Direction.values()) {
                    if (scan.cables.contains(pos.relative(dir))) {
                        connected = true;
                        break;
                    }
                }
            }
            if (connected) {
                touched.add(computer);
            }
        });

        // Attachments are derived from the cable scan, so they are flushed with it.
        for (ComputerBlockEntity computer : touched) {
            CABLES.remove(computer);
            ATTACHMENTS.remove(computer);
            // Versions start from 0, so the first flush gives 1.
            VERSIONS.merge(computer, 1, Integer::sum);
        }
    }

    /** This computer's cable-network version, bumped on every flush. */
    public static int version(ComputerBlockEntity computer) {
        return VERSIONS.getOrDefault(computer, 0);
    }

    /** Forget all scans and versions, across levels. */
    public static void clear() {
        CABLES.clear();
        ATTACHMENTS.clear();
        VERSIONS.clear();
    }

    private static Set<BlockPos> cables(ComputerBlockEntity computer) {
        Level level = computer.getLevel();

        Scan scan = CABLES.get(computer);
        // A partial scan made at tick 100 is reused through tick 119 and redone at 120.
        if (scan != null && (!scan.partial || level.getGameTime() - scan.gameTime < TTL)) {
            return scan.cables;
        }

        // Flood fill from the computer through matched open faces.
        Set<BlockPos> cables = new HashSet<>();
        ArrayDeque<BlockPos> queue = new ArrayDeque<>();
        boolean partial = false;
        // The computer seeds the fill but is never added to the cable set.
        queue.add(computer.getBlockPos());

        // The cap is checked once per polled block, which may add up to six cables, so the set can
        // end slightly above MAX_CABLES.
        while (!queue.isEmpty() && cables.size() < MAX_CABLES) {
            BlockPos pos = queue.poll();
            BlockState here = level.getBlockState(pos);

            for (Direction dir : Direction.values()) {
                BlockPos next = pos.relative(dir);
                // An unloaded neighbour is not entered; it only marks the scan partial.
                if (!level.isLoaded(next)) {
                    partial = true;
                    continue;
                }

                BlockState state = level.getBlockState(next);
                // Both facing sides must be open. The computer's own side is not checked, because
                // it is not a cable.
                boolean open = DataCableBlock.open(state, dir.getOpposite())
                        && (pos.equals(computer.getBlockPos()) || DataCableBlock.open(here, dir));
                // add returns false for a cable already found, which keeps cable loops from being
                // revisited.
                if (state.getBlock() instanceof DataCableBlock && open && cables.add(next)) {
                    queue.add(next);
                }
            }
        }

        CABLES.put(computer, new Scan(level.getGameTime(), partial, cables));
        return cables;
    }

    /** Machines (and other computers) plugged into a free face of a network cable, with the face they are seen from. */
    private static List<DeviceAdapters.Location> attachments(ComputerBlockEntity computer) {
        Level level = computer.getLevel();

        Attachments cached = ATTACHMENTS.get(computer);
        List<Attachment> list;
        // The attachment list expires after TTL ticks even when the cable scan is complete.
        if (cached != null && level.getGameTime() - cached.gameTime < TTL) {
            list = cached.list;
        } else {
            Set<BlockPos> cables = cables(computer);
            list = new ArrayList<>();
            Set<BlockPos> seen = new HashSet<>();

            for (BlockPos cable : cables) {
                BlockState state = level.getBlockState(cable);
                for (Direction dir : Direction.values()) {
                    BlockPos pos = cable.relative(dir);
                    // Skips network cables, the computer itself, and faces the cable keeps closed.
                    if (cables.contains(pos) || pos.equals(computer.getBlockPos()) || !DataCableBlock.open(state, dir)) {
                        continue;
                    }
                    // A machine can touch several cables of the network: one entry per block.
                    if (seen.add(pos)) {
                        // The machine's own face that touches the cable.
                        list.add(new Attachment(pos, dir.getOpposite()));
                    }
                }
            }
            ATTACHMENTS.put(computer, new Attachments(level.getGameTime(), list));
        }

        List<DeviceAdapters.Location> found = new ArrayList<>(list.size());
        for (Attachment attachment : list) {
            // Loading is rechecked on every call, even when the list comes from the cache.
            if (level.isLoaded(attachment.pos)) {
                found.add(new DeviceAdapters.Location(level, attachment.pos, attachment.face));
            }
        }
        return found;
    }

    /** Number of machines on the network; 0 when the computer's tier has no wired network. */
    public static int size(ComputerBlockEntity computer) {
        return computer.getTier().hasWiredNetwork() ? attachments(computer).size() : 0;
    }

    /** The device name for a machine type and a position: {@code type@x,y,z}. */
    public static String nameOf(String type, BlockPos pos) {
        return type + "@" + pos.getX() + "," + pos.getY() + "," + pos.getZ();
    }

    /** name -> location, for every machine with a network type reachable on the network (other computers excluded). */
    public static Map<String, DeviceAdapters.Location> devices(ComputerBlockEntity computer) {
        Map<String, DeviceAdapters.Location> devices = new LinkedHashMap<>();
        for (DeviceAdapters.Location at : attachments(computer)) {
            // Other computers are left out here and listed by computers().
            if (at.level().getBlockEntity(at.pos()) instanceof ComputerBlockEntity) {
                continue;
            }

            String type = DeviceAdapters.networkType(at);
            if (type != null) {
                devices.put(nameOf(type, at.pos()), at);
            }
        }
        return devices;
    }

    public static List<String> deviceNames(ComputerBlockEntity computer) {
        return new ArrayList<>(devices(computer).keySet());
    }

    /**
     * The machine named {@code type@x,y,z}, if it is still there and still
     * that kind of machine.
     */
    public static DeviceAdapters.Location find(ComputerBlockEntity computer, String name) {
        int at = name.indexOf('@');
        // A name without '@' yields no parts and gives null. For example, "monitor@1,64,-3" gives
        // type "monitor" and position (1, 64, -3).
        String[] xyz = at < 0 ? new String[0] : name.substring(at + 1).split(",");
        if (xyz.length != 3) {
            return null;
        }

        BlockPos pos;
        try {
            pos = new BlockPos(Integer.parseInt(xyz[0]), Integer.parseInt(xyz[1]), Integer.parseInt(xyz[2]));
        } catch (NumberFormatException e) {
            return null;
        }
        String type = name.substring(0, at);

        for (DeviceAdapters.Location location : attachments(computer)) {
            if (!location.pos().equals(pos)) {
                continue;
            }
            // The first attachment at that position decides. A different machine type now standing
            // there gives null.
            return type.equals(DeviceAdapters.networkType(location)) ? location : null;
        }
        return null;
    }

    /** Other computers on the network that have wired networking themselves. */
    public static List<ComputerBlockEntity> computers(ComputerBlockEntity computer) {
        List<ComputerBlockEntity> found = new ArrayList<>();
        for (DeviceAdapters.Location at : attachments(computer)) {
            if (at.level().getBlockEntity(at.pos()) instanceof ComputerBlockEntity other
                    && other != computer && other.getTier().hasWiredNetwork()) {
                found.add(other);
            }
        }
        return found;
    }

    /**
     * Every block the wired API can reach from the computer: its loaded
     * neighbours and, when it has the wired network, the machines plugged
     * into its cable network.
     */
    public static List<BlockPos> reachableBlocks(ComputerBlockEntity computer) {
        Level level = computer.getLevel();
        List<BlockPos> found = new ArrayList<>();

        // Loaded neighbours count whatever the tier and whether or not they are cables.
        for (Direction dir : Direction.values()) {
            BlockPos pos = computer.getBlockPos().relative(dir);
            if (level.isLoaded(pos)) {
                found.add(pos);
            }
        }

        if (computer.getTier().hasWiredNetwork()) {
            for (DeviceAdapters.Location at : attachments(computer)) {
                found.add(at.pos());
            }
        }
        return found;
    }
}
