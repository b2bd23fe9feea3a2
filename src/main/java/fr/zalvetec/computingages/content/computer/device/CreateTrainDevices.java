/*
 * Exposes three kinds of Create railway blocks to computer programs (a station, a signal and a
 * track observer), each matched by its block entity class and installing named functions into a
 * Methods instance. Every function looks its block up again on each call through helpers such as
 * stationAt and boundary, which turn a missing track link, train or signal into a VmError with a
 * readable message. Changes that touch the world or clients are queued with the computer's defer
 * under a Write key, and they recheck the block when they run. Names and name filters are capped
 * at MAX_NAME characters.
 */
package fr.zalvetec.computingages.content.computer.device;

import com.simibubi.create.Create;
import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.graph.DiscoveredPath;
import com.simibubi.create.content.trains.graph.EdgePointType;
import com.simibubi.create.content.trains.observer.TrackObserverBlockEntity;
import com.simibubi.create.content.trains.schedule.Schedule;
import com.simibubi.create.content.trains.signal.SignalBlock;
import com.simibubi.create.content.trains.signal.SignalBlockEntity;
import com.simibubi.create.content.trains.signal.SignalBoundary;
import com.simibubi.create.content.trains.station.GlobalStation;
import com.simibubi.create.content.trains.station.StationBlockEntity;
import com.simibubi.create.content.trains.station.TrainEditPacket;

import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.createmod.catnip.data.Pair;
import net.createmod.catnip.platform.CatnipServices;
import net.minecraft.ResourceLocationException;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

final class CreateTrainDevices {

    private CreateTrainDevices() {}

    /**
     * Each entry matches any block entity that is an instance of the given class, subclasses
     * included; this order is kept inside Devices.ALL.
     */
    static final List<Device> ALL = List.of(
            Device.ofBlockEntity("station", StationBlockEntity.class, CreateTrainDevices::station),
            Device.ofBlockEntity("signal", SignalBlockEntity.class, CreateTrainDevices::signal),
            Device.ofBlockEntity("track_observer", TrackObserverBlockEntity.class, CreateTrainDevices::trackObserver));

    /**
     * Key handed to defer: record equality compares both fields, so two writes of the same kind at
     * the same position give equal keys.
     */
    private record Write(String what, BlockPos pos) {}

    /**
     * Upper bound in characters for station and train names and for the filter of can_reach and
     * distance_to.
     */
    private static final int MAX_NAME = 64;

    // --- Station ---

    private static StationBlockEntity stationAt(Methods m) {
        return m.be(StationBlockEntity.class, "station");
    }

    /**
     * Throws instead of returning null when the station block has no track station, so callers can
     * use the result directly.
     */
    private static GlobalStation globalStation(Methods m) {
        var st = stationAt(m).getStation();
        if (st == null)
            throw new VmError("station is not connected to a track");
        return st;
    }

    /**
     * Goes through globalStation first, so an unlinked station reports that error before a missing
     * train.
     */
    private static Train presentTrain(Methods m) {
        var train = globalStation(m).getPresentTrain();
        if (train == null)
            throw new VmError("there is no train present");
        return train;
    }

