/*
 * Converts between Minecraft NBT tags and VM tables in both directions, with the same limits each
 * way: a maximum depth of 16, a shared budget of 4096 nodes and, when writing, strings cut to 256
 * characters. Reading turns compound keys from camelCase into snake_case, and writing turns them
 * back. A byte under the key Count is read and written as a number, while other bytes become
 * booleans. A table with array entries becomes a list tag, and any other table becomes a compound
 * tag.
 */
package fr.zalvetec.computingages.content.computer.device;

import com.simibubi.create.foundation.utility.StringHelper;

import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import net.minecraft.nbt.ByteTag;
import net.minecraft.nbt.CollectionTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.DoubleTag;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

final class NbtTables {
    private NbtTables() {}

    /**
     * Depth counts nesting levels; the top-level tag is depth 0.
     */
    private static final int MAX_DEPTH = 16;
    private static final int MAX_NODES = 4096;
    private static final int MAX_TEXT = 256;

    static Object toVm(Tag tag) {
        // The one-element array is a counter shared by every recursive call, so the 4096 limit
        // covers the whole tree, not each branch.
        return toVm(null, tag, 0, new int[]{MAX_NODES});
    }

    private static Object toVm(String key, Tag tag, int depth, int[] budget) {
        // Decremented before the test, so the 4097th node visited fails.
        if (depth > MAX_DEPTH || --budget[0] < 0) {
            throw new VmError("data too large to read");
        }
        byte type = tag.getId();
        // Item counts are stored as bytes but must read as numbers, not as booleans.
        if (type == Tag.TAG_BYTE && "Count".equals(key)) {
            return (double) ((NumericTag) tag).getAsByte();
        }
        if (type == Tag.TAG_BYTE)
            return ((NumericTag) tag).getAsByte() != 0;
        // Matches short, int and long tags by their tag ids; a long beyond 2^53 loses precision as
        // a double.
        if (type >= Tag.TAG_SHORT && type <= Tag.TAG_LONG)
            return (double) ((NumericTag) tag).getAsLong();
        if (type == Tag.TAG_FLOAT || type == Tag.TAG_DOUBLE)
            return ((NumericTag) tag).getAsDouble();
        if (type == Tag.TAG_STRING)
            return tag.getAsString();
        // Covers list tags and numeric array tags alike; elements become the table's 1-based
        // sequence.
        if (tag instanceof CollectionTag<?> list) {
            VmTable t = new VmTable();
            for (Tag item : list)
                t.append(toVm(null, item, depth + 1, budget));
            return t;
        }
        if (tag instanceof CompoundTag compound) {
            VmTable t = new VmTable();
            for (String k : compound.getAllKeys()) {
                // The original key is passed down so a nested Count byte is still recognised.
                t.set(StringHelper.camelCaseToSnakeCase(k), toVm(k, compound.get(k), depth + 1, budget));
            }
            return t;
        }
        // Reached by tag types not handled above.
        throw new VmError("unknown data type " + tag.getType().getName());
    }

    static CompoundTag toCompound(VmTable table) {
        Tag tag = toNbt(null, table, 0, new int[]{MAX_NODES});
        // A sequence or a scalar at the top level does not give a compound and is rejected.
        if (tag instanceof CompoundTag compound) {
            return compound;
        }
        throw new VmError("a table with names expected");
    }

    private static Tag toNbt(String key, Object value, int depth, int[] budget) {
        // Uses the same depth and node limits as reading.
        if (depth > MAX_DEPTH || --budget[0] < 0) {
            throw new VmError("table too large or too deep");
        }
        if (value instanceof Boolean b)
            return ByteTag.valueOf(b);
        if (value instanceof Double d) {
            // Clamped and then truncated: 300 becomes 127 and 12.7 becomes 12.
            if ("count".equals(key)) {
                return ByteTag.valueOf((byte) Math.max(-128, Math.min(127, d)));
            }
            // Whole numbers that fit become int tags, so 3.0 becomes IntTag 3 while 2.5 or 1e12
            // stay double tags.
            return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? IntTag.valueOf((int) (double) d)
                    : DoubleTag.valueOf(d);
        }
        if (value instanceof String s) {
            // Longer strings are cut silently rather than rejected.
            return StringTag.valueOf(s.length() > MAX_TEXT ? s.substring(0, MAX_TEXT) : s);
        }
        // Any table with a positive length is written as a list; an empty table falls through and
        // becomes an empty compound.
        if (value instanceof VmTable t && t.length() > 0) {
            ListTag list = new ListTag();
            for (int i = 1; i <= t.length(); i++) {
                // Nil entries are skipped; addTag refuses an element whose type differs from the
                // list's, which makes mixed lists an error.
                if (t.get(i) != null && !list.addTag(list.size(), toNbt(null, t.get(i), depth + 1, budget)))
                    throw new VmError("list items must all be of one type");
            }
            return list;
        }
        if (value instanceof VmTable t) {
            CompoundTag compound = new CompoundTag();
            // snake_case keys are stored camelCase; an item's "id" stays as is
            boolean item = t.get("count") != null;
            // A key that is not a string, including numeric keys, fails the whole conversion.
            t.forEach((k, v) -> {
                if (k instanceof String name) {
                    // The snake_case key name is passed down, so a nested "count" key is still
                    // written as a byte.
                    compound.put(name.equals("id") && item ? "id" : StringHelper.snakeCaseToCamelCase(name),
                            toNbt(name, v, depth + 1, budget));
                } else
                    throw new VmError("table keys must be names");
            });
            return compound;
        }
        throw new VmError("cannot store a " + Values.typeName(value));
    }
}
