/*
 * Exposes Applied Energistics 2 ME controllers and ME interfaces as computer devices. It does this
 * by reflecting into AE2 types and services. all() offers two device definitions when the mod is
 * loaded. Each install hands StorageNetworkMethods a supplier that rebuilds a Network on every
 * call, so a host that has been removed fails at once rather than being used stale. Network reads
 * the host's node and grid when it is constructed, then routes storage, crafting, energy and
 * capacity queries to the grid's services. The shared CHANGED map links writes to later reads of
 * stored contents.
 */
package fr.zalvetec.computingages.compat;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.content.computer.device.StorageNetwork;
import fr.zalvetec.computingages.content.computer.device.StorageNetworkMethods;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * The Applied Energistics 2 storage grid as computer devices: an ME controller
 * or an ME interface gives access to the grid it is part of.
 *
 * Both share one install: the network-scoped calls come from
 * StorageNetworkMethods, plus a call listing the crafting CPUs. Every AE2
 * class is reached by name through reflection.
 */
public final class AppliedEnergisticsDevices {
    public static final String MOD = "ae2";

    private static final ModReflection R = new ModReflection("Applied Energistics 2");
    private static final String AE = "appeng.";
    private static final String ITEM_KEY = AE + "api.stacks.AEItemKey";
    private static final String FLUID_KEY = AE + "api.stacks.AEFluidKey";
    private static final Predicate<Object> IS_ITEM_KEY = ModReflection.instanceOf(ITEM_KEY);
    private static final Predicate<Object> IS_FLUID_KEY = ModReflection.instanceOf(FLUID_KEY);
    private static final Predicate<Object> CONTROLLER =
            ModReflection.instanceOf(AE + "blockentity.networking.ControllerBlockEntity");
    private static final Predicate<Object> INTERFACE =
            ModReflection.instanceOf(AE + "blockentity.misc.InterfaceBlockEntity");
    private static final Predicate<Object> INTERFACE_PART =
            ModReflection.instanceOf(AE + "parts.misc.InterfacePart");
    private static final Predicate<Object> CABLE_BUS =
            ModReflection.instanceOf(AE + "blockentity.networking.CableBusBlockEntity");
    private static final Predicate<Object> BASIC_CELL =
            ModReflection.instanceOf(AE + "me.cells.BasicCellInventory");
    // Game tick of the last change made through a computer, per grid: on that
    // tick the live inventory is read instead of the cached one. Weak keys so
    // grids can still be collected.
    private static final Map<Object, Long> CHANGED = Collections.synchronizedMap(new WeakHashMap<>());

    private AppliedEnergisticsDevices() {
    }

    /**
     * Returns false both when no mod list is available and when ae2 is not loaded.
     */
    public static boolean installed() {
        var mods = ModList.get();
        return mods != null && mods.isLoaded(MOD);
    }

    public static List<Device> all() {
        // Returning an empty list here means no probe ever evaluates the AE2 class predicates when
        // the mod is absent.
        if (!installed()) {
            return List.of();
        }
        return List.of(
                Device.of("me_controller",
                        probe -> CONTROLLER.test(probe.be()),
                        m -> install(m, false)),
                Device.of("me_interface",
                        probe -> INTERFACE.test(probe.be()) || interfacePart(probe.be(), probe.at().face()) != null,
                        m -> install(m, true)));
    }

    /** The interface part on the given face of a cable bus, or null. */
    private static Object interfacePart(BlockEntity be, Object face) {
        if (!CABLE_BUS.test(be)) {
            return null;
        }
        // The face decides which part of a multi-part cable bus is checked, so the same bus can
        // match on one face and not on another.
        Object part = R.call(be, "getPart", face);
        return INTERFACE_PART.test(part) ? part : null;
    }

    private static void install(Methods m, boolean iface) {
        String what = iface ? "ME interface" : "ME controller";
        // The supplier resolves the host again on each call instead of capturing a Network, so
        // removal or a grid change is seen by the next call.
        StorageNetworkMethods.install(m, () -> network(m, iface, what));
        // Crafting CPUs are specific to AE2, so they are listed here rather
        // than in the generic network methods.
        m.fn("cpus", (ctx, args) -> {
            // Built fresh for this call, like the supplier above, so it reflects the current host
            // and grid.
            Network net = network(m, iface, what);
            VmTable list = new VmTable();
            // An offline or gridless network gives an empty table rather than an error.
            if (!net.online()) {
                return list;
            }
            int index = 0;
            for (Object cpu : net.cpus()) {
                // Incremented before use, so numbering starts at 1: an unnamed first CPU is
                // reported as "CPU 1".
                index++;
                // One unit of cost is charged per CPU listed.
                ctx.charge(1);
                VmTable t = new VmTable();
                Object name = R.call(cpu, "getName");
                t.set("name", name instanceof Component c ? c.getString() : "CPU " + index);
                // Boolean.TRUE.equals treats a null or non-Boolean result as not busy.
                t.set("busy", Boolean.valueOf(Boolean.TRUE.equals(R.call(cpu, "isBusy"))));
                t.set("storage", Double.valueOf(((Number) R.call(cpu, "getAvailableStorage")).doubleValue()));
                t.set("coprocessors", Double.valueOf(((Number) R.call(cpu, "getCoProcessors")).doubleValue()));
                list.append(t);
            }
            return list;
        });
    }

