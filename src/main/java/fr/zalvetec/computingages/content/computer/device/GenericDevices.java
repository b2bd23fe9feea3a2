/*
 * Exposes generic block peripherals to the computer's VM: kinetic blocks, item inventories, fluid
 * tanks and energy storage. Each entry in ALL pairs a match test on the peripheral's location with
 * a registrar that adds named native functions through a Methods object. The inventory, tank and
 * energy functions look up the block capability again on every call, so a broken or replaced block
 * fails with an error rather than acting on a stale handler. Work that grows with block size is
 * charged to the CallContext, and the one world write from kinetics is deferred to the computer's
 * tick.
 */
package fr.zalvetec.computingages.content.computer.device;

import com.simibubi.create.content.kinetics.KineticNetwork;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.infrastructure.config.AllConfigs;

import fr.zalvetec.computingages.vm.CallContext;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Containers;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.energy.IEnergyStorage;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.items.ItemHandlerHelper;

final class GenericDevices {
    private GenericDevices() {}

    /**
     * Kinetic blocks are matched by block entity type; the other three match when the block offers
     * that capability on the peripheral's face, so one block can match several entries.
     */
    static final List<Device> ALL = List.of(
        Device.ofBlockEntity("kinetic", KineticBlockEntity.class, GenericDevices::kinetic),
        Device.of("inventory", p -> p.at().level().getCapability(
                        Capabilities.ItemHandler.BLOCK, p.at().pos(), p.at().face()) != null,
                GenericDevices::inventory),
        Device.of("tank", p -> p.at().level().getCapability(
                        Capabilities.FluidHandler.BLOCK, p.at().pos(), p.at().face()) != null,
                GenericDevices::tank),
        Device.of("energy", p -> p.at().level().getCapability(
                        Capabilities.EnergyStorage.BLOCK, p.at().pos(), p.at().face()) != null,
                GenericDevices::energy)
    );

    /** Cap on target slots walked by the inserts of one push. */
    private static final long MAX_PUSH_WALK = 1 << 20;
    /**
     * Cap on how many refused item kinds one push remembers; once full, further refused kinds are
     * probed again on each slot.
     */
    private static final int MAX_REFUSED = 64;

    /**
     * Builds the VM table for a stack, for example {name = "minecraft:stone", count = 12, display
     * = "Stone"}.
     */
    static VmTable describe(ItemStack stack) {
        VmTable t = new VmTable();
        t.set("name", itemId(stack));
        t.set("count", (double) stack.getCount());
        t.set("display", stack.getHoverName().getString());
        return t;
    }

    static String itemId(ItemStack stack) {
        return BuiltInRegistries.ITEM.getKey(stack.getItem()).toString();
    }

    // kinetic

    /** Defer key: one pending speed write per controller position. */
    private record SpeedWrite(BlockPos pos) {}

    /**
     * The shaft's network, or null without one; charged per member.
     */
    private static KineticNetwork network(CallContext ctx, KineticBlockEntity kinetic) {
        // Without a network, stress and capacity both report 0.0.
        if (!kinetic.hasNetwork()) {
            return null;
        }
        KineticNetwork network = kinetic.getOrCreateNetwork();
        // Both stress and capacity walk the whole network, so the cost grows with the member
        // count.
        ctx.charge(network.members.size());
        return network;
    }

    private static void kinetic(Methods m) {
        m.fn("speed", (ctx, args) ->
                (double) m.be(KineticBlockEntity.class, "kinetic block").getSpeed());
        m.fn("overstressed", (ctx, args) ->
                m.be(KineticBlockEntity.class, "kinetic block").isOverStressed());
        m.fn("stress", (ctx, args) -> {
            KineticNetwork network = network(
                    ctx, m.be(KineticBlockEntity.class, "kinetic block"));
            // Read on the calling thread; only set_speed defers its write.
            return network == null ? 0.0 : (double) network.calculateStress();
        });
        m.fn("capacity", (ctx, args) -> {
            KineticNetwork network = network(
                    ctx, m.be(KineticBlockEntity.class, "kinetic block"));
            return network == null ? 0.0 : (double) network.calculateCapacity();
        });
        m.fn("set_speed", (ctx, args) -> {
            // Checked at call time so a wrong block fails at once instead of silently doing
            // nothing at tick time.
            if (!(m.at().blockEntity() instanceof SpeedControllerBlockEntity)) {
                throw new VmError("set_speed needs a Rotation Speed Controller");
            }
            // Clamp both ways: the sign is the direction.
            int max = AllConfigs.server().kinetics.maxRotationSpeed.get();
            // With a maximum of 256, an argument of 1000 becomes 256 and -1000 becomes -256.
            int speed = Methods.clamped(args, 0, "set_speed", -max, max);
            DeviceAdapters.Location at = m.at();
            // Applied on the computer's tick, keyed by the controller's position.
            m.computer().defer(new SpeedWrite(at.pos()), () -> {
                // The block can be unloaded or replaced between the call and the tick, so both
                // conditions are checked again before writing.
                if (at.level().isLoaded(at.pos())
                        && at.blockEntity() instanceof SpeedControllerBlockEntity controller) {
                    controller.targetSpeed.setValue(speed);
                }
            });
            return null;
        });
    }

