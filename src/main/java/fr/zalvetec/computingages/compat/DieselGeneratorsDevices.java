/*
 * Exposes the machines of the Create: Diesel Generators mod as computer devices, reading and
 * writing their block entities through reflection. all() returns one descriptor per machine only
 * when the mod is loaded, each pairing a block id and a block-entity class name with a method that
 * registers named functions on that block's Methods. Each function fetches the block entity again
 * on every call through b.be(), and reaches a controller or bottom tank first when the machine is
 * a multiblock. Values come back as numbers, strings, booleans or VmTables, and failures surface
 * as VmError. Writes either set reflected fields directly or are handed to b.defer.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.kinetics.base.GeneratingKineticBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.foundation.blockEntity.behaviour.fluid.SmartFluidTankBehaviour;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.List;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.data.Pair;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;

/**
 * Device drivers for Create: Diesel Generators. Each machine is bound by the
 * qualified class name of its block entity, and its state is read through
 * reflection.
 */
public final class DieselGeneratorsDevices {

    /**
     * Mod id passed to ModList.isLoaded; all() exposes nothing unless a mod with this id is
     * loaded.
     */
    public static final String MOD = "createdieselgenerators";

    /**
     * Package prefix joined to each relative class name in all(), as in CDG +
     * "burner.BurnerBlockEntity".
     */
    private static final String CDG = "com.jesz.createdieselgenerators.content.";
    /**
     * One reflection helper shared by every call, get and set in this class, built with the mod's
     * display name.
     */
    private static final ModReflection R = new ModReflection("Create: Diesel Generators");

    /** Turret pitch range, degrees up / down. */
    private static final int TURRET_UP = -50, TURRET_DOWN = 11;
    /** How close to its target the turret counts as on target, in degrees. */
    private static final float ON_TARGET = 2f;

    /**
     * Picks the branches engine() takes: NORMAL and MODULAR are used directly as generating
     * kinetic block entities, while HUGE reads its speed and stress through a separate shaft.
     */
    private enum Kind { NORMAL, MODULAR, HUGE }

    private DieselGeneratorsDevices() {
    }

    public static boolean installed() {
        ModList mods = ModList.get();
        // A null mod list counts as not installed.
        return mods != null && mods.isLoaded(MOD);
    }

    /** Device descriptors for every exposed machine. Empty when the mod is absent. */
    public static List<Device> all() {
        if (!installed()) {
            return List.of();
        }
        return List.of(
                ModBlock.device("diesel_engine", CDG + "diesel_engine.normal.DieselEngineBlockEntity",
                        "diesel engine", b -> engine(b, Kind.NORMAL)),
                ModBlock.device("modular_diesel_engine",
                        CDG + "diesel_engine.modular.ModularDieselEngineBlockEntity",
                        "modular diesel engine", b -> engine(b, Kind.MODULAR)),
                ModBlock.device("huge_diesel_engine", CDG + "diesel_engine.huge.HugeDieselEngineBlockEntity",
                        "huge diesel engine", b -> engine(b, Kind.HUGE)),
                ModBlock.device("burner", CDG + "burner.BurnerBlockEntity",
                        "burner", DieselGeneratorsDevices::burner),
                ModBlock.device("basin_lid", CDG + "basin_lid.BasinLidBlockEntity",
                        "basin lid", DieselGeneratorsDevices::basinLid),
                ModBlock.device("bulk_fermenter", CDG + "bulk_fermenter.BulkFermenterBlockEntity",
                        "bulk fermenter", DieselGeneratorsDevices::fermenter),
                ModBlock.device("distillation_tank", CDG + "distillation.DistillationTankBlockEntity",
                        "distillation tank", DieselGeneratorsDevices::distillation),
                ModBlock.device("pumpjack_hole", CDG + "pumpjack.PumpjackHoleBlockEntity",
                        "pumpjack hole", DieselGeneratorsDevices::pumpjackHole),
                ModBlock.device("chemical_turret", CDG + "turret.ChemicalTurretBlockEntity",
                        "chemical turret", DieselGeneratorsDevices::turret));
    }