    private static void station(Methods m) {
        m.fn("assemble", 16, (ctx, a) -> {
            var st = stationAt(m);
            oneChangePerTick(m);
            if (!st.isAssembling())
                throw new VmError("station must be in assembly mode");
            // Assembly returns nothing here, so success is judged by whether a present train
            // exists afterwards.
            st.assemble(null);
            if (st.getStation() == null || st.getStation().getPresentTrain() == null)
                throw new VmError("failed to assemble train");
            // Assembly mode is left only after a train is found, so a failed assembly stays in
            // assembly mode.
            if (!st.exitAssemblyMode())
                throw new VmError("failed to exit assembly mode");
            return null;
        });
        m.fn("disassemble", 16, (ctx, a) -> {
            var st = stationAt(m);
            oneChangePerTick(m);
            if (st.isAssembling())
                throw new VmError("station must not be in assembly mode");
            // Called only for its check that a train stands at the station; entering assembly mode
            // is what takes the train apart.
            presentTrain(m);
            if (!st.enterAssemblyMode(null))
                throw new VmError("could not disassemble train");
            return null;
        });
        m.fn("set_assembly_mode", 16, (ctx, a) -> {
            boolean assemble = Values.checkBoolean(a, 0, "set_assembly_mode");
            var st = stationAt(m);
            oneChangePerTick(m);
            // true enters assembly mode and false leaves it; a false result from either call
            // becomes an error naming that direction.
            if (assemble ? !st.enterAssemblyMode(null) : !st.exitAssemblyMode())
                throw new VmError(assemble ? "failed to enter assembly mode" : "failed to exit assembly mode");
            return null;
        });
        m.fn("assembling", (ctx, a) -> stationAt(m).isAssembling());
        m.fn("name", (ctx, a) -> globalStation(m).name);
        m.fn("set_name", (ctx, a) -> {
            String name = Methods.text(a, 0, "set_name", MAX_NAME);
            var st = stationAt(m).getStation();
            if (st == null)
                throw new VmError("could not set station name");
            // The track station's name changes at once, so name() reads it back within the same
            // tick; the block entity's copy is refreshed later.
            st.name = name;
            var at = m.at();
            // The block may be unloaded or replaced before this runs, hence the loaded and
            // instanceof checks; it reads the station's name at run time, not the value set here.
            m.computer().defer(new Write("station_name", at.pos()), () -> {
                if (!at.level().isLoaded(at.pos()))
                    return;
                if (at.blockEntity() instanceof StationBlockEntity stationBe && stationBe.getStation() != null)
                    stationBe.updateName(stationBe.getStation().name);
            });
            return null;
        });
        m.fn("train_present", (ctx, a) -> globalStation(m).getPresentTrain() != null);
        m.fn("train_imminent", (ctx, a) -> globalStation(m).getImminentTrain() != null);
        m.fn("train_enroute", (ctx, a) -> globalStation(m).getNearestTrain() != null);
        m.fn("train_name", (ctx, a) -> presentTrain(m).name.getString());
        m.fn("set_train_name", (ctx, a) -> {
            var t = presentTrain(m);
            String name = Methods.text(a, 0, "set_train_name", MAX_NAME);
            t.name = Component.literal(name);
            // The packet is built when the deferred step runs and carries the train's id, name,
            // icon id and map colour index.
            m.computer().defer(new Write("train_name", m.at().pos()), () -> CatnipServices.NETWORK
                    .sendToAllClients(new TrainEditPacket.TrainEditReturnPacket(t.id, t.name.getString(),
                            t.icon.getId(), t.mapColorIndex)));
            return null;
        });
        m.fn("has_schedule", (ctx, a) -> presentTrain(m).runtime.getSchedule() != null);
        m.fn("schedule", 16, (ctx, a) -> {
            var schedule = presentTrain(m).runtime.getSchedule();
            if (schedule == null)
                throw new VmError("train doesn't have a schedule");
            return NbtTables.toVm(schedule.write(m.at().level().registryAccess()));
        });
        m.fn("set_schedule", 16, (ctx, a) -> {
            var train = presentTrain(m);
            var registries = m.at().level().registryAccess();
            var schedule = schedule(registries, NbtTables.toCompound(Values.checkTable(a, 0, "set_schedule")));
            // Keeps the auto-schedule flag of the current schedule; a train with no schedule gets
            // true.
            boolean autoSchedule = train.runtime.getSchedule() == null || train.runtime.isAutoSchedule;
            train.runtime.setSchedule(schedule, autoSchedule);
            return null;
        });

        // True when at least one station whose name matches the glob filter can be reached from
        // the present train.
        m.fn("can_reach", 64, (ctx, a) -> path(m, Values.checkString(a, 0, "can_reach")) != null);
        m.fn("distance_to", 64, (ctx, a) -> {
            var path = path(m, Values.checkString(a, 0, "distance_to"));
            // nil when no station matches or no path is found; otherwise the path distance rounded
            // to two decimals.
            return path == null ? null : roundTwo(path.distance);
        });
    }