    // items

    /** Every call re-resolves the capability: "not an inventory anymore" on break. */
    private static IItemHandler items(Methods m) {
        DeviceAdapters.Location at = m.at();
        IItemHandler handler = at.level().getCapability(
                Capabilities.ItemHandler.BLOCK, at.pos(), at.face());
        if (handler == null) {
            throw new VmError("not an inventory anymore");
        }
        return handler;
    }

    /** Whether a kind of stack was already refused: same item and components. */
    private static boolean isRefused(List<ItemStack> refused, ItemStack stack) {
        for (ItemStack kind : refused) {
            if (ItemStack.isSameItemSameComponents(kind, stack)) {
                return true;
            }
        }
        return false;
    }

    private static void inventory(Methods m) {
        m.fn("push", (ctx, args) -> {
            // Resolved before the target so a missing source is reported first.
            IItemHandler from = items(m);
            String targetName = Values.checkString(args, 0, "push");
            DeviceAdapters.Location target = m.peers().find(ctx, targetName);
            IItemHandler to = null;
            // An unloaded target is treated the same as a missing one.
            if (target != null && target.level().isLoaded(target.pos())) {
                to = target.level().getCapability(
                        Capabilities.ItemHandler.BLOCK, target.pos(), target.face());
            }
            if (to == null) {
                throw new VmError("no inventory '" + targetName + "'");
            }
            // The slot argument is 1-based; omitting it gives -1, and any value of zero or below
            // moves from every slot.
            int slot = Values.optInt(args, 1, "push", 0) - 1;
            int limit = Values.optInt(args, 2, "push", 64);
            // A slot past the end moves nothing and returns 0 without charging.
            if (slot >= from.getSlots()) {
                return 0.0;
            }
            int moved = 0;
            long probes = 0;
            // Kinds the target refused are skipped, so one blocked slot doesn't
            // make every later slot retry. Kinds, not stacks: the count changes
            // as the target accepts part of a stack.
            List<ItemStack> refused = new ArrayList<>();
            // For a single slot the range is just [slot, slot + 1); a limit of zero or below skips
            // the loop and moves nothing.
            for (int s = slot < 0 ? 0 : slot;
                    s < (slot < 0 ? from.getSlots() : slot + 1) && moved < limit; s++) {
                // Simulated first, capped at what is still allowed: with a limit of 64 and 40
                // already moved, at most 24 are asked for.
                ItemStack simulated = from.extractItem(s, limit - moved, true);
                if (simulated.isEmpty() || isRefused(refused, simulated)) {
                    continue;
                }
                // Each insert walks the target's slots; cap the total walk.
                if (probes * to.getSlots() > MAX_PUSH_WALK) {
                    // With a 27-slot target, the loop stops once probes times 27 exceeds 1048576.
                    break;
                }
                probes++;
                // Simulate first to learn how much the target takes.
                ItemStack rest = ItemHandlerHelper.insertItem(to, simulated, true);
                // Example: 24 offered, 8 left over, so 16 are actually extracted below.
                int accepted = simulated.getCount() - rest.getCount();
                if (accepted <= 0) {
                    // Stored as a kind only; isRefused compares item and components, not count.
                    if (refused.size() < MAX_REFUSED) {
                        refused.add(simulated);
                    }
                    continue;
                }
                // Extracts only what the simulation accepted, so normally nothing is left over;
                // the real insert can still differ from the simulation.
                ItemStack extracted = from.extractItem(s, accepted, false);
                rest = ItemHandlerHelper.insertItem(to, extracted, false);
                // Counts what the target really took, not what was extracted.
                moved += extracted.getCount() - rest.getCount();
                // What the target didn't take goes back to the source; what
                // doesn't fit there is dropped above the source block.
                if (!rest.isEmpty()) {
                    // Put back anywhere in the source, not necessarily in slot s.
                    rest = ItemHandlerHelper.insertItem(from, rest, false);
                }
                if (!rest.isEmpty()) {
                    // The drop position is read fresh from where(), not from the location captured
                    // at the start.
                    DeviceAdapters.Location source = m.where().get();
                    Containers.dropItemStack(source.level(),
                            source.pos().getX() + 0.5, source.pos().getY() + 1,
                            source.pos().getZ() + 0.5, rest);
                }
            }
            // Charged for the source slots read and the target slots walked.
            ctx.charge(from.getSlots() + (int) Math.min(1073741823L, probes * to.getSlots() / 8));
            // Example of the cost: a 27-slot source with 3 probes into a 54-slot target costs 27 +
            // 162 / 8 = 47.
            return (double) moved;
        });
        m.fn("size", (ctx, args) -> (double) items(m).getSlots());
        // Returns a sparse table: with stacks only in slots 1 and 5, keys 2 to 4 are absent.
        m.fn("list", (ctx, args) -> {
            IItemHandler handler = items(m);
            // Charged per slot, empty ones included.
            ctx.charge(handler.getSlots());
            VmTable list = new VmTable();
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.isEmpty()) {
                    // Keyed by 1-based slot; empty slots leave holes.
                    list.set((double) (slot + 1), describe(stack));
                }
            }
            return list;
        });
        m.fn("get", (ctx, args) -> {
            IItemHandler handler = items(m);
            // 1-based as in list; out-of-range slots and empty slots both give nil.
            int slot = Values.checkInt(args, 0, "get") - 1;
            if (slot < 0 || slot >= handler.getSlots()) {
                return null;
            }
            ItemStack stack = handler.getStackInSlot(slot);
            return stack.isEmpty() ? null : describe(stack);
        });
        m.fn("count", (ctx, args) -> {
            IItemHandler handler = items(m);
            ctx.charge(handler.getSlots()); // a full walk, as list charges
            // Without a filter, every item is summed; the filter is matched against the full
            // registry id, such as "minecraft:stone".
            String filter = Values.optString(args, 0, "count", null);
            // Kept as a long so large inventories cannot overflow before the conversion to double.
            long total = 0;
            for (int slot = 0; slot < handler.getSlots(); slot++) {
                ItemStack stack = handler.getStackInSlot(slot);
                if (!stack.isEmpty() && (filter == null || itemId(stack).equals(filter))) {
                    total += stack.getCount();
                }
            }
            return (double) total;
        });
    }

    // tank

    private static void tank(Methods m) {
        // Returns one entry per tank in index order, with empty tanks included so positions match
        // tank indices.
        m.fn("tanks", (ctx, args) -> {
            DeviceAdapters.Location at = m.at();
            IFluidHandler handler = at.level().getCapability(
                    Capabilities.FluidHandler.BLOCK, at.pos(), at.face());
            if (handler == null) {
                throw new VmError("not a tank anymore");
            }
            // Charged per tank, like list charges per slot.
            ctx.charge(handler.getTanks());
            VmTable list = new VmTable();
            for (int tank = 0; tank < handler.getTanks(); tank++) {
                FluidStack fluid = handler.getFluidInTank(tank);
                VmTable t = new VmTable();
                // An empty tank gives a nil fluid name and an amount of 0, but still reports its
                // capacity.
                t.set("fluid", fluid.isEmpty() ? null
                        : BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
                t.set("amount", (double) fluid.getAmount());
                t.set("capacity", (double) handler.getTankCapacity(tank));
                list.append(t);
            }
            return list;
        });
    }

    // energy

    private static IEnergyStorage energyStorage(Methods m) {
        // Looked up again on each call, so a removed block gives this error instead of stale
        // values.
        DeviceAdapters.Location at = m.at();
        IEnergyStorage storage = at.level().getCapability(
                Capabilities.EnergyStorage.BLOCK, at.pos(), at.face());
        if (storage == null) {
            throw new VmError("not an energy storage anymore");
        }
        return storage;
    }

    private static void energy(Methods m) {
        // Both values are converted to double because the VM has only one number type.
        m.fn("energy", (ctx, args) -> (double) energyStorage(m).getEnergyStored());
        m.fn("energy_capacity", (ctx, args) -> (double) energyStorage(m).getMaxEnergyStored());
    }
}
