/*
 * Registers the Lua functions of a storage-network device on a Methods table and runs each one
 * against the StorageNetwork the supplier returns at call time. Queries take a snapshot of the
 * network's stored, craftable or job lists, charge the CallContext by its size, then filter it by
 * glob pattern into VmTables. Transfers simulate on both sides before anything moves, so only what
 * the receiving side accepts leaves the source. Units refused after that go back to their source
 * or are dropped in the world. A craft starts once and is then polled through Yield until it
 * completes, fails or runs out of polls.
 */
package fr.zalvetec.computingages.content.computer.device;

import fr.zalvetec.computingages.vm.CallContext;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;
import fr.zalvetec.computingages.vm.Yield;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Containers;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

/**
 * The Lua surface shared by devices that view a {@link StorageNetwork}: listing and counting stored
 * entries, moving items and fluids to and from adjacent inventories and tanks, power readings and
 * crafting.
 *
 * <p>Names are glob patterns matched against the entry id (see {@link CreateTrainDevices.Glob}). A name
 * without a namespace or glob character gets the {@code minecraft} namespace, so a bare
 * {@code "iron_ore"} becomes {@code "minecraft:iron_ore"}. Every entry is {@code {name, display, count}}
 * for items and {@code {name, display, amount}} for fluids.
 */
public final class StorageNetworkMethods
{
    /**
     * Longest pattern accepted, in characters. pattern() raises a bad-argument VmError above it,
     * so a 257-character name fails before any matching is done.
     */
    private static final int MAX_PATTERN = 256;

    /** Budget for one push call's attempts, weighted by the target's slot count. */
    private static final long MAX_PUSH_WALK = 1048576L;

    /** Largest count one craft call accepts. */
    private static final int MAX_CRAFT = 64 * 16 * 1024;

    /** Polls a craft may wait before it is cancelled as timed out. */
    private static final int CRAFT_TIMEOUT = 400;

    private StorageNetworkMethods()
    {
    }

