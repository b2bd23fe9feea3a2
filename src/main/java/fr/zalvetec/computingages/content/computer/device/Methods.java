package fr.zalvetec.computingages.content.computer.device;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;

import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Builder handed to device registrars. It registers functions into the given map and resolves the
 * peripheral's location lazily.
 */
public final class Methods {
    private final Map<String, NativeFunction> map;
    private final Supplier<DeviceAdapters.Location> where;
    private final DeviceAdapters.Peers peers;
    private final ComputerBlockEntity computer;

    Methods(Map<String, NativeFunction> map, Supplier<DeviceAdapters.Location> where,
                    DeviceAdapters.Peers peers, ComputerBlockEntity computer) {
        this.map = map;
        this.where = where;
        this.peers = peers;
        this.computer = computer;
    }

    /**
     * Add a function. First definition wins: a later one with the same name
     * is ignored.
     */
    public void fn(String name, NativeFunction f) {
        map.putIfAbsent(name, f);
    }

    /**
     * Add a function with a fixed local cost (see {@link NativeFunction#withCost}).
     */
    public void fn(String name, int cost, NativeFunction f) {
        map.putIfAbsent(name, NativeFunction.withCost(cost, f));
    }

    /**
     * Resolve the peripheral where it is now; an error if its chunk isn't
     * loaded.
     */
    public DeviceAdapters.Location at() {
        // The supplier is read on every call, so the location is never cached between calls.
        DeviceAdapters.Location at = where.get();
        if (!at.level().isLoaded(at.pos())) {
            throw new VmError("peripheral is not loaded");
        }
        return at;
    }

    /** The BlockState at the peripheral's position. */
    public BlockState state() {
        return at().state();
    }

    /**
     * The block entity at the peripheral's position, checked against the
     * given type; an error naming {@code what} if it is gone.
     */
    public <T> T be(Class<T> type, String what) {
        // A missing block entity fails isInstance too, giving "<what> removed".
        BlockEntity be = at().blockEntity();
        if (!type.isInstance(be)) {
            throw new VmError(what + " removed");
        }
        return type.cast(be);
    }

    public Supplier<DeviceAdapters.Location> where() {
        return where;
    }

    public DeviceAdapters.Peers peers() {
        return peers;
    }

    /** For the few callbacks that must mutate a tile at tick time. */
    public ComputerBlockEntity computer() {
        return computer;
    }

    /**
     * Allows an action once per tick per position: reserves a deferred no-op
     * under the key (action, position) and refuses while it is still pending.
     */
    public void oncePerTick(String action, String refusal) {
        // The position is part of the key, so the same action on two peripherals is limited
        // separately.
        Once key = new Once(action, at().pos());
        if (computer.isDeferred(key)) {
            throw new VmError(refusal);
        }
        // The no-op only holds the key until the deferred action runs; a second call before that
        // is refused.
        computer.defer(key, () -> {});
    }

    private record Once(String action, BlockPos pos) {}

    /** An integer clamped to a safety bound; missing or non-number is an error. */
    public static int clamped(Object[] args, int i, String fname, int min, int max) {
        // With bounds -256 to 256, 1000 becomes 256 and -1000 becomes -256.
        return Math.max(min, Math.min(max, Values.checkInt(args, i, fname)));
    }

    /** A string argument, cut to at most {@code max} characters. */
    public static String text(Object[] args, int i, String fname, int max) {
        String s = Values.checkStringLike(args, i, fname);
        // Example: with max 5, "abcdefg" becomes "abcde".
        return s.length() > max ? s.substring(0, max) : s;
    }

}