    /**
     * The common {fluid, amount, capacity} shape of an IFluidTank.
     */
    private static VmTable tank(Object tank) {
        // Anything that is not an IFluidTank, null included, fails the call with a VmError instead
        // of returning a partial table.
        if (!(tank instanceof IFluidTank fluids)) {
            throw new VmError("this version of Create: Diesel Generators has no such tank");
        }
        FluidStack fluid = fluids.getFluid();
        VmTable t = new VmTable();
        // An empty stack reports fluid as null rather than a registry key, so an empty tank gives
        // fluid null, amount 0 and its capacity.
        t.set("fluid", fluid.isEmpty() ? null : BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString());
        t.set("amount", (double) fluid.getAmount());
        t.set("capacity", (double) fluids.getCapacity());
        return t;
    }

    /** A blaze-burner HeatLevel by its serialized name, NONE for anything else. */
    private static String heat(Object level) {
        // Null or any value of another type falls back to the NONE level's name, so callers always
        // get a string.
        return level instanceof BlazeBurnerBlock.HeatLevel heat
                ? heat.getSerializedName()
                : BlazeBurnerBlock.HeatLevel.NONE.getSerializedName();
    }

    /**
     * The engine block entity; for the modular engine, its controller.
     */
    private static BlockEntity engineOf(ModBlock b, Kind kind) {
        BlockEntity be = b.be();
        if (kind != Kind.MODULAR) {
            return be;
        }
        // A null or non-BlockEntity controller means the multiblock is not assembled, which fails
        // the call.
        if (R.call(be, "getControllerBE") instanceof BlockEntity controller) {
            return controller;
        }
        throw new VmError("the modular diesel engine is not formed");
    }

    /** The huge engine's shaft, or null when not connected. */
    private static GeneratingKineticBlockEntity shaft(BlockEntity huge) {
        // Huge-engine callers treat a null shaft as not generating, giving 0 speed and 0 stress.
        return R.call(huge, "getShaft") instanceof GeneratingKineticBlockEntity shaft ? shaft : null;
    }

    private static float floatOf(Object value) {
        return value instanceof Number n ? n.floatValue() : 0f;
    }

    private static boolean running(BlockEntity engine, Kind kind) {
        // A huge engine runs only when it is enabled, its throttle is above zero, a shaft is
        // attached and it is not overstressed; all four must hold.
        if (kind == Kind.HUGE) {
            return Boolean.TRUE.equals(R.call(engine, "enabled"))
                    && floatOf(R.call(engine, "getThrottle")) > 0
                    && shaft(engine) != null
                    && !Boolean.TRUE.equals(R.get(engine, "overStressed"));
        }
        // Other kinds run when their generated speed is non-zero and the network is not
        // overstressed.
        return engine instanceof KineticBlockEntity kinetic
                && ((GeneratingKineticBlockEntity) kinetic).getGeneratedSpeed() != 0 && !kinetic.isOverStressed();
    }

