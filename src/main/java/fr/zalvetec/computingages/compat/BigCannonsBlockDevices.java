/*
 * Exposes Create Big Cannons blocks to the computer as devices. Each entry in all() pairs a
 * block-entity class name with a builder that adds named functions to that block's Methods table.
 * Most functions read the live block entity through reflective calls or fields each time they are
 * invoked, so results follow the block's current state. Fuze edits are checked immediately but
 * written later through ModBlock.defer. Tracer spacing is written directly. The MAX_ constants cap
 * the numeric arguments passed to Methods.clamped.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.piston.LinearActuatorBlockEntity;
import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.List;

import net.minecraft.core.Direction;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/**
 * Create Big Cannons block devices: breeches, the cannon loader, the drill,
 * the cast, shells, big cartridges and autocannon ammo containers, reached
 * through {@link ModReflection}.
 */
public final class BigCannonsBlockDevices {

    /**
     * Package prefix shared by every reflected class name below; FUZES extends it for fuze item
     * classes.
     */
    private static final String CBC = "rbasamoyai.createbigcannons.";
    private static final String FUZES = CBC + "munitions.fuzes.";
    private static final ModReflection R = new ModReflection("Create Big Cannons");

    /**
     * Upper bounds for setter arguments: fuze time and delay are in ticks, and distance is in
     * blocks. Every setter uses 1 as the lower bound.
     */
    private static final int MAX_FUZE_TIME = 495;
    private static final int MAX_FUZE_DELAY = 100;
    private static final int MAX_FUZE_DISTANCE = 32;
    private static final int MAX_TRACER_SPACING = 6;

    private BigCannonsBlockDevices() {}

    public static List<Device> all() {
        // Returning an empty list means no class names are looked up when the mod is absent.
        if (!BigCannonsDevices.installed()) return List.of();
        return List.of(
                ModBlock.device("sliding_breech", CBC + "cannons.big_cannons.breeches.sliding_breech.SlidingBreechBlockEntity",
                        "sliding breech", BigCannonsBlockDevices::slidingBreech),
                ModBlock.device("screw_breech", CBC + "cannons.big_cannons.breeches.screw_breech.ScrewBreechBlockEntity",
                        "screw breech", BigCannonsBlockDevices::screwBreech),
                ModBlock.device("cannon_loader", CBC + "cannon_loading.CannonLoaderBlockEntity",
                        "cannon loader", BigCannonsBlockDevices::poleMover),
                ModBlock.device("cannon_drill", CBC + "crafting.boring.AbstractCannonDrillBlockEntity",
                        "cannon drill", BigCannonsBlockDevices::drill),
                ModBlock.device("cannon_cast", CBC + "crafting.casting.AbstractCannonCastBlockEntity",
                        "cannon cast", BigCannonsBlockDevices::cast),
                ModBlock.device("shell", CBC + "munitions.big_cannon.FuzedBlockEntity",
                        "shell", BigCannonsBlockDevices::shell),
                ModBlock.device("big_cartridge",
                        CBC + "munitions.big_cannon.propellant.BigCartridgeBlockEntity",
                        "big cartridge", BigCannonsBlockDevices::cartridge),
                ModBlock.device("autocannon_ammo_container",
                        CBC + "munitions.autocannon.ammo_container.AutocannonAmmoContainerBlockEntity",
                        "autocannon ammo container", BigCannonsBlockDevices::ammoContainer));
    }

    /* ------------------------------------------------------------ breech */

    /** Open progress: 0 = closed, 1 = fully open. */
    private static Double openProgress(ModBlock b) {
        // Calls getRenderedBlockOffset with the argument 0f, and ModReflection.number turns the
        // result into a Double.
        return ModReflection.number(R.call(b.be(), "getRenderedBlockOffset", 0f));
    }

    private static String openState(double progress) {
        // Out-of-range values still map to an end state. For example, -0.1 gives "closed", 0.4
        // gives "partial" and 1.2 gives "open".
        if (progress <= 0) return "closed";
        if (progress >= 1) return "open";
        return "partial";
    }

    private static void slidingBreech(ModBlock b) {
        Methods m = b.m();
        m.fn("progress", (ctx, args) -> openProgress(b));
        m.fn("state", (ctx, args) -> openState(openProgress(b)));
        // Reports blocked whenever canClose yields anything but Boolean.TRUE, so a false or null
        // result both count as blocked.
        m.fn("blocked", (ctx, args) -> !Boolean.TRUE.equals(R.call(b.be(), "canClose")));
    }

    /**
     * Unlike the sliding breech, the screw breech offers no blocked function.
     */
    private static void screwBreech(ModBlock b) {
        Methods m = b.m();
        m.fn("progress", (ctx, args) -> openProgress(b));
        m.fn("state", (ctx, args) -> openState(openProgress(b)));
    }

    /* ------------------------------------------------------------ loader */

