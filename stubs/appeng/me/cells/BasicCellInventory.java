// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me.cells;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.core.definitions.AEItems;
import appeng.items.storage.BasicStorageCell;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * What a storage cell holds, kept on the cell's stack by key id: each kind takes 8 bytes, and every 8
 * units a byte more. The stand-in keeps an item's or fluid's id alone, not its components.
 */
public class BasicCellInventory implements MEStorage {
    /**
     * Every cell here costs 8 bytes for each kind it holds, unlike Applied Energistics 2, where
     * that cost grows with the cell's size.
     */
    private static final int BYTES_PER_TYPE = 8;
    /**
     * Fluids are also counted at 8 units a byte here, unlike Applied Energistics 2, where a byte
     * of a fluid cell holds 8 buckets.
     */
    private static final int UNITS_PER_BYTE = 8;

    private final ItemStack cell;
    private final int totalBytes;
    protected final AEKeyType keyType;

    public BasicCellInventory(ItemStack cell, BasicStorageCell item) {
        this.cell = cell;
        this.totalBytes = item.getBytes();
        this.keyType = item.getKeyType();
    }

    private Map<String, Integer> contents() {
        return cell.getOrDefault(AEItems.CELL_CONTENTS.get(), Map.of());
    }

    private String id(AEKey key) {
        return key instanceof AEItemKey item ? BuiltInRegistries.ITEM.getKey(item.toStack().getItem()).toString()
                : BuiltInRegistries.FLUID.getKey(((AEFluidKey) key).toStack(1).getFluid()).toString();
    }

    private AEKey key(String id) {
        ResourceLocation location = ResourceLocation.parse(id);
        return keyType == AEKeyType.items() ? AEItemKey.of(new ItemStack(BuiltInRegistries.ITEM.get(location)))
                : AEFluidKey.of(new FluidStack(BuiltInRegistries.FLUID.get(location), 1));
    }

    private static long usedBytes(int types, long units) {
        return (long) types * BYTES_PER_TYPE + (units + UNITS_PER_BYTE - 1) / UNITS_PER_BYTE;
    }

    public long getUsedBytes() {
        long units = 0;
        for (int amount : contents().values()) units += amount;
        return usedBytes(contents().size(), units);
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    @Override
    public long insert(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (amount <= 0 || !keyType.contains(what)) return 0;
        Map<String, Integer> contents = contents();
        String id = id(what);
        // The only limit on kinds here is bytes, unlike Applied Energistics 2, whose basic cells
        // hold at most 63 kinds.
        int types = contents.size() + (contents.containsKey(id) ? 0 : 1);
        long units = 0;
        for (int held : contents.values()) units += held;
        long room = ((long) totalBytes - (long) types * BYTES_PER_TYPE) * UNITS_PER_BYTE - units;
        long inserted = Math.max(0, Math.min(amount, Math.min(room, Integer.MAX_VALUE - contents.getOrDefault(id, 0))));
        if (inserted > 0 && mode == Actionable.MODULATE) change(id, (int) inserted);
        return inserted;
    }

    @Override
    public long extract(AEKey what, long amount, Actionable mode, IActionSource source) {
        if (!keyType.contains(what)) return 0;
        String id = id(what);
        long extracted = Math.max(0, Math.min(amount, contents().getOrDefault(id, 0)));
        if (extracted > 0 && mode == Actionable.MODULATE) change(id, (int) -extracted);
        return extracted;
    }

    private void change(String id, int by) {
        Map<String, Integer> contents = new LinkedHashMap<>(contents());
        int now = contents.getOrDefault(id, 0) + by;
        if (now > 0) contents.put(id, now);
        else contents.remove(id);
        cell.set(AEItems.CELL_CONTENTS.get(), Map.copyOf(contents));
    }

    @Override
    public KeyCounter getAvailableStacks() {
        KeyCounter stacks = new KeyCounter();
        contents().forEach((id, amount) -> stacks.add(key(id), amount));
        return stacks;
    }
}