    private static void engine(ModBlock b, Kind kind) {
        Methods m = b.m();
        // Each function resolves engineOf again on every call, so a modular engine formed or
        // broken between calls is seen at once.
        m.fn("active", (ctx, a) -> running(engineOf(b, kind), kind));
        m.fn("fuel", (ctx, a) -> tank(R.call(engineOf(b, kind), "getTank")));
        m.fn("throttle", (ctx, a) -> ModReflection.number(R.call(engineOf(b, kind), "getThrottle")));
        m.fn("fuel_consumption", (ctx, a) -> {
            BlockEntity engine = engineOf(b, kind);
            // Burning is judged per kind: NORMAL needs enabled and not overstressed, MODULAR only
            // not overstressed, HUGE reuses running().
            boolean burning = switch (kind) {
                case NORMAL -> Boolean.TRUE.equals(R.call(engine, "enabled"))
                        && !((KineticBlockEntity) engine).isOverStressed();
                case MODULAR -> !((KineticBlockEntity) engine).isOverStressed();
                case HUGE -> running(engine, kind);
            };
            if (!burning) {
                return 0d;
            }
            // The rate is scaled by 20; for example burn rate 0.5 at fuel throttle 1 gives 10, and
            // a modular engine of height 3 then reports 30.
            float rate = floatOf(R.call(engine, "getFuelBurnRate"))
                    * floatOf(R.call(engine, "getFuelThrottle")) * 20f;
            return ModReflection.number(kind == Kind.MODULAR
                    ? rate * ((Number) R.call(engine, "getHeight")).intValue()
                    : rate);
        });
        m.fn("generated_speed", (ctx, a) -> {
            BlockEntity engine = engineOf(b, kind);
            if (kind != Kind.HUGE) {   // these two are generating kinetic block entities
                return ModReflection.number(((GeneratingKineticBlockEntity) engine).getGeneratedSpeed());
            }
            GeneratingKineticBlockEntity shaft = shaft(engine);
            // A huge engine reports 0 unless a shaft is attached and running() holds.
            return shaft != null && running(engine, kind) ? ModReflection.number(shaft.getGeneratedSpeed()) : 0d;
        });
        m.fn("stress_capacity", (ctx, a) -> {
            BlockEntity engine = engineOf(b, kind);
            if (kind != Kind.HUGE) {
                GeneratingKineticBlockEntity kinetic = (GeneratingKineticBlockEntity) engine;
                // Capacity per unit of speed times the absolute speed, so reverse rotation stays
                // positive; for example 8 × 64 gives 512.
                return ModReflection.number(kinetic.calculateAddedStressCapacity()
                        * Math.abs(kinetic.getGeneratedSpeed()));
            }
            GeneratingKineticBlockEntity shaft = shaft(engine);
            // The shaft lists its engines as pairs of position and a couple of two numbers; the
            // entry at this engine's position yields their product, and no match gives 0.
            if (shaft != null && R.get(shaft, "engines") instanceof List<?> engines) {
                for (Object entry : engines) {
                    if (entry instanceof Pair<?, ?> pair && engine.getBlockPos().equals(pair.getFirst())
                            && pair.getSecond() instanceof Couple<?> stress) {
                        return ModReflection.number(floatOf(stress.getFirst()) * floatOf(stress.getSecond()));
                    }
                }
            }
            return 0d;
        });
        // Reads the movementDirection value box of the bound block itself, not of a modular
        // controller.
        m.fn("direction", (ctx, a) -> ModBlock.rotation(R.valueBox(b.be(), "movementDirection").getValue()));
        m.fn("set_direction", (ctx, a) -> {
            // The argument is checked now so bad input fails the call; the write goes to b.defer
            // under the key "direction" and the function returns null without waiting for it.
            int value = ModBlock.rotation(a, 0, "set_direction");
            b.defer("direction", be -> R.valueBox(be, "movementDirection").setValue(value));
            return null;
        });
        m.fn("upgrade", (ctx, a) -> {
            Object upgrade = R.call(engineOf(b, kind), "getUpgrade");
            // The upgrade is recognised by simple class name; no upgrade becomes an empty name, so
            // it and any other class yield null.
            String name = upgrade == null ? "" : upgrade.getClass().getSimpleName();
            return name.equals("SilencerUpgrade") ? "silencer"
                    : name.equals("TurbochargerUpgrade") ? "turbocharger" : null;
        });
    }

    private static void burner(ModBlock b) {
        Methods m = b.m();
        // Heat and lit come from block-state properties, while valve and signal are block-entity
        // fields.
        m.fn("heat", (ctx, a) -> heat(ModReflection.property(b.be().getBlockState(), "blaze")));
        m.fn("lit", (ctx, a) -> Boolean.TRUE.equals(ModReflection.property(b.be().getBlockState(), "lit")));
        m.fn("valve", (ctx, a) -> ModReflection.number(R.get(b.be(), "valveState")));
        m.fn("signal", (ctx, a) -> ModReflection.number(R.get(b.be(), "redstonePower")));
    }