    /** Cannon loader. */
    private static void poleMover(ModBlock b) {
        Methods m = b.m();
        m.fn("extension", (ctx, args) ->
                ModReflection.number(actuator(b).offset));
        // Reports the actuator's running field as it stands at the time of the call.
        m.fn("moving", (ctx, args) -> actuator(b).running);
        m.fn("problem", (ctx, args) -> {
            // Only an AssemblyException yields text, namely its component's string. Any other
            // value, including null, makes problem return null.
            Object exception = R.call(b.be(), "getLastAssemblyException");
            return exception instanceof AssemblyException e
                    ? e.component.getString() : null;
        });
    }

    /** The loader and the drill are linear actuators. */
    private static LinearActuatorBlockEntity actuator(ModBlock b) {
        // Both loader and drill functions go through this check, so a block entity that is not a
        // linear actuator raises a VmError naming the device.
        if (b.be() instanceof LinearActuatorBlockEntity actuator) return actuator;
        throw new VmError("this version of Create Big Cannons has no " + b.what());
    }

    /* ------------------------------------------------ AbstractCannonDrill */

    private static void drill(ModBlock b) {
        Methods m = b.m();
        // Any nonzero boreSpeed counts as boring, negative values included. A non-Number field
        // fails on the cast.
        m.fn("boring", (ctx, args) ->
                ((Number) R.get(b.be(), "boreSpeed")).floatValue() != 0);
        m.fn("problem", (ctx, args) ->
                switch (ModBlock.name(R.get(b.be(), "failureReason"))) {
                    case "dryBore" -> "dry_bore";
                    case "tooWeak" -> "too_weak";
                    case null, default -> null;
                });
        m.fn("extension", (ctx, args) -> ModReflection.number(actuator(b).offset));
        m.fn("moving", (ctx, args) -> actuator(b).running);
        // A null face makes tanks try every direction.
        m.fn("tanks", (ctx, args) -> tanks(b, null));
    }

    /* --------------------------------------- AbstractCannonCastBlockEntity */

    private static void cast(ModBlock b) {
        Methods m = b.m();
        m.fn("progress", (ctx, args) ->
                ModReflection.number(R.call(castController(b), "getCastingState")));
        m.fn("problem", (ctx, args) -> {
            Object error = R.get(castController(b), "invalidCastingError");
            // Reaches the text through two steps, the error and then its getMessage result. A null
            // at either step, or a message that is not a Component, gives null.
            Object message = error == null ? null : R.call(error, "getMessage");
            return message instanceof Component c ? c.getString() : null;
        });
        // The cast's fluid handler is looked up from the UP side only.
        m.fn("tanks", (ctx, args) -> tanks(b, Direction.UP));
    }

    private static Object castController(ModBlock b) {
        // A null controller raises a VmError instead of passing null into the later reflective
        // calls.
        Object controller = R.call(b.be(), "getControllerBE");
        if (controller == null) throw new VmError("cannon cast not ready");
        return controller;
    }

    /* ---------------------------------------------------- fluid handlers */