    /**
     * For an interface, the host is the interface block entity itself, or else the interface part
     * on the stored face. For a controller, only the controller block entity qualifies. Anything
     * else raises a VmError such as "ME controller removed".
     */
    private static Network network(Methods m, boolean iface, String what) {
        DeviceAdapters.Location at = m.at();
        BlockEntity be = at.blockEntity();
        Object host = iface
                ? (INTERFACE.test(be) ? be : interfacePart(be, at.face()))
                : (CONTROLLER.test(be) ? be : null);
        if (host == null) {
            throw new VmError(what + " removed");
        }
        return new Network(host, at.level());
    }

    /** The grid of a controller or interface host, as read at construction. */
    private static final class Network implements StorageNetwork {
        private final Object host;
        private final Level level;
        private final Object node;
        private final Object grid;

        /**
         * Node and grid are captured once here. A null node leaves grid null, which makes online()
         * false and makes the power methods and capacity() report zero.
         */
        Network(Object host, Level level) {
            this.host = host;
            this.level = level;
            this.node = R.call(host, "getMainNode");
            this.grid = node == null ? null : R.call(node, "getGrid");
        }

        @Override
        public boolean online() {
            // Both a grid and an active node are required; a grid alone is not enough.
            return grid != null && Boolean.TRUE.equals(R.call(node, "isActive"));
        }

        private Object storageService() {
            return R.call(grid, "getStorageService");
        }

        private Object energy() {
            return R.call(grid, "getEnergyService");
        }

        private Object crafting() {
            return R.call(grid, "getCraftingService");
        }

        private Object source() {
            // A machine action source is built from the host on each call; insert, extract, the
            // requester and job submission all use it.
            return R.callStatic(host, AE + "api.networking.security.IActionSource", "ofMachine", host);
        }

        private Object actionable(boolean simulate) {
            return R.getStatic(host, AE + "api.config.Actionable", simulate ? "SIMULATE" : "MODULATE");
        }

        private static Kind kind(Object key) {
            if (IS_ITEM_KEY.test(key)) {
                return Kind.of(key, (ItemStack) R.call(key, "toStack"));
            }
            if (IS_FLUID_KEY.test(key)) {
                return Kind.of(key, (FluidStack) R.call(key, "toStack", Integer.valueOf(1)));
            }
            return null;
        }

        /**
         * The counter is iterated as Object2LongMap entries. Entries with zero or negative amounts
         * are skipped before any key conversion, and keys of unknown types are discarded.
         */
        private static List<Amount> amounts(Object counter) {
            List<Amount> list = new ArrayList<>();
            for (Object entry : (Iterable<?>) counter) {
                Object2LongMap.Entry<?> e = (Object2LongMap.Entry<?>) entry;
                Kind kind = e.getLongValue() > 0 ? kind(e.getKey()) : null;
                if (kind != null) {
                    list.add(new Amount(kind, e.getLongValue()));
                }
            }
            return list;
        }

        @Override
        public List<Amount> stored() {
            Object storage = storageService();
            // If a change was recorded on the current game tick, the live available stacks are
            // read; otherwise the cached inventory is used. For example, an insert at tick 1000
            // makes a stored() call on tick 1000 read live, while a call on tick 1001 goes back to
            // the cache.
            Long changed = CHANGED.get(grid);
            return amounts(changed != null && changed == level.getGameTime()
                    ? R.call(R.call(storage, "getInventory"), "getAvailableStacks")
                    : R.call(storage, "getCachedInventory"));
        }

        /**
         * Records the tick only when something actually moved, so a zero-result transfer keeps
         * reads on the cache. It returns its argument so it can wrap the result.
         */
        private long changed(long moved) {
            if (moved > 0) {
                CHANGED.put(grid, level.getGameTime());
            }
            return moved;
        }

        @Override
        public Kind kind(ItemStack stack) {
            return Kind.of(R.callStatic(host, ITEM_KEY, "of", stack), stack);
        }