    private static void basinLid(ModBlock b) {
        Methods m = b.m();
        m.fn("running", (ctx, a) -> Boolean.TRUE.equals(R.get(b.be(), "running")));
        m.fn("progress", (ctx, a) -> {
            BlockEntity be = b.be();
            return Boolean.TRUE.equals(R.get(be, "running"))
                    ? ModReflection.number(Mth.clamp(1f - floatOf(R.get(be, "progress")), 0f, 1f)) : 0d;
        });
        m.fn("open", (ctx, a) -> Boolean.TRUE.equals(ModReflection.property(b.be().getBlockState(), "open")));
        m.fn("set_open", (ctx, a) -> {
            // The boolean is checked on the call; the block-state change itself runs later through
            // b.defer.
            boolean open = Values.checkBoolean(a, 0, "set_open");
            b.defer("open", be -> {
                BlockState state = be.getBlockState();
                Level level = be.getLevel();
                // Only changes the block when the property differs, so repeated set_open calls
                // cause no extra block updates; flag 3 notifies neighbours and sends the change to
                // clients.
                if (level != null && !Boolean.valueOf(open).equals(ModReflection.property(state, "open"))) {
                    level.setBlock(be.getBlockPos(), ModReflection.with(state, "open", open), 3);
                }
            });
            return null;
        });
    }

    private static void fermenter(ModBlock b) {
        Methods m = b.m();
        m.fn("running", (ctx, a) -> {
            Object controller = controller(b, "bulk fermenter");
            // Running needs a non-negative processing time and a recipe, the same test that
            // progress uses.
            return ((Number) R.get(controller, "processingTime")).intValue() >= 0
                    && R.call(controller, "getRecipe") != null;
        });
        m.fn("progress", (ctx, a) -> {
            Object controller = controller(b, "bulk fermenter");
            int left = ((Number) R.get(controller, "processingTime")).intValue();
            if (left < 0 || !(R.call(controller, "getRecipe") instanceof ProcessingRecipe<?, ?> recipe)) {
                return 0d;
            }
            int total = recipe.getProcessingDuration();
            // Progress is 1 minus time left over total duration, e.g. 30 left of 120 gives 0.75; a
            // zero duration returns 0 instead of dividing.
            return total > 0 ? ModReflection.number(Mth.clamp(1d - (double) left / total, 0d, 1d)) : 0d;
        });
        m.fn("heat", (ctx, a) -> heat(R.get(controller(b, "bulk fermenter"), "highestHeatLevel")));
    }

    /**
     * Shared by the fermenter and the distillation tank; unlike engineOf, any non-null controller
     * is accepted.
     */
    private static Object controller(ModBlock b, String what) {
        Object controller = R.call(b.be(), "getControllerBE");
        if (controller == null) {
            throw new VmError("the " + what + " is not formed");
        }
        return controller;
    }

    private static void distillation(ModBlock b) {
        Methods m = b.m();
        m.fn("running", (ctx, a) -> {
            Object bottom = bottom(b);
            // Running needs a processing time above -1 and a current recipe, matching the test in
            // progress.
            return ((Number) R.get(bottom, "processingTime")).intValue() > -1 && R.get(bottom, "currentRecipe") != null;
        });
        m.fn("progress", (ctx, a) -> {
            Object bottom = bottom(b);
            boolean running = ((Number) R.get(bottom, "processingTime")).intValue() > -1
                    && R.get(bottom, "currentRecipe") != null;
            // Same shape as the basin lid: 1 minus the progress field, clamped to 0..1, and 0 when
            // not running.
            return running
                    ? ModReflection.number(Mth.clamp(1f - floatOf(R.get(bottom, "progress")), 0f, 1f)) : 0d;
        });
        // Heat and the full flag are read from the bottom tank, reached through bottom().
        m.fn("heat", (ctx, a) -> heat(R.call(bottom(b), "getHeat")));
        m.fn("full", (ctx, a) -> Boolean.TRUE.equals(R.get(bottom(b), "tanksFull")));
    }

    /** Walks down the stacked tank controllers to the bottom one. */
    private static Object bottom(ModBlock b) {
        Object controller = controller(b, "distillation tank");
        int layers = 0;
        // Each pass steps one block below the current controller and takes that block entity's
        // controller, until one reports it is the bottom.
        while (!Boolean.TRUE.equals(R.call(controller, "isBottom"))) {
            BlockEntity layer = (BlockEntity) controller;
            Level level = layer.getLevel();
            BlockPos below = layer.getBlockPos().below();
            // Stops with an error when the count passes the level height, the block below is
            // unloaded or has no block entity, so a broken stack cannot loop forever.
            if (layers > level.getHeight() || !level.isLoaded(below)
                    || level.getBlockEntity(below) == null) {
                throw new VmError("the distillation tank is not formed");
            }
            controller = R.call(level.getBlockEntity(below), "getControllerBE");
            if (controller == null) {
                throw new VmError("the distillation tank is not formed");
            }
            layers++;
        }
        return controller;
    }