    /** Installs the full storage-network surface, resolving the network fresh on every call. */
    public static void install(Methods m, Supplier<StorageNetwork> network)
    {
        // Returns the network's flag as it is. The listing, counting, transfer, craft and cancel
        // functions check the same flag and give an empty table, 0 or an "offline" failure when it
        // is false.
        m.fn("online", (ctx, args) -> network.get().online());

        // items and fluids share list(), and the boolean chooses item kinds (true) or fluid kinds
        // (false). Argument 1 is an optional pattern, and nil matches every kind.
        m.fn("items", (ctx, args) -> list(ctx, network.get(), pattern(args, 0, "items", false), true));
        m.fn("fluids", (ctx, args) -> list(ctx, network.get(), pattern(args, 0, "fluids", false), false));
        // Sums the matching kinds. For example, if "*_ore" matches two item kinds holding 40 and
        // 24, count returns 64.
        m.fn("count", (ctx, args) -> total(ctx, network.get(), pattern(args, 0, "count", false), true));
        m.fn("amount", (ctx, args) -> total(ctx, network.get(), pattern(args, 0, "amount", false), false));

        // The transfer functions receive m so they can find adjacent peers and, for push, drop
        // refused items at the device's own position.
        m.fn("push", (ctx, args) -> push(m, ctx, network.get(), args));
        m.fn("pull", (ctx, args) -> pull(m, ctx, network.get(), args));
        m.fn("push_fluid", (ctx, args) -> pushFluid(m, ctx, network.get(), args));
        m.fn("pull_fluid", (ctx, args) -> pullFluid(m, ctx, network.get(), args));

        m.fn("storage", 8, (ctx, args) -> {
            // Both usage tables come from this one capacity() snapshot, so the items and fluids
            // figures are read together.
            var c = network.get().capacity();
            VmTable t = new VmTable();
            t.set("items", usage(c.itemsUsed(), c.itemsTotal()));
            t.set("fluids", usage(c.fluidsUsed(), c.fluidsTotal()));
            return t;
        });

        // Energy readings, rounded to thousandths.
        m.fn("power", (ctx, args) -> rounded(network.get().power()));
        m.fn("power_capacity", (ctx, args) -> rounded(network.get().powerCapacity()));
        m.fn("power_usage", (ctx, args) -> rounded(network.get().powerUsage()));

        // Craftable kinds matching the optional pattern, sorted by id.
        m.fn("craftable", (ctx, args) -> {
            // Optional here, so a nil pattern lists every craftable kind.
            String pattern = pattern(args, 0, "craftable", false);
            StorageNetwork net = network.get();
            VmTable list = new VmTable();
            if (!net.online()) return list;
            // Sorting a copy leaves the list returned by craftable() in its own order.
            List<StorageNetwork.Kind> kinds = new ArrayList<>(net.craftable());
            // The charge covers every craftable kind before filtering, so a narrow pattern costs
            // as much as no pattern.
            ctx.charge(kinds.size());
            kinds.sort(Comparator.comparing(StorageNetwork.Kind::id));
            for (StorageNetwork.Kind kind : kinds)
            {
                if (!matches(pattern, kind)) continue;
                VmTable t = new VmTable();
                t.set("name", kind.id());
                t.set("display", kind.display());
                list.append(t);
            }
            return list;
        });

        // Starts a craft and yields the calling program until it finishes, fails or times out.
        m.fn("craft", 32, (ctx, args) -> craft(network.get(), args));

        // The snapshot of this network's jobs; cancel ends the jobs matching a pattern.
        m.fn("crafting", (ctx, args) -> {
            StorageNetwork net = network.get();
            VmTable list = new VmTable();
            if (!net.online()) return list;
            List<StorageNetwork.Job> jobs = net.jobs();
            // One unit is charged per job in the snapshot.
            ctx.charge(jobs.size());
            for (StorageNetwork.Job job : jobs)
            {
                VmTable t = new VmTable();
                t.set("name", job.kind().id());
                t.set("display", job.kind().display());
                // Item jobs report "count" and fluid jobs report "amount", the same keys used for
                // stored entries.
                t.set(job.kind().item() != null ? "count" : "amount", (double) job.amount());
                // For example, a progress of 0.33349 is reported as 0.333.
                t.set("progress", rounded(job.progress()));
                list.append(t);
            }
            return list;
        });

        m.fn("cancel", (ctx, args) -> {
            // The pattern is required, so calling cancel with no argument raises a bad-argument
            // error instead of matching every job.
            String pattern = pattern(args, 0, "cancel", true);
            StorageNetwork net = network.get();
            if (!net.online()) return 0.0;
            int cancelled = 0;
            for (StorageNetwork.Job job : net.jobs())
            {
                // A job is counted only when net.cancel confirms it, so the result is the number
                // actually cancelled, not the number matched.
                if (matches(pattern, job.kind()) && net.cancel(job)) cancelled++;
            }
            return (double) cancelled;
        });
    }

    /** Reads a glob argument: length-checked, bare ids namespaced to minecraft. */
    private static String pattern(Object[] args, int index, String fname, boolean required)
    {
        // A missing optional argument yields null, which matches() treats as match-all.
        String name = required ? Values.checkString(args, index, fname)
                : Values.optString(args, index, fname, null);
        if (name == null) return null;
        if (name.length() > MAX_PATTERN)
            throw new VmError("bad argument #" + (index + 1) + " to '" + fname + "' (name longer than "
                    + MAX_PATTERN + " characters)");
        // Namespace only when NO glob character is present: "minecraft:iron_*" must stay a namespace
        // glob, not turn into the impossible "minecraft:minecraft:iron_*" - bare nouns are the only thing
        // that gets the default namespace.
        return name.indexOf(':') < 0 && name.indexOf('*') < 0 && name.indexOf('?') < 0
                ? "minecraft:" + name : name;
    }