        @Override
        public Kind kind(FluidStack stack) {
            return Kind.of(R.callStatic(host, FLUID_KEY, "of", stack), stack);
        }

        @Override
        public long insert(Kind kind, long amount, boolean simulate) {
            // The insert goes through StorageHelper's powered path, using the grid's energy
            // service alongside its inventory. Simulated calls never mark the grid as changed.
            long inserted = (long) R.callStatic(host, AE + "api.storage.StorageHelper", "poweredInsert",
                    energy(), R.call(storageService(), "getInventory"), kind.key(), amount,
                    source(), actionable(simulate));
            return simulate ? inserted : changed(inserted);
        }

        @Override
        public long extract(Kind kind, long amount, boolean simulate) {
            // This mirrors insert: the extraction is powered, and only non-simulated results with
            // a positive amount update CHANGED.
            long extracted = (long) R.callStatic(host, AE + "api.storage.StorageHelper", "poweredExtraction",
                    energy(), R.call(storageService(), "getInventory"), kind.key(), amount,
                    source(), actionable(simulate));
            return simulate ? extracted : changed(extracted);
        }

        // Crafting: the plan is calculated over several ticks behind a Future,
        // which is polled through Pending.

        @Override
        public List<Kind> craftable() {
            List<Kind> kinds = new ArrayList<>();
            // The item-key filter passed here restricts the crafting service's answer to item
            // keys.
            for (Object key : (Set<?>) R.call(crafting(), "getCraftables",
                    R.callStatic(host, ITEM_KEY, "filter"))) {
                kinds.add(kind(key));
            }
            return kinds;
        }

        @Override
        public Pending craft(Kind kind, long amount) {
            Object crafting = crafting();
            // An uncraftable key returns a Pending that is already settled, so callers poll it
            // like any other.
            if (!Boolean.TRUE.equals(R.call(crafting, "isCraftable", kind.key()))) {
                return done(Crafted.failed("not_craftable"));
            }
            // With this strategy a plan that cannot be completed comes back as a simulation
            // listing missing items; it does not simply fail.
            Object strategy = R.getStatic(host,
                    "appeng.api.networking.crafting.CalculationStrategy", "REPORT_MISSING_ITEMS");
            Future<?> plan = (Future<?>) R.call(crafting, "beginCraftingCalculation",
                    level, requester(), kind.key(), amount, strategy);
            return new Pending() {
                @Override
                public Crafted poll() {
                    // Null means still calculating, and callers are expected to poll again later.
                    if (!plan.isDone()) {
                        return null;
                    }
                    Object result;
                    try {
                        result = plan.get();
                    } catch (ExecutionException | InterruptedException | RuntimeException e) {
                        return Crafted.failed("failed");
                    }
                    // Re-read the grid: the host may have been removed or gone
                    // offline while the plan was calculated.
                    Network now = new Network(host, level);
                    if (!now.online() || host instanceof BlockEntity be && be.isRemoved()) {
                        return Crafted.failed("offline");
                    }
                    // A simulation result means the plan is incomplete. Its missing items are
                    // returned through the same positive-amount filter as stored().
                    if (Boolean.TRUE.equals(R.call(result, "simulation"))) {
                        return new Crafted("missing_resources",
                                Network.amounts(R.call(result, "missingItems")));
                    }
                    Object submitted = R.call(now.crafting(), "submitJob", result, null, null, false, now.source());
                    if (!Boolean.TRUE.equals(R.call(submitted, "successful"))) {
                        return Crafted.failed(Network.error(R.call(submitted, "errorCode")));
                    }
                    // Marks the grid so that a stored() call on this tick reads the live
                    // inventory.
                    now.changed(1);
                    return Crafted.STARTED;
                }

                @Override
                public void cancel() {
                    // Passing true allows the calculation thread to be interrupted.
                    plan.cancel(true);
                }
            };
        }

        /** A proxied crafting requester carrying this host's action source and grid node. */
        private Object requester() {
            // The proxy answers the two requester methods with a source and a grid node captured
            // here, when the requester is created. Object methods are identity-based, and every
            // other method returns null.
            Class<?> type = R.type(host, "appeng.api.networking.crafting.ICraftingSimulationRequester");
            Object source = source();
            Object gridNode = R.call(node, "getNode");
            return Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> switch (method.getName()) {
                case "getActionSource" -> source;
                case "getGridNode" -> gridNode;
                case "hashCode" -> System.identityHashCode(proxy);
                case "equals" -> proxy == args[0];
                case "toString" -> "Computing Ages crafting request";
                default -> null;
            });
        }