    static Schedule schedule(HolderLookup.Provider registries, CompoundTag tag) {
        Schedule schedule;
        try {
            // Only a ResourceLocationException from parsing becomes a VmError here; unknown
            // instructions and conditions are checked below.
            schedule = Schedule.fromTag(registries, tag);
        } catch (ResourceLocationException e) {
            throw new VmError("bad schedule: " + e.getMessage());
        }
        if (schedule.entries.isEmpty())
            throw new VmError("a schedule needs at least one entry");
        // Reject entries whose instruction id is not registered or whose conditions could not be read.
        var entries = tag.getList("Entries", Tag.TAG_COMPOUND);
        for (int i = 0; i < schedule.entries.size(); i++) {
            var id = entries.getCompound(i).getCompound("Instruction").getString("Id");
            if (!known(Schedule.INSTRUCTION_TYPES, id))
                throw new VmError("bad schedule: unknown instruction '" + id + "' in entry " + (i + 1));
            for (var group : schedule.entries.get(i).conditions)
                if (group.contains(null))
                    throw new VmError("bad schedule: unknown condition in entry " + (i + 1));
        }
        return schedule;
    }

    private static boolean known(List<? extends Pair<ResourceLocation, ?>> types, String id) {
        // tryParse gives null for an id that is not a valid resource location; null equals no
        // registered key, so such an id counts as unknown.
        var key = ResourceLocation.tryParse(id);
        for (var type : types)
            if (type.getFirst().equals(key))
                return true;
        return false;
    }

    /** Allows at most one assembly change per tick; sleep(0) waits for the next. */
    private static void oneChangePerTick(Methods m) {
        m.oncePerTick("assembly", "the station already changed this tick: sleep(0) waits for the next");
    }

    /** A path from the present train to the stations whose name matches the filter,
     * or null when none does or none is reachable. */
    private static DiscoveredPath path(Methods m, String filter) {
        var train = presentTrain(m);
        // The length check comes after presentTrain, so with no train present that error is raised
        // first.
        if (filter.length() > MAX_NAME)
            throw new VmError("station name filter too long (" + MAX_NAME + " characters at most)");
        var matches = new ArrayList<GlobalStation>();
        // Every station on the train's graph is tested against the filter, and reachability is
        // left to findPathTo.
        for (var st : train.graph.getPoints(EdgePointType.STATION))
            if (Glob.matches(filter, st.name))
                matches.add(st);
        return matches.isEmpty() ? null : train.navigation.findPathTo(matches, Double.MAX_VALUE);
    }

    /** Rounds to two decimals. */
    private static Object roundTwo(double distance) {
        // Example: 123.456 becomes 12345.6, rounds to 12346, then divides to 123.46.
        return Math.round(distance * 100) / 100.0;
    }

    // --- Signals ---

    private static SignalBoundary boundary(Methods m) {
        var boundary = m.be(SignalBlockEntity.class, "signal").getSignal();
        if (boundary == null)
            throw new VmError("no signal: place it against a track");
        return boundary;
    }