    /** A nil pattern matches everything. */
    private static boolean matches(String pattern, StorageNetwork.Kind kind)
    {
        return pattern == null || CreateTrainDevices.Glob.matches(pattern, kind.id());
    }

    /** Resolves the item a craft names, defaulting to the minecraft namespace. */
    private static Item item(String id, String fname)
    {
        // Unlike pattern(), this adds the namespace whenever there is no colon. A malformed id
        // makes tryParse return null, which ends in the same unknown-item error; air is rejected
        // as well.
        ResourceLocation key = ResourceLocation.tryParse(id.contains(":") ? id : "minecraft:" + id);
        Item item = key == null ? null : BuiltInRegistries.ITEM.getOptional(key).orElse(null);
        if (item == null || item == Items.AIR)
            throw new VmError("bad argument #1 to '" + fname + "' (unknown item '" + id + "')");
        return item;
    }

    private static VmTable describe(StorageNetwork.Kind kind, long amount)
    {
        VmTable t = new VmTable();
        t.set("name", kind.id());
        // Item kinds use the "count" key and fluid kinds use "amount", decided by whether
        // kind.item() is set.
        t.set(kind.item() != null ? "count" : "amount", (double) amount);
        t.set("display", kind.display());
        return t;
    }

    private static VmTable usage(long used, long total)
    {
        VmTable t = new VmTable();
        t.set("used", (double) used);
        t.set("total", (double) total);
        return t;
    }

    /** Rounded to thousandths; adding 0.0 turns a negative zero into zero. */
    private static double rounded(double value)
    {
        // For example, 1.23456 becomes Math.round(1234.56) = 1235, and 1235 / 1000.0 = 1.235.
        return Math.round(value * 1000) / 1000.0 + 0.0;
    }

    private static VmTable list(CallContext ctx, StorageNetwork net, String pattern, boolean items)
    {
        VmTable list = new VmTable();
        // When offline, returns an empty table without charging.
        if (!net.online()) return list;
        List<StorageNetwork.Amount> stored = net.stored();
        // Every stored entry is charged, including those filtered out below.
        ctx.charge(stored.size());
        // Largest first, ties by id.
        List<StorageNetwork.Amount> kept = new ArrayList<>();
        for (StorageNetwork.Amount amount : stored)
        {
            // A kind with an item counts as an item entry, and any other kind counts as fluid.
            if ((amount.kind().item() != null) != items) continue;
            if (matches(pattern, amount.kind())) kept.add(amount);
        }
        // For example, 64 cobblestone and 64 andesite tie on amount, so andesite comes first by
        // id.
        kept.sort(LARGEST_FIRST);
        for (StorageNetwork.Amount amount : kept) list.append(describe(amount.kind(), amount.amount()));
        return list;
    }

    /**
     * reversed() applies only to the amount comparison, so ties are ordered by ascending id.
     */
    private static final Comparator<StorageNetwork.Amount> LARGEST_FIRST =
            Comparator.comparingLong(StorageNetwork.Amount::amount).reversed()
                    .thenComparing(amount -> amount.kind().id());

    private static double total(CallContext ctx, StorageNetwork net, String pattern, boolean items)
    {
        if (!net.online()) return 0.0;
        List<StorageNetwork.Amount> stored = net.stored();
        ctx.charge(stored.size());
        // The sum is kept in a long and widened to double when returned.
        long total = 0;
        for (StorageNetwork.Amount amount : stored)
        {
            if ((amount.kind().item() != null) != items) continue;
            if (matches(pattern, amount.kind())) total += amount.amount();
        }
        return total;
    }

    /** An adjacent, LOADED peer - presence checked before loadedness. */
    private static DeviceAdapters.Location peer(Methods m, CallContext ctx, String name)
    {
        // A name find() doesn't resolve, or a position that isn't loaded, gives null. inventory()
        // and tank() then report it as missing.
        DeviceAdapters.Location at = m.peers().find(ctx, name);
        return at != null && at.level().isLoaded(at.pos()) ? at : null;
    }

