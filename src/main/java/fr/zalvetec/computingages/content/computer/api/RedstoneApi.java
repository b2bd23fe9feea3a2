/*
 * Builds the rs module for a block computer. Scripts can read input and output power on a named
 * side, set output power and list the accepted side names. Every side-taking function resolves its
 * name through side, which asks the computer for a direction.
 */
package fr.zalvetec.computingages.content.computer.api;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Direction;

public final class RedstoneApi {
    /**
     * The accepted side names, also used by PeripheralApi to scan the six neighbours in this
     * order.
     */
    public static final String[] SIDES = {"front", "back", "left", "right", "top", "bottom"};

    private RedstoneApi() {
    }

    /** Resolve the args[0] side name, or raise a catchable VM error. */
    static Direction side(ComputerBlockEntity computer, Object[] args, String fname) {
        String name = Values.checkString(args, 0, fname);
        // An unrecognised name raises a VM error that lists the valid names, rather than returning
        // null.
        Direction side = computer.absolute(name);
        if (side == null)
            throw new VmError("bad side '" + name + "' (front, back, left, right, top, bottom)");
        return side;
    }

    public static Map<String, NativeFunction> create(ComputerBlockEntity computer) {
        Map<String, NativeFunction> f = new LinkedHashMap<>();

        f.put("get", (ctx, args) -> (double) computer.getRedstoneInput(side(computer, args, "get")));
        f.put("get_output", (ctx, args) -> (double) computer.getRedstoneOutput(side(computer, args, "get_output")));
        f.put("set", (ctx, args) -> {
            Direction side = side(computer, args, "set");
            // Booleans map to 15 or 0; any other value must be an integer. No clamping happens
            // here, so range handling is up to setRedstoneOutput.
            Object value = args.length > 1 ? args[1] : null;
            int power = value instanceof Boolean b ? (b ? 15 : 0) : Values.checkInt(args, 1, "set");
            computer.setRedstoneOutput(side, power);
            return null;
        });
        // Exposes the fixed SIDES names to scripts as a VM table.
        f.put("sides", (ctx, args) -> VmTable.of((Object[]) SIDES));

        return f;
    }
}
