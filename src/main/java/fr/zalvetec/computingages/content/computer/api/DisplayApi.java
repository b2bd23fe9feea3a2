/*
 * Builds the display module. set replaces all lines from a table or a newline-separated string,
 * line overwrites one 1-based line, and clear empties the display. Each call builds a new list and
 * hands it to the block entity through setDisplayLines. At most 16 lines are kept, each clipped to
 * 128 characters.
 */
package fr.zalvetec.computingages.content.computer.api;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Text output on a small on-block display. Lines live on the block entity.
 */
public final class DisplayApi {
    private static final int MAX_LINES = 16;
    private static final int MAX_LENGTH = 128;

    private DisplayApi() {
    }

    public static Map<String, NativeFunction> create(ComputerBlockEntity computer) {
        Map<String, NativeFunction> f = new LinkedHashMap<>();
        f.put("set", (ctx, args) -> {
            List<String> lines = new ArrayList<>();
            Object value = Values.arg(args, 0);
            if (value instanceof VmTable table) {
                // Reads entries 1 to min(length, 16), so a 20-entry table keeps only its first 16;
                // a nil argument falls through both branches and clears the display.
                for (int i = 1; i <= Math.min(table.length(), MAX_LINES); i++)
                    lines.add(clip(Values.tostring(table.get(i))));
            } else if (value != null) {
                for (String line : Values.tostring(value).split("\n", MAX_LINES))
                    lines.add(clip(line));
            }
            computer.setDisplayLines(lines);
            return null;
        });
        f.put("line", (ctx, args) -> {
            int index = Values.checkInt(args, 0, "line");
            // Indexes outside 1..16 are ignored silently rather than raising.
            if (index < 1 || index > MAX_LINES)
                return null;
            List<String> lines = new ArrayList<>(computer.getDisplayLines());
            while (lines.size() < index) lines.add("");
            lines.set(index - 1, clip(Values.tostring(Values.arg(args, 1))));
            computer.setDisplayLines(lines);
            return null;
        });
        f.put("clear", (ctx, args) -> {
            computer.setDisplayLines(List.of());
            return null;
        });
        return f;
    }

    private static String clip(String s) {
        return s.length() > MAX_LENGTH ? s.substring(0, MAX_LENGTH) : s;
    }
}