        private static String error(Object code) {
            // Maps the error code of a failed job submission to a result name.
            return switch (String.valueOf(code)) {
                case "INCOMPLETE_PLAN", "MISSING_INGREDIENT" -> "missing_resources";
                case "NO_CPU_FOUND", "CPU_OFFLINE" -> "no_cpu";
                case "NO_SUITABLE_CPU_FOUND", "CPU_BUSY" -> "cpu_busy";
                case "CPU_TOO_SMALL" -> "cpu_too_small";
                default -> "failed";
            };
        }

        private static Pending done(Crafted crafted) {
            return new Pending() {
                @Override
                public Crafted poll() {
                    return crafted;
                }

                @Override
                public void cancel() {
                }
            };
        }

        List<?> cpus() {
            // The set is copied into a list, so cpus() and jobs() iterate over a fixed snapshot.
            return List.copyOf((Set<?>) R.call(crafting(), "getCpus"));
        }

        @Override
        public List<Job> jobs() {
            List<Job> jobs = new ArrayList<>();
            for (Object cpu : cpus()) {
                // Only busy CPUs with a job status produce a Job; idle ones are skipped.
                Object status = Boolean.TRUE.equals(R.call(cpu, "isBusy")) ? R.call(cpu, "getJobStatus") : null;
                if (status == null) {
                    continue;
                }
                Object stack = R.call(status, "crafting");
                Kind kind = kind(R.call(stack, "what"));
                if (kind == null) {
                    continue;
                }
                long total = (long) R.call(status, "totalItems");
                long done = (long) R.call(status, "progress");
                jobs.add(new Job(kind, (long) R.call(stack, "amount"),
                        total > 0 ? Math.min(1.0, done / (double) total) : 0.0, cpu));
            }
            return jobs;
        }

        @Override
        public boolean cancel(Job job) {
            // The CPU stored as the job's handle is checked again, so a job that finished since it
            // was listed returns false.
            if (!Boolean.TRUE.equals(R.call(job.handle(), "isBusy"))) {
                return false;
            }
            R.call(job.handle(), "cancelJob");
            // A cancelled job can return items to storage, so the grid is marked for a live read
            // on this tick.
            changed(1);
            return true;
        }

        @Override
        public double power() {
            return grid == null ? 0.0 : ((Number) R.call(energy(), "getStoredPower")).doubleValue();
        }

        @Override
        public double powerCapacity() {
            return grid == null ? 0.0 : ((Number) R.call(energy(), "getMaxStoredPower")).doubleValue();
        }

        @Override
        public double powerUsage() {
            return grid == null ? 0.0 : ((Number) R.call(energy(), "getAvgPowerUsage")).doubleValue();
        }

        @Override
        public Capacity capacity() {
            // Slots are item used, item total, fluid used and fluid total, in that order. Each
            // drive contributes every cell slot; each ME chest contributes its single cell.
            long[] bytes = new long[4];
            if (grid == null) {
                return new Capacity(0, 0, 0, 0);
            }
            for (Object drive : (Set<?>) R.call(grid, "getMachines",
                    R.type(host, AE + "blockentity.storage.DriveBlockEntity"))) {
                Object cells = R.call(drive, "getInternalInventory");
                int size = (int) R.call(cells, "size");
                for (int slot = 0; slot < size; slot++) {
                    count((ItemStack) R.call(cells, "getStackInSlot", slot), bytes);
                }
            }
            for (Object chest : (Set<?>) R.call(grid, "getMachines",
                    R.type(host, AE + "blockentity.storage.MEChestBlockEntity"))) {
                count((ItemStack) R.call(chest, "getCell"), bytes);
            }
            return new Capacity(bytes[0], bytes[1], bytes[2], bytes[3]);
        }

        private void count(ItemStack cell, long[] bytes) {
            // Null or empty slots add nothing.
            if (cell == null || cell.isEmpty()) {
                return;
            }
            Object inventory = R.callStatic(host, AE + "api.storage.StorageCells", "getCellInventory", cell, null);
            if (!BASIC_CELL.test(inventory)) {
                // Only basic cell inventories are counted.
                return;
            }
            // Fluid cells add to slots 2 and 3. Every other key type goes to slots 0 and 1. For
            // example, a fluid cell using 100 of 1024 bytes adds 100 to bytes[2] and 1024 to
            // bytes[3].
            int at = R.get(inventory, "keyType") == R.callStatic(host, AE + "api.stacks.AEKeyType", "fluids") ? 2 : 0;
            bytes[at] += (long) R.call(inventory, "getUsedBytes");
            bytes[at + 1] += (long) R.call(inventory, "getTotalBytes");
        }
    }
}