    private static IItemHandler inventory(DeviceAdapters.Location at, String name)
    {
        // The capability is looked up on the face the peer is seen from.
        var handler = at == null ? null : at.level().getCapability(
                Capabilities.ItemHandler.BLOCK, at.pos(), at.face());
        if (handler == null) throw new VmError("no inventory '" + name + "'");
        return handler;
    }

    private static IFluidHandler tank(
            DeviceAdapters.Location at, String name)
    {
        var handler = at == null ? null : at.level().getCapability(
                Capabilities.FluidHandler.BLOCK, at.pos(), at.face());
        if (handler == null) throw new VmError("no tank '" + name + "'");
        return handler;
    }

    /** Puts units the target refused back into storage, dropping what storage refuses above the device. */
    private static void giveBack(Methods m, StorageNetwork net, StorageNetwork.Kind kind, int count)
    {
        // insert returns how much storage accepted. For example, if 10 come back and storage takes
        // 7, the other 3 drop half a block inside and one block above the device.
        long back = net.insert(kind, count, false);
        if (back < count)
        {
            DeviceAdapters.Location at = m.where().get();
            Containers
                    .dropItemStack(at.level(), at.pos().getX() + 0.5, at.pos().getY() + 1, at.pos().getZ() + 0.5,
                            kind.item().copyWithCount((int) (count - back)));
        }
    }

    private static double push(Methods m, CallContext ctx, StorageNetwork net, Object[] args)
    {
        // The target is resolved before the pattern and the online check, so a missing target
        // raises an error even while offline.
        String targetName = Values.checkString(args, 0, "push");
        // Arguments: target, pattern, limit.
        var to = inventory(peer(m, ctx, targetName), targetName);
        String pattern = pattern(args, 1, "push", true);
        // Defaults to 64 items.
        long limit = Values.optInt(args, 2, "push", 64);
        if (!net.online() || limit <= 0) return 0.0;

        List<StorageNetwork.Amount> stored = net.stored();
        ctx.charge(stored.size());
        long moved = 0, attempts = 0;
        for (StorageNetwork.Amount amount : stored)
        {
            StorageNetwork.Kind kind = amount.kind();
            if (kind.item() == null || !matches(pattern, kind)) continue;
            // The walk budget is attempts times target slots. For a 27-slot chest this allows
            // about 38,800 attempts across all kinds.
            while (moved < limit && attempts * to.getSlots() <= MAX_PUSH_WALK)
            {
                attempts++;
                // Simulate on both sides first, so only what the target accepts leaves storage.
                long available = net.extract(kind, Math.min(limit - moved, kind.item().getMaxStackSize()), true);
                if (available <= 0) break;
                // What the target accepts is the offer minus the remainder of the simulated
                // insert.
                int accepted = (int) available - ItemHandlerHelper
                        .insertItem(to, kind.item().copyWithCount((int) available), true).getCount();
                if (accepted <= 0) break;
                // The real extract can return less than the simulation, and nothing extracted ends
                // this kind.
                int got = (int) net.extract(kind, accepted, false);
                if (got <= 0) break;
                int leftover = ItemHandlerHelper
                        .insertItem(to, kind.item().copyWithCount(got), false).getCount();
                // Only what the target kept counts as moved.
                moved += got - leftover;
                if (leftover > 0)
                {
                    giveBack(m, net, kind, leftover);
                    break; // the target is full
                }
            }
            // Mirrors the inner loop's stop conditions, so neither a full limit nor an exhausted
            // budget moves on to the next kind.
            if (moved >= limit || attempts * to.getSlots() > MAX_PUSH_WALK) break;
        }
        // Charged after the walk at one unit per eight slot-attempts, capped to fit an int. For
        // example, 10 attempts into 27 slots cost 270 / 8 = 33.
        ctx.charge((int) Math.min(1073741823L, attempts * to.getSlots() / 8));
        return moved;
    }