    private static VmTable tanks(ModBlock b, Direction face) {
        BlockEntity be = b.be();
        Level level = be.getLevel();
        IFluidHandler handler = null;
        // Keeps the first non-null fluid handler found in Direction order. Later sides are skipped
        // once one is found. A null level leaves the handler null and the result empty.
        for (Direction side : face == null ? Direction.values() : new Direction[] { face }) {
            if (handler == null && level != null) {
                handler = level.getCapability(Capabilities.FluidHandler.BLOCK,
                        be.getBlockPos(), side);
            }
        }
        VmTable list = new VmTable();
        // Adds one table per tank. For example, a handler with 2 tanks gives two entries, and an
        // empty tank still appears with fluid nil and amount 0.
        for (int tank = 0; handler != null && tank < handler.getTanks(); tank++) {
            FluidStack fluid = handler.getFluidInTank(tank);
            VmTable t = new VmTable();
            t.set("fluid", fluid.isEmpty() ? null
                    : BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
            // Amount and capacity are passed as doubles, as every numeric result in this class is.
            t.set("amount", (double) fluid.getAmount());
            t.set("capacity", (double) handler.getTankCapacity(tank));
            list.append(t);
        }
        return list;
    }

    /* ----------------------------------------------------------- shells */

    private static final String FUZE_TIME = "fuze_timer";

    @SuppressWarnings("unchecked")
    private static DataComponentType<Integer> component(String id) {
        // The unchecked cast assumes the component holds an Integer. Callers treat a null lookup
        // as the component being absent.
        return (DataComponentType<Integer>) BuiltInRegistries.DATA_COMPONENT_TYPE.get(
                ResourceLocation.fromNamespaceAndPath("createbigcannons", id));
    }

    private static void shell(ModBlock b) {
        Methods m = b.m();
        m.fn("fuze", (ctx, args) -> {
            ItemStack fuze = fuze(b.be());
            // A shell with no fuze returns null rather than an empty table.
            if (fuze.isEmpty()) return null;
            VmTable t = new VmTable();
            t.set("name", BuiltInRegistries.ITEM.getKey(fuze.getItem()).toString());
            t.set("display", fuze.getHoverName().getString());
            DataComponentType<Integer> timer = component(FUZE_TIME);
            DataComponentType<Integer> distance = component("detonation_distance");
            // Time is reported only when the stack carries the timer component. Distance is
            // reported only for proximity fuzes and defaults to 1 when unset.
            if (timer != null && fuze.has(timer))
                t.set("time", (double) fuze.get(timer));
            if (distance != null && ModReflection.isA(fuze.getItem(),
                    FUZES + "ProximityFuzeItem"))
                t.set("distance", (double) fuze.getOrDefault(distance, 1));
            return t;
        });
        m.fn("set_fuze_time", (ctx, args) -> {
            ItemStack fuze = fuze(b.be());
            int max;
            // The cap depends on the fuze class: 495 ticks for timed fuzes, and 100 for delayed
            // impact or delayed inertia fuzes. For instance, asking 600 on a timed fuze is limited
            // by Methods.clamped to at most 495.
            if (ModReflection.isA(fuze.getItem(), FUZES + "TimedFuzeItem"))
                max = MAX_FUZE_TIME;
            else if (ModReflection.isA(fuze.getItem(), FUZES + "DelayedImpactFuzeItem")
                    || ModReflection.isA(fuze.getItem(), FUZES + "DelayedInertiaFuzeItem"))
                max = MAX_FUZE_DELAY;
            else throw new VmError("the shell has no timed or delayed fuze");
            int ticks = Methods.clamped(args, 0, "set_fuze_time", 1, max);
            setFuze(b, FUZE_TIME, ticks);
            // Returns the clamped value straight away, before the deferred write has happened.
            return (double) ticks;
        });
        m.fn("set_fuze_distance", (ctx, args) -> {
            // The fuze type is checked at call time. The deferred write later only checks that
            // some fuze is still present.
            if (!ModReflection.isA(fuze(b.be()).getItem(),
                    FUZES + "ProximityFuzeItem"))
                throw new VmError("the shell has no proximity fuze");
            int blocks = Methods.clamped(args, 0, "set_fuze_distance", 1, MAX_FUZE_DISTANCE);
            setFuze(b, "detonation_distance", blocks);
            return (double) blocks;
        });
        m.fn("tracer", (ctx, args) -> {
            // Whether a non-empty tracer is fitted.
            Object tracer = R.call(b.be(), "getTracer");
            return tracer instanceof ItemStack s && !s.isEmpty();
        });
    }

    private static ItemStack fuze(BlockEntity be) {
        // A result that is not an ItemStack, including null, becomes ItemStack.EMPTY, so callers
        // never receive null.
        return R.call(be, "getFuze") instanceof ItemStack fuze ? fuze : ItemStack.EMPTY;
    }

    /** Write a fuze component on the live stack and push it back. */
    private static void setFuze(ModBlock b, String component, int value) {
        DataComponentType<Integer> type = component(component);
        // The component is resolved before deferring, so a missing component fails at call time
        // instead of inside the deferred action.
        if (type == null) throw new VmError("this version of Create Big Cannons has no " + component);
        // The deferred action is keyed by the component id and receives the block entity at the
        // time it runs.
        b.defer(component, be -> {
            ItemStack fuze = fuze(be);
            // The fuze may have been removed before the deferred action runs; in that case nothing
            // is written.
            if (fuze.isEmpty()) return;
            fuze.set(type, value);
            // Sets the modified stack back through setFuze, then notifyUpdate is called on synced
            // block entities.
            R.call(be, "setFuze", fuze);
            if (be instanceof SyncedBlockEntity synced) synced.notifyUpdate();
        });
    }

    /* ------------------------------------------------- cartridge & storage */

    private static void cartridge(ModBlock b) {
        Methods m = b.m();
        // The charge count comes from getPower on the block entity.
        m.fn("charges", (ctx, args) -> ModReflection.number(R.call(b.be(), "getPower")));
        m.fn("max_charges", (ctx, args) -> ModReflection.number(
                R.call(b.be().getBlockState().getBlock(), "getMaximumPowerLevels")));
        m.fn("damp", (ctx, args) -> Boolean.TRUE.equals(
                ModReflection.property(b.be().getBlockState(), "damp")));
    }

    private static void ammoContainer(ModBlock b) {
        Methods m = b.m();
        m.fn("tracer_spacing", (ctx, args) -> ModReflection.number(R.call(b.be(), "getSpacing")));
        m.fn("set_tracer_spacing", (ctx, args) -> {
            int spacing = Methods.clamped(args, 0, "set_tracer_spacing", 1, MAX_TRACER_SPACING);
            BlockEntity be = b.be();
            // Takes the clamped spacing, from 1 to 6, and then calls setChanged.
            R.call(be, "setSpacing", spacing);
            be.setChanged();
            return (double) spacing;
        });
    }
}
