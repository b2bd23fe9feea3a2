/*
 * Builds the net module for a host. It can send to one machine id, broadcast, wait for messages,
 * and list reachable computers and visible networks. Every peer lookup goes through reachable,
 * which charges the call context NetworkManager's cost before fetching the map of host to via
 * string. Payloads are converted to plain Java values and size-charged by payload before
 * NetworkManager.deliver receives them. The fixed costs given to withCost are separate from these
 * per-call charges.
 */
package fr.zalvetec.computingages.content.computer.api;

import fr.zalvetec.computingages.content.computer.ComputerHost;
import fr.zalvetec.computingages.content.computer.network.NetworkManager;
import fr.zalvetec.computingages.vm.CallContext;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;
import fr.zalvetec.computingages.vm.Yield;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class NetApi {
    /**
     * Payload limits: at most 2048 values, counting every key and element, and 32768 characters
     * summed over all strings.
     */
    private static final int MAX_NODES = 2048;
    private static final int MAX_CHARS = 32768;

    private NetApi() {
    }

    public static Map<String, NativeFunction> create(ComputerHost computer) {
        Map<String, NativeFunction> f = new LinkedHashMap<>();

        f.put("id", (ctx, args) -> (double) computer.machineId());

        f.put("send", NativeFunction.withCost(32, (ctx, args) -> {
            int target = Values.checkInt(args, 0, "send");
            // The payload is checked and charged before the target is looked up, so an oversized
            // message fails even when the target is unreachable.
            Object data = payload(ctx, Values.arg(args, 1));
            String channel = Values.optString(args, 2, "send", "default");
            // Returns deliver's result for the first reachable host whose machine id matches; an
            // id with no match returns false.
            for (Map.Entry<ComputerHost, String> entry : reachable(ctx, computer).entrySet()) {
                if (entry.getKey().machineId() == target)
                    return NetworkManager.deliver(computer, entry.getKey(),
                            entry.getValue(), channel, data);
            }
            return false;
        }));

        f.put("broadcast", NativeFunction.withCost(64, (ctx, args) -> {
            Object data = payload(ctx, Values.arg(args, 0));
            String channel = Values.optString(args, 1, "broadcast", "default");
            Map<ComputerHost, String> reachable = reachable(ctx, computer);
            // Charges 8 per reachable host on top of the lookup cost, so 10 hosts add 80.
            ctx.charge(8 * reachable.size());
            int delivered = 0;
            for (Map.Entry<ComputerHost, String> entry : reachable.entrySet()) {
                if (NetworkManager.deliver(computer, entry.getKey(),
                        entry.getValue(), channel, data))
                    delivered++;
            }
            // Counts only deliveries that reported success.
            return (double) delivered;
        }));

        f.put("receive", (ctx, args) -> {
            // A missing or negative timeout waits for a message event with no limit. Otherwise
            // seconds become ticks at 20 per second, rounded up with a floor of 1, so 0.01 s gives
            // 1 tick and 1.5 s gives 30.
            double timeout = Values.optNumber(args, 0, "receive", -1);
            return timeout < 0 ? Yield.event("message")
                    : Yield.event("message", Math.max(1, (int) Math.ceil(timeout * 20)));
        });

        f.put("computers", NativeFunction.withCost(64, (ctx, args) -> {
            VmTable list = new VmTable();
            reachable(ctx, computer).forEach((other, via) -> {
                VmTable entry = new VmTable();
                entry.set("id", (double) other.machineId());
                entry.set("via", via);
                entry.set("distance", NetworkManager.distance(computer, other));
                entry.set("label", other.getLabel());
                list.append(entry);
            });
            return list;
        }));

        f.put("networks", NativeFunction.withCost(64, (ctx, args) -> {
            ctx.charge(NetworkManager.cost(computer));
            VmTable list = new VmTable();
            for (NetworkManager.Network network : NetworkManager.networks(computer)) {
                VmTable entry = new VmTable();
                entry.set("ssid", network.ssid());
                entry.set("routers", (double) network.routers());
                entry.set("distance", network.distance());
                entry.set("own", network.own());
                list.append(entry);
            }
            return list;
        }));

        // Checks whether NetworkManager reports any endpoint for the host, without the cost charge
        // that reachable applies.
        f.put("wireless", (ctx, args) -> !NetworkManager.endpoints(computer).isEmpty());

        return f;
    }

    private static Map<ComputerHost, String> reachable(CallContext ctx,
                                                       ComputerHost computer) {
        ctx.charge(NetworkManager.cost(computer));
        return NetworkManager.reachable(computer);
    }

    /**
     * Copies the value out of the VM: only strings, numbers, booleans and
     * tables of them cross, anything else is an error. Charges by size.
     */
    private static Object payload(CallContext ctx, Object value) {
        // The budget array lets the recursive check spend shared counters. The charge is one per
        // value plus one per 16 characters: a list of 3 strings with 320 characters in all spends
        // 4 values and 320 characters, and is charged 4 + 20 = 24.
        Object java = Values.toJava(value);
        int[] budget = {MAX_NODES, MAX_CHARS};
        check(java, budget);
        ctx.charge(MAX_NODES - budget[0] + (MAX_CHARS - budget[1]) / 16);
        return java;
    }

    private static void check(Object value, int[] budget) {
        // Walks the value depth-first. Each value, map key and list element spends one node, and
        // strings also spend their length; going past either limit raises "message too large".
        // Null, booleans and numbers pass, and any other type is rejected by name.
        if (--budget[0] < 0)
            throw new VmError("message too large");
        if (value instanceof String s) {
            budget[1] -= s.length();
            if (budget[1] < 0) throw new VmError("message too large");
        } else if (value instanceof Map<?, ?> map) {
            map.forEach((k, v) -> {
                check(k, budget);
                check(v, budget);
            });
        } else if (value instanceof List<?> list) {
            list.forEach(v -> check(v, budget));
        } else if (value != null && !(value instanceof Boolean)
                && !(value instanceof Number)) {
            throw new VmError("cannot send a " + Values.typeName(value));
        }
    }
}