    private static double pull(Methods m, CallContext ctx, StorageNetwork net, Object[] args)
    {
        String sourceName = Values.checkString(args, 0, "pull");
        DeviceAdapters.Location source = peer(m, ctx, sourceName);
        var from = inventory(source, sourceName);
        // Arguments: source, optional 1-based slot (0 = every slot), limit.
        int slot = Values.optInt(args, 1, "pull", 0) - 1;
        int limit = Values.optInt(args, 2, "pull", 64);
        // The full slot count is charged before anything is checked or moved.
        ctx.charge(from.getSlots());
        // A slot past the end of the inventory moves nothing.
        if (!net.online() || limit <= 0 || slot >= from.getSlots()) return 0.0;

        int moved = 0;
        // With a single slot the range is just [slot, slot + 1), and the loop stops once the limit
        // is reached.
        for (int s = slot < 0 ? 0 : slot; s < (slot < 0 ? from.getSlots() : slot + 1) && moved < limit; s++)
        {
            // Each slot is offered only what is still left of the limit.
            ItemStack simulated = from.extractItem(s, limit - moved, true);
            if (simulated.isEmpty()) continue;
            StorageNetwork.Kind kind = net.kind(simulated);
            // The network's simulated acceptance limits what is actually taken from the slot.
            int accepted = (int) net.insert(kind, simulated.getCount(), true);
            if (accepted <= 0) continue;
            ItemStack extracted = from.extractItem(s, accepted, false);
            if (extracted.isEmpty()) continue;
            // The real insert can accept less than the simulation did.
            int inserted = (int) net.insert(kind, extracted.getCount(), false);
            moved += inserted;
            if (inserted < extracted.getCount())
            {
                // The network refused the rest: hand it back to the same inventory rather than
                // losing it. Anything escaping the hand-back is dropped in the world.
                var rest = ItemHandlerHelper.insertItem(from,
                        extracted.copyWithCount(extracted.getCount() - inserted), false);
                // The drop uses the source inventory's position, not the device's.
                if (!rest.isEmpty())
                    Containers.dropItemStack(source.level(), source.pos().getX() + 0.5,
                            source.pos().getY() + 1, source.pos().getZ() + 0.5, rest);
            }
        }
        return moved;
    }

    private static double pushFluid(Methods m, CallContext ctx, StorageNetwork net, Object[] args)
    {
        String targetName = Values.checkString(args, 0, "push_fluid");
        var to = tank(peer(m, ctx, targetName), targetName);
        String pattern = pattern(args, 1, "push_fluid", true);
        // Defaults to 1000 units.
        long limit = Values.optInt(args, 2, "push_fluid", 1000);
        if (!net.online() || limit <= 0) return 0.0;

        List<StorageNetwork.Amount> stored = net.stored();
        // One unit is charged per stored entry plus one per target tank.
        ctx.charge(stored.size() + to.getTanks());
        long moved = 0;
        for (StorageNetwork.Amount amount : stored)
        {
            StorageNetwork.Kind kind = amount.kind();
            if (kind.fluid() == null || !matches(pattern, kind)) continue;
            // Capped at Integer.MAX_VALUE because FluidStack amounts are ints.
            long available = net.extract(kind, Math.min(limit - moved, Integer.MAX_VALUE), true);
            if (available <= 0) continue;
            // Extract only what the tank accepts; anything it then refuses goes back into storage.
            int accepted = to.fill(kind.fluid().copyWithAmount((int) available),
                    IFluidHandler.FluidAction.SIMULATE);
            if (accepted <= 0) continue;
            int got = (int) net.extract(kind, accepted, false);
            // A zero extract skips the real fill.
            int filled = got <= 0 ? 0 : to.fill(kind.fluid().copyWithAmount(got),
                    IFluidHandler.FluidAction.EXECUTE);
            // Fluid the tank refused after extraction is inserted back into storage.
            if (filled < got) net.insert(kind, got - filled, false);
            moved += filled;
            // Stops once the limit is reached and otherwise continues through the remaining fluid
            // kinds.
            if (moved >= limit) break;
        }
        return moved;
    }

