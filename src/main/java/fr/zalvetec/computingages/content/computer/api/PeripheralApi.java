/*
 * Builds the peripheral module, which finds devices by a side name or, on tiers with a wired
 * network, by a network name, and exposes their methods through DeviceAdapters. locate is the one
 * resolver behind list, find, type, wrap and call, and behind the Peers lookup handed to adapters,
 * so one device can look up another. Each create call owns a single cached method map for call,
 * reused only within the same game tick and location.
 */
package fr.zalvetec.computingages.content.computer.api;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.computer.network.WiredNetworks;
import fr.zalvetec.computingages.vm.CallContext;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Direction;

/**
 * Devices next to the host, named by side, or — for tiers with a wired
 * network — devices on that network, named by the network.
 */
public final class PeripheralApi {
    private PeripheralApi() {
    }

    /**
     * Resolve a name to its attachment, or null: one of the host's six
     * sides first, then a device on the wired network.
     */
    static Supplier<DeviceAdapters.Location> locate(CallContext ctx,
                                                    ComputerBlockEntity computer,
                                                    String name) {
        // Side names win: a name the computer resolves to a direction never reaches the wired
        // network. The returned supplier builds the location lazily, with the face set to the side
        // opposite the one looked up, which faces back toward the computer.
        Direction side = computer.absolute(name);
        if (side != null) {
            return () -> new DeviceAdapters.Location(computer.getLevel(),
                    computer.getBlockPos().relative(side), side.getOpposite());
        }
        if (computer.getTier().hasWiredNetwork()) {
            // Charges a quarter of the wired network size for each non-side lookup, so 40 members
            // cost 10.
            ctx.charge(WiredNetworks.size(computer) / 4);
            DeviceAdapters.Location remote = WiredNetworks.find(computer, name);
            if (remote != null) return () -> remote;
        }
        return null;
    }

    /** Name lookup handed to device adapters. */
    private static DeviceAdapters.Peers peers(ComputerBlockEntity computer) {
        // Adapters get the same resolver scripts use, so their lookups charge the context they are
        // given.
        return (ctx, name) -> {
            Supplier<DeviceAdapters.Location> at = locate(ctx, computer, name);
            return at == null ? null : at.get();
        };
    }

    private static VmTable names(CallContext ctx, ComputerBlockEntity computer, String type) {
        // Lists side names first, in SIDES order, then wired device names. With no type, a side
        // counts when it has any adapter type; with a type, the device's type list must contain
        // it.
        VmTable names = new VmTable();
        for (String side : RedstoneApi.SIDES) {
            Supplier<DeviceAdapters.Location> at = locate(ctx, computer, side);
            if (at != null && (type == null
                    ? DeviceAdapters.type(at.get()) != null
                    : DeviceAdapters.types(at.get()).contains(type)))
                names.append(side);
        }
        if (computer.getTier().hasWiredNetwork()) {
            // Listing the network costs 4 per member, so 40 members cost 160.
            ctx.charge(4 * WiredNetworks.size(computer));
            WiredNetworks.devices(computer).forEach((name, at) -> {
                if (type == null || DeviceAdapters.types(at).contains(type))
                    names.append(name);
            });
        }
        return names;
    }

    private static VmTable wrap(ComputerBlockEntity computer,
                                Supplier<DeviceAdapters.Location> at) {
        // Returns null when nothing resolves or no adapter recognises the block; otherwise each
        // adapter method becomes a field of a new table.
        if (at == null || DeviceAdapters.type(at.get()) == null) return null;
        VmTable table = new VmTable();
        DeviceAdapters.methods(at, peers(computer), computer).forEach(table::set);
        return table;
    }

    public static Map<String, NativeFunction> create(ComputerBlockEntity computer) {
        Map<String, NativeFunction> f = new LinkedHashMap<>();
        Cached[] calls = new Cached[1]; // 1-entry resolved-call cache, same tick only

        f.put("list", NativeFunction.withCost(16, (ctx, args) ->
                names(ctx, computer, Values.optString(args, 0, "list", null))));

        f.put("find", NativeFunction.withCost(16, (ctx, args) -> {
            // Only the first matching name is wrapped, so sides take precedence over wired
            // devices, in SIDES order.
            VmTable names = names(ctx, computer, Values.checkString(args, 0, "find"));
            return names.length() == 0 ? null
                    : wrap(computer, locate(ctx, computer, (String) names.get(1)));
        }));

        f.put("type", (ctx, args) -> {
            Supplier<DeviceAdapters.Location> at =
                    locate(ctx, computer, Values.checkString(args, 0, "type"));
            // An unknown name gives null rather than an error.
            return at == null ? null : DeviceAdapters.type(at.get());
        });

        f.put("wrap", NativeFunction.withCost(8, (ctx, args) ->
                wrap(computer, locate(ctx, computer,
                        Values.checkString(args, 0, "wrap")))));

        f.put("call", (ctx, args) -> {
            String name = Values.checkString(args, 0, "call");
            String method = Values.checkString(args, 1, "call");
            Supplier<DeviceAdapters.Location> at = locate(ctx, computer, name);
            if (at == null)
                throw new VmError("no peripheral '" + name + "'");
            NativeFunction fn = methodsAt(computer, at, calls).get(method);
            if (fn == null)
                throw new VmError("peripheral '" + name + "' has no method '" + method + "'");
            // Arguments after the name and method are passed through, so call("left", "push", 1,
            // 2) hands the method {1, 2}. Math.max keeps the array length from going negative.
            Object[] rest = new Object[Math.max(0, args.length - 2)];
            System.arraycopy(args, 2, rest, 0, rest.length);
            // The method's own cost is charged before it is invoked directly.
            ctx.charge(fn.cost());
            return fn.call(ctx, rest);
        });

        return f;
    }

    /**
     * A snapshot keyed by game time and location; a new tick or a different target invalidates it.
     */
    private record Cached(long gameTime, DeviceAdapters.Location location,
                          Map<String, NativeFunction> methods) {
    }

    /** Method map for a name's current target, cached for the tick. */
    private static Map<String, NativeFunction> methodsAt(ComputerBlockEntity computer,
                                                         Supplier<DeviceAdapters.Location> at,
                                                         Cached[] calls) {
        // The location is re-resolved on every call, so the cache hits only when the name still
        // points to the same place in the same tick. Two calls to "left" in tick 100 share one
        // map; a call in tick 101 rebuilds it.
        DeviceAdapters.Location location = at.get();
        long now = computer.getLevel().getGameTime();
        Cached cached = calls[0];
        if (cached != null && cached.gameTime == now && cached.location.equals(location))
            return cached.methods;
        Map<String, NativeFunction> methods =
                DeviceAdapters.methods(at, peers(computer), computer);
        calls[0] = new Cached(now, location, methods);
        return methods;
    }
}