    private static void signal(Methods m) {
        // The block entity's state enum name in lower case.
        m.fn("state", (ctx, a) -> m.be(SignalBlockEntity.class, "signal").getState().name().toLowerCase(Locale.ROOT));
        m.fn("forced_red", (ctx, a) -> signalState(m).getValue(SignalBlock.POWERED));
        m.fn("set_forced_red", (ctx, args) -> {
            boolean red = Values.checkBoolean(args, 0, "set_forced_red");
            // Called only to fail early when the block is no longer a signal; the value of red is
            // fixed when queued.
            signalState(m);
            var at = m.at();
            // Only the POWERED property changes, with UPDATE_CLIENTS; the step does nothing if the
            // block is unloaded or no longer a SignalBlock by then.
            m.computer().defer(new Write("signal", at.pos()), () -> {
                if (!at.level().isLoaded(at.pos()))
                    return;
                var state = at.level().getBlockState(at.pos());
                if (state.getBlock() instanceof SignalBlock)
                    at.level().setBlock(at.pos(), state.setValue(SignalBlock.POWERED, red), Block.UPDATE_CLIENTS);
            });
            return null;
        });
        m.fn("blocking_trains", (ctx, a) -> {
            var boundary = boundary(m);
            var pos = m.at().pos();
            var out = new VmTable();
            // Both sides of the boundary are checked; a side counts only when this block's
            // position is registered on it and its group exists, and that group's train names are
            // appended.
            for (boolean primary : new boolean[]{true, false}) {
                if (!boundary.blockEntities.get(primary).containsKey(pos))
                    continue;
                var groupId = boundary.groups.get(primary);
                var group = groupId == null ? null : Create.RAILWAYS.signalEdgeGroups.get(groupId);
                if (group != null)
                    for (var train : group.trains)
                        out.append(train.name.getString());
            }
            return out;
        });
        // The signal type for this block's position on the boundary, as its serialized name.
        m.fn("signal_type", (ctx, a) -> boundary(m).getTypeFor(m.at().pos()).getSerializedName());
        m.fn("cycle_signal_type", (ctx, a) -> {
            boundary(m).cycleSignalType(m.at().pos());
            return null;
        });
    }

    /**
     * Fails with "signal removed" when the block there is not a SignalBlock.
     */
    private static BlockState signalState(Methods m) {
        var state = m.state();
        if (!(state.getBlock() instanceof SignalBlock))
            throw new VmError("signal removed");
        return state;
    }

    // --- Track observer ---

    private static void trackObserver(Methods m) {
        m.fn("train_passing", (ctx, a) -> passingTrain(m) != null);
        m.fn("passing_train", (ctx, a) -> {
            var train = passingTrain(m);
            return train == null ? null : train.name.getString();
        });
    }

    private static Train passingTrain(Methods m) {
        // Returns null instead of failing in four cases: no observer, an inactive one, no current
        // train id, or an id missing from the global train map.
        var observer = m.be(TrackObserverBlockEntity.class, "track observer").getObserver();
        if (observer == null || !observer.isActivated())
            return null;
        var id = observer.getCurrentTrain();
        return id == null ? null : Create.RAILWAYS.trains.get(id);
    }

    /** Wildcard match: * matches any run of characters, ? any single one.
     * Allocation-free two-pointer match, backtracking only on *. */
    static final class Glob {

        private Glob() {}

        /**
         * p and t walk the pattern and the text; on * the star index and text mark are saved, and
         * on a mismatch the star is retried one text character further. Example: pattern A*C on
         * ABC matches A, saves star 1 with mark 1, fails C against B, retries with t at 2, matches
         * C and ends with p equal to 3, so true.
         */
        static boolean matches(String pattern, String text) {
            int p = 0, t = 0, star = -1, mark = 0;
            while (t < text.length()) {
                if (p < pattern.length() && pattern.charAt(p) != '*'
                        && (pattern.charAt(p) == '?' || pattern.charAt(p) == text.charAt(t))) {
                    p++;
                    t++;
                } else if (p < pattern.length() && pattern.charAt(p) == '*') {
                    star = p++;
                    mark = t;
                } else if (star >= 0) {
                    p = star + 1;
                    t = ++mark;
                } else
                    return false;
            }
            // Trailing stars match the empty rest, so A* matches A; an empty pattern matches only
            // empty text.
            while (p < pattern.length() && pattern.charAt(p) == '*')
                p++;
            return p == pattern.length();
        }
    }
}