    private static double pullFluid(Methods m, CallContext ctx, StorageNetwork net, Object[] args)
    {
        String sourceName = Values.checkString(args, 0, "pull_fluid");
        var from = tank(peer(m, ctx, sourceName), sourceName);
        // Only one drain is made, so a call moves a single fluid from the tank. Defaults to 1000
        // units.
        int limit = Values.optInt(args, 1, "pull_fluid", 1000);
        ctx.charge(from.getTanks());
        if (!net.online() || limit <= 0) return 0.0;

        // Drains by amount, so the tank chooses which fluid it offers.
        FluidStack simulated = from.drain(limit, IFluidHandler.FluidAction.SIMULATE);
        if (simulated.isEmpty()) return 0.0;
        StorageNetwork.Kind kind = net.kind(simulated);
        int accepted = (int) net.insert(kind, simulated.getAmount(), true);
        if (accepted <= 0) return 0.0;
        // Drains by stack, narrowed to what storage accepted, so only that fluid and amount are
        // taken.
        FluidStack drained = from.drain(simulated.copyWithAmount(accepted),
                IFluidHandler.FluidAction.EXECUTE);
        if (drained.isEmpty()) return 0.0;
        int inserted = (int) net.insert(kind, drained.getAmount(), false);
        // Any part storage refused after the drain is filled back into the same tank.
        if (inserted < drained.getAmount())
            from.fill(drained.copyWithAmount(drained.getAmount() - inserted),
                    IFluidHandler.FluidAction.EXECUTE);
        return (double) inserted;
    }

    /**
     * Validates the arguments, starts the craft and polls it until it finishes, fails or times out.
     */
    private static Object craft(StorageNetwork net, Object[] args)
    {
        // The item is resolved before the count, so an unknown name is reported first.
        Item item = item(Values.checkString(args, 0, "craft"), "craft");
        int count = Values.optInt(args, 1, "craft", 1);
        // Accepted counts run from 1 to 1048576.
        if (count < 1 || count > MAX_CRAFT)
            throw new VmError("bad argument #2 to 'craft' (count 1 to " + MAX_CRAFT + ")");
        if (!net.online()) return crafted(StorageNetwork.Crafted.failed("offline"));

        // The craft is started once, and only its Pending handle is polled afterward.
        StorageNetwork.Pending pending = net.craft(net.kind(new ItemStack(item)), count);
        // A one-element array lets the lambda keep its poll count across resumptions, since a
        // captured local can't be reassigned.
        int[] waited = {0};
        return Yield.poll(() -> {
            StorageNetwork.Crafted done;
            try
            {
                // An exception from poll becomes a "failed" result instead of ending the program.
                done = pending.poll();
            }
            catch (RuntimeException e)
            {
                done = StorageNetwork.Crafted.failed("failed");
            }
            if (done == null)
            {
                // After 400 unfinished polls, the job is cancelled and reported as "timed_out".
                if (++waited[0] < CRAFT_TIMEOUT) return Yield.NOT_READY;
                pending.cancel();
                done = StorageNetwork.Crafted.failed("timed_out");
            }
            return crafted(done);
        });
    }

    private static VmTable crafted(StorageNetwork.Crafted done)
    {
        VmTable t = new VmTable();
        // A success holds only ok = true. A failure also carries the error string and the missing
        // entries in the same shape as stored entries.
        t.set("ok", done.error() == null);
        if (done.error() != null)
        {
            t.set("error", done.error());
            VmTable missing = new VmTable();
            for (StorageNetwork.Amount amount : done.missing())
                missing.append(describe(amount.kind(), amount.amount()));
            t.set("missing", missing);
        }
        return t;
    }
}