    private static void pumpjackHole(ModBlock b) {
        Methods m = b.m();
        m.fn("oil", (ctx, a) -> {
            BlockEntity be = b.be();
            // Returns null until the hole's started flag is set.
            if (!Boolean.TRUE.equals(R.get(be, "started"))) {
                return null;
            }
            int oil = ((Number) R.get(be, "oilAmount")).intValue();
            // Integer.MAX_VALUE is reported as positive infinity rather than as that number.
            return oil == Integer.MAX_VALUE ? Double.POSITIVE_INFINITY : (double) oil;
        });
        m.fn("connected", (ctx, a) -> Boolean.TRUE.equals(R.get(b.be(), "valid")));
        m.fn("pipe_length", (ctx, a) -> ModReflection.number(R.get(b.be(), "pipeLength")));
        // Returns the primary tank's table, or null when the tank field is not a
        // SmartFluidTankBehaviour.
        m.fn("stored", (ctx, a) -> R.get(b.be(), "tank") instanceof SmartFluidTankBehaviour tank
                ? tank(tank.getPrimaryHandler()) : null);
    }

    private static void turret(ModBlock b) {
        Methods m = b.m();
        m.fn("horizontal_rotation", (ctx, a) -> ModReflection.number(R.get(b.be(), "targetedHorizontalRotation")));
        m.fn("vertical_rotation", (ctx, a) -> ModReflection.number(R.get(b.be(), "targetedVerticalRotation")));
        m.fn("set_horizontal_rotation", (ctx, a) -> {
            // Wraps any integer into 0..359, e.g. -90 becomes 270 and 450 becomes 90.
            int angle = Math.floorMod(Values.checkInt(a, 0, "set_horizontal_rotation"), 360);
            BlockEntity be = b.be();
            R.set(be, "targetedHorizontalRotation", (float) angle);
            // The sync field is set right after the target, as in every turret write here.
            R.set(be, "sync", true);
            return null;
        });
        m.fn("set_vertical_rotation", (ctx, a) -> {
            // The pitch is limited to the range between TURRET_UP and TURRET_DOWN.
            int angle = Methods.clamped(a, 0, "set_vertical_rotation", TURRET_UP, TURRET_DOWN);
            BlockEntity be = b.be();
            R.set(be, "targetedVerticalRotation", (float) angle);
            R.set(be, "sync", true);
            return null;
        });
        // Requests a shot; reports whether the turret can spray right now.
        m.fn("spray", (ctx, a) -> {
            BlockEntity be = b.be();
            // The shot flag is set whatever the result; the return value only reports a non-zero
            // kinetic speed and a non-empty tank.
            R.set(be, "shootNextTick", true);
            R.set(be, "sync", true);
            Object tankValue = R.get(be, "tank");
            // A tank field that is missing or of another type counts as empty.
            boolean empty = !(tankValue instanceof SmartFluidTankBehaviour tank) || tank.isEmpty();
            return be instanceof KineticBlockEntity kinetic
                    && kinetic.getSpeed() != 0 && !empty;
        });
        m.fn("on_target", (ctx, a) -> {
            BlockEntity be = b.be();
            // Yaw difference is taken modulo 360 and accepted near 0 or near 360, so target 359
            // against current 1 gives 358, which counts as on target; pitch is not wrapped.
            float yaw = Math.abs(floatOf(R.get(be, "targetedHorizontalRotation"))
                    - floatOf(R.get(be, "horizontalRotation"))) % 360f;
            float pitch = Math.abs(floatOf(R.get(be, "targetedVerticalRotation"))
                    - floatOf(R.get(be, "verticalRotation")));
            return (yaw <= ON_TARGET || yaw >= 360f - ON_TARGET) && pitch <= ON_TARGET;
        });
        // Controlled when either a controlling player or a controlling entity is set.
        m.fn("controlled", (ctx, a) -> R.get(b.be(), "controllingPlayer") != null
                || R.get(b.be(), "controllingEntity") != null);
    }
}
