/*
 * Registers the Create Crafts & Additions blocks as computer devices when that mod is loaded,
 * giving each one a set of named script functions. Each block entity class is named by a string,
 * and its methods, fields and config values are reached by name through the shared R helper. Reads
 * run at once on the current block entity. Most writes are checked and clamped at call time, then
 * handed to the block's defer so that only plain values are captured. The digital adapter also
 * reads Create blocks on a chosen side, through side and neighbour, and reuses the electric
 * motor's static duration helpers.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.bearing.MechanicalBearingBlockEntity;
import com.simibubi.create.content.contraptions.elevator.ElevatorColumn;
import com.simibubi.create.content.contraptions.elevator.ElevatorContactBlock;
import com.simibubi.create.content.contraptions.elevator.ElevatorContraption;
import com.simibubi.create.content.contraptions.elevator.ElevatorPulleyBlockEntity;
import com.simibubi.create.content.contraptions.piston.MechanicalPistonBlockEntity;
import com.simibubi.create.content.contraptions.pulley.PulleyBlockEntity;
import com.simibubi.create.content.fluids.hosePulley.HosePulleyBlockEntity;
import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.infrastructure.config.AllConfigs;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;

import java.util.List;
import java.util.Locale;
import java.util.Objects;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.data.IntAttached;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.energy.IEnergyStorage;

/**
 * Devices provided by <b>Create Crafts &amp; Additions</b>: the electric motor, the
 * servo motor, the accumulator, the energy interface, the redstone relay, the digital adapter,
 * the electric pump and the liquid blaze burner, each with its own method list.
 */
public final class CraftsAdditionsDevices {

    /**
     * Mod id checked by installed(); without it all() builds no devices and no Crafts & Additions
     * class name is used.
     */
    public static final String MOD = "createaddition";

    /**
     * Package prefix joined with each block's sub-path to form the class names handed to
     * ModBlock.device.
     */
    private static final String BLOCKS = "com.mrh0.createaddition.blocks.";
    /**
     * Name of the config class that R.config reads for the speed ranges and the energy transfer
     * limits.
     */
    private static final String CONFIG = "com.mrh0.createaddition.config.CommonConfig";
    /**
     * Electric motor class name, used for its device and also as the owner of the static duration
     * helpers that motorMove and duration call.
     */
    private static final String MOTOR = BLOCKS + "electric_motor.ElectricMotorBlockEntity";

    /**
     * One helper shared by every device here for calls, field reads and writes, and config lookups
     * by name.
     */
    private static final ModReflection R = new ModReflection("Create Crafts & Additions");

    /** Lines the digital adapter's screen holds. */
    private static final int LINES = 16;
    /**
     * Longer printed text keeps only its first 128 characters, so a 200-character string loses its
     * last 72.
     */
    private static final int LINE_LENGTH = 128;

    /** Bound on the amounts and speeds handed to the duration helpers. */
    private static final double MAX_DURATION_STEP = 1_000_000;

    /**
     * Static members only; the class is never instantiated.
     */
    private CraftsAdditionsDevices() {
    }

    /**
     * Returns false rather than failing when ModList.get() returns null.
     */
    public static boolean installed() {
        ModList mods = ModList.get();
        return mods != null && mods.isLoaded(MOD);
    }

    /**
     * When the mod is absent this returns an empty list, so none of the string class names below
     * is ever resolved. Each entry pairs a block id, a block entity class name, a display name and
     * the function that registers its methods.
     */
    public static List<Device> all() {
        if (!installed()) {
            return List.of();
        }
        return List.of(
                ModBlock.device("electric_motor", MOTOR, "electric motor",
                        CraftsAdditionsDevices::electricMotor),
                ModBlock.device("servo_motor", BLOCKS + "servo_motor.ServoMotorBlockEntity",
                        "servo motor", CraftsAdditionsDevices::servoMotor),
                ModBlock.device("modular_accumulator",
                        BLOCKS + "modular_accumulator.ModularAccumulatorBlockEntity",
                        "accumulator", CraftsAdditionsDevices::accumulator),
                ModBlock.device("portable_energy_interface",
                        BLOCKS + "portable_energy_interface.PortableEnergyInterfaceBlockEntity",
                        "portable energy interface", CraftsAdditionsDevices::energyInterface),
                ModBlock.device("redstone_relay",
                        BLOCKS + "redstone_relay.RedstoneRelayBlockEntity",
                        "redstone relay", CraftsAdditionsDevices::redstoneRelay),
                ModBlock.device("digital_adapter",
                        BLOCKS + "digital_adapter.DigitalAdapterBlockEntity",
                        "digital adapter", CraftsAdditionsDevices::digitalAdapter),
                ModBlock.device("electric_pump",
                        BLOCKS + "electric_pump.ElectricPumpBlockEntity",
                        "electric pump", CraftsAdditionsDevices::electricPump),
                ModBlock.device("liquid_blaze_burner",
                        BLOCKS + "liquid_blaze_burner.LiquidBlazeBurnerBlockEntity",
                        "liquid blaze burner", CraftsAdditionsDevices::liquidBlazeBurner));
    }

    /** The configured motor speed limit. */
    private static int motorRange(BlockEntity be) {
        // The config value is taken as a Number and truncated to int; motorSpeed uses it as a
        // symmetric bound.
        return ((Number) R.config(be, CONFIG, "ELECTRIC_MOTOR_RPM_RANGE")).intValue();
    }

    /** A requested speed, checked to be finite and clamped to the configured range. */
    private static float motorSpeed(BlockEntity be, double rpm, int argument, String fname) {
        // NaN must be rejected here, because Math.min and Math.max would pass NaN through the
        // clamp below unchanged.
        if (!Double.isFinite(rpm)) {
            throw new VmError("bad argument #" + argument + " to '" + fname
                    + "' (speed must be a finite number)");
        }
        int range = motorRange(be);
        // Example: with a range of 256, a request of 300 becomes 256 and one of -500 becomes -256.
        return (float) Math.max(-range, Math.min(range, rpm));
    }

    /**
     * Electric motor calls act on the block entity at once, unlike the servo's setters, which are
     * deferred.
     */
    private static void electricMotor(ModBlock b) {
        Methods m = b.m();
        m.fn("speed", (ctx, a) -> ModReflection.number(R.call(b.be(), "getRPM")));
        m.fn("set_speed", (ctx, a) -> {
            BlockEntity be = b.be();
            // The first script argument is checked and reported as argument #1 in motorSpeed's
            // error.
            R.call(be, "setRPM", motorSpeed(be, Values.checkNumber(a, 0, "set_speed"), 1, "set_speed"));
            return null;
        });
        m.fn("stop", (ctx, a) -> {
            // Stop writes zero directly, so it skips the range clamp.
            R.call(b.be(), "setRPM", 0f);
            return null;
        });
        // Boolean.TRUE.equals turns a null or non-boolean field value into false.
        m.fn("active", (ctx, a) -> Boolean.TRUE.equals(R.get(b.be(), "active")));
        m.fn("stress_capacity", (ctx, a) ->
                ModReflection.number(R.call(b.be(), "getGeneratedStress")));
        m.fn("energy_consumption", (ctx, a) ->
                ModReflection.number(R.call(b.be(), "getEnergyConsumption")));
        // Sets the speed if one is given and returns how long the move takes, in seconds.
        m.fn("rotate", (ctx, a) -> motorMove(b, a, "rotate", "getDurationAngle"));
        // Same as rotate but uses the distance helper; both share motorMove's checks and its speed
        // handling.
        m.fn("translate", (ctx, a) -> motorMove(b, a, "translate", "getDurationDistance"));
        // The configured energy transfer limits.
        m.fn("max_insert", (ctx, a) ->
                ModReflection.number(R.config(b.be(), CONFIG, "ELECTRIC_MOTOR_MAX_INPUT")));
        // Always 0; no config value is read for the motor's output.
        m.fn("max_extract", (ctx, a) -> 0d);
    }

    /**
     * Validates and bounds the amount, settles on a speed, then asks the motor class's static
     * helper for a duration in ticks and returns it in seconds.
     */
    private static Object motorMove(ModBlock b, Object[] a, String fname, String duration) {
        BlockEntity be = b.be();
        double amount = Values.checkNumber(a, 0, fname);
        if (!Double.isFinite(amount)) {
            throw new VmError("bad argument #1 to '" + fname + "' ("
                    + (fname.equals("rotate") ? "angle" : "distance") + " must be a finite number)");
        }
        // Example: 5,000,000 becomes 1,000,000 and -2,000,000 becomes -1,000,000, which keeps the
        // float cast and the helper's input bounded.
        amount = Math.max(-MAX_DURATION_STEP, Math.min(MAX_DURATION_STEP, amount));
        float rpm;
        // Null means the second argument is absent or nil.
        if (Values.arg(a, 1) == null) {
            // No speed given: the motor's current one.
            rpm = ((Number) R.call(be, "getRPM")).floatValue();
        } else {
            // A given speed is applied, its sign taken from the amount.
            rpm = Math.abs(motorSpeed(be, Values.checkNumber(a, 1, fname), 2, fname));
            // The clamped magnitude is written with the amount's sign, so rotate(-90, 60) sets -60
            // rpm, while the helper below still gets the positive 60.
            R.call(be, "setRPM", amount < 0 ? -rpm : rpm);
        }
        // The static helper on the motor class gets the bounded amount as a float, a zero, and the
        // speed.
        Object ticks = R.callStatic(be, MOTOR, duration, (float) amount, 0f, rpm);
        // Ticks become seconds at 20 per second, so 40 ticks gives 2.0; a non-numeric result gives
        // nil.
        return ticks instanceof Number n ? ModReflection.number(n.doubleValue() / 20d) : null;
    }

    /**
     * Servo motor: reads run at once, while speed, limit, target and disassembly changes go
     * through b.defer.
     */
    private static void servoMotor(ModBlock b) {
        Methods m = b.m();
        m.fn("speed", (ctx, a) -> ModReflection.number(R.call(b.be(), "getRPM")));
        // Applied on the block entity's tick.
        m.fn("set_speed", (ctx, a) -> {
            // The speed is checked and clamped now, so a bad argument raises at call time; the
            // deferred action captures only the float.
            float rpm = motorSpeed(b.be(), Values.checkNumber(a, 0, "set_speed"), 1, "set_speed");
            b.defer("speed", be -> R.call(be, "setRPM", rpm));
            return null;
        });
        m.fn("active", (ctx, a) -> Boolean.TRUE.equals(R.get(b.be(), "active")));
        m.fn("energy_consumption", (ctx, a) ->
                ModReflection.number(R.call(b.be(), "getEnergyConsumption")));
        m.fn("angle", (ctx, a) -> ModReflection.number(R.call(b.be(), "getCurrentAngle")));
        m.fn("target_angle", (ctx, a) -> ModReflection.number(R.call(b.be(), "getTargetAngle")));
        m.fn("min_angle", (ctx, a) -> ModReflection.number(R.call(b.be(), "getMinAngleDegrees")));
        m.fn("max_angle", (ctx, a) -> ModReflection.number(R.call(b.be(), "getMaxAngleDegrees")));
        m.fn("set_min_angle", (ctx, a) -> {
            int degrees = angleLimit(a, "set_min_angle");
            // Passing null for the max leaves that limit untouched; set_max_angle does the
            // reverse.
            b.defer("min angle", be -> servoLimits(be, degrees, null));
            return null;
        });
        m.fn("set_max_angle", (ctx, a) -> {
            int degrees = angleLimit(a, "set_max_angle");
            b.defer("max angle", be -> servoLimits(be, null, degrees));
            return null;
        });
        // A target angle is written as limits: the min side for negative angles, the max side
        // for positive ones.
        m.fn("set_target_angle", (ctx, a) -> {
            double angle = Values.checkNumber(a, 0, "set_target_angle");
            if (!Double.isFinite(angle)) {
                throw new VmError("bad argument #1 to 'set_target_angle' (angle must be a finite number)");
            }
            // The cast truncates toward zero after clamping: 45.7 becomes 45 and -200 becomes
            // -180.
            int degrees = (int) Math.max(-180, Math.min(180, angle));
            // Example: 90 sets min 0 and max 90, while -30 sets min 30 and max 0.
            b.defer("target angle", be -> servoLimits(be, degrees >= 0 ? 0 : -degrees, Math.max(0, degrees)));
            return null;
        });
        // Assembly state of the servo's contraption.
        m.fn("assembled", (ctx, a) -> Boolean.TRUE.equals(R.call(b.be(), "isRunning")));
        // Runs at once and only when the contraption is not running, so repeated calls do not
        // trigger assembly again.
        m.fn("assemble", (ctx, a) -> {
            BlockEntity be = b.be();
            if (!Boolean.TRUE.equals(R.call(be, "isRunning"))) {
                R.call(be, "triggerAssemble");
            }
            return null;
        });
        m.fn("disassemble", (ctx, a) -> {
            // isRunning is checked again when the deferred action runs, since the state may have
            // changed after the call.
            b.defer("assembly", be -> {
                if (Boolean.TRUE.equals(R.call(be, "isRunning"))) {
                    R.call(be, "disassemble");
                    if (be instanceof SmartBlockEntity smart) {
                        // Sends the block entity's data after disassembly so the change is passed
                        // on.
                        smart.sendData();
                    }
                }
            });
            return null;
        });
    }

    /** Checks and converts an angle-limit call's argument: magnitude only, capped at 180. */
    private static int angleLimit(Object[] a, String fname) {
        double degrees = Values.checkNumber(a, 0, fname);
        if (!Double.isFinite(degrees)) {
            throw new VmError("bad argument #1 to '" + fname + "' (angle must be a finite number)");
        }
        // The sign is dropped before the cap: -270 gives 180 and -45.9 gives 45.
        return (int) Math.min(180, Math.abs(degrees));
    }

    /**
     * Sets the given limits and resets the servo's last seen signal so it re-evaluates them.
     */
    private static void servoLimits(BlockEntity servo, Integer min, Integer max) {
        if (min != null) {
            R.call(servo, "setMinAngleDegrees", min);
        }
        if (max != null) {
            R.call(servo, "setMaxAngleDegrees", max);
        }
        // Integer.MIN_VALUE stands apart from any normal signal value, so the next comparison sees
        // a change.
        R.set(servo, "lastNetSignal", Integer.MIN_VALUE);
    }

    private static void accumulator(ModBlock b) {
        Methods m = b.m();
        // Read from the controller's energy storage.
        m.fn("energy", (ctx, a) -> {
            var energy = accumulatorEnergy(b);
            // No controller or no energy storage gives 0 rather than an error.
            return energy == null ? 0d : (double) energy.getEnergyStored();
        });
        m.fn("capacity", (ctx, a) -> {
            var energy = accumulatorEnergy(b);
            return energy == null ? 0d : (double) energy.getMaxEnergyStored();
        });
        // Unlike energy and capacity, the percentage is read from the block itself, not its
        // controller.
        m.fn("percent", (ctx, a) ->
                ModReflection.number(R.call(b.be(), "getCurrentValue")));
        // Dimensions of the multiblock, read from its controller.
        m.fn("height", (ctx, a) -> ModReflection.number(R.call(controller(b), "getHeight")));
        m.fn("width", (ctx, a) -> ModReflection.number(R.call(controller(b), "getWidth")));
        m.fn("max_insert", (ctx, a) ->
                ModReflection.number(R.config(b.be(), CONFIG, "ACCUMULATOR_MAX_INPUT")));
        m.fn("max_extract", (ctx, a) ->
                ModReflection.number(R.config(b.be(), CONFIG, "ACCUMULATOR_MAX_OUTPUT")));
    }

    /**
     * Falls back to the block itself when it reports no controller, whereas accumulatorEnergy
     * returns null in that case.
     */
    private static Object controller(ModBlock b) {
        BlockEntity be = b.be();
        Object controller = R.call(be, "getControllerBE");
        return controller == null ? be : controller;
    }

    private static IEnergyStorage accumulatorEnergy(ModBlock b) {
        Object controller = R.call(b.be(), "getControllerBE");
        // Null if there is no controller, or if the controller's getEnergy result is not an
        // IEnergyStorage.
        return controller == null ? null : R.call(controller, "getEnergy") instanceof IEnergyStorage energy
                ? energy : null;
    }

    /**
     * Portable energy interface: readings come straight from the block entity, limits from the
     * config.
     */
    private static void energyInterface(ModBlock b) {
        Methods m = b.m();
        m.fn("energy", (ctx, a) -> ModReflection.number(R.call(b.be(), "getEnergy")));
        m.fn("capacity", (ctx, a) -> ModReflection.number(R.call(b.be(), "getCapacity")));
        m.fn("connected", (ctx, a) -> Boolean.TRUE.equals(R.call(b.be(), "isConnected")));
        m.fn("max_insert", (ctx, a) ->
                ModReflection.number(R.config(b.be(), CONFIG, "PEI_MAX_INPUT")));
        m.fn("max_extract", (ctx, a) ->
                ModReflection.number(R.config(b.be(), CONFIG, "PEI_MAX_OUTPUT")));
    }

    /**
     * Redstone relay: throughput from the block entity, and transfer limits from the small
     * connector config entries.
     */
    private static void redstoneRelay(ModBlock b) {
        Methods m = b.m();
        m.fn("throughput", (ctx, a) -> ModReflection.number(R.call(b.be(), "getThroughput")));
        // Read from the block state.
        m.fn("powered", (ctx, a) ->
                Boolean.TRUE.equals(ModReflection.property(b.be().getBlockState(), "powered")));
        m.fn("max_insert", (ctx, a) ->
                ModReflection.number(R.config(b.be(), CONFIG, "SMALL_CONNECTOR_MAX_INPUT")));
        m.fn("max_extract", (ctx, a) ->
                ModReflection.number(R.config(b.be(), CONFIG, "SMALL_CONNECTOR_MAX_OUTPUT")));
    }

    /**
     * Electric pump: speed lives in a value box, so reads and deferred writes both go through
     * R.valueBox.
     */
    private static void electricPump(ModBlock b) {
        Methods m = b.m();
        // The pump holds its speed in its speed behaviour's value box.
        m.fn("speed", (ctx, a) -> (double) R.valueBox(b.be(), "speedBehaviour").getValue());
        m.fn("set_speed", (ctx, a) -> {
            int range = ((Number) R.config(b.be(), CONFIG, "ELECTRIC_PUMP_RPM_RANGE")).intValue();
            // Bounded by 0 and the configured pump range; unlike the motors, negative speeds are
            // outside the allowed bounds.
            int rpm = Methods.clamped(a, 0, "set_speed", 0, range);
            b.defer("speed", be -> R.valueBox(be, "speedBehaviour").setValue(rpm));
            return null;
        });
        m.fn("active", (ctx, a) -> Boolean.TRUE.equals(R.call(b.be(), "isActive")));
        m.fn("energy_consumption", (ctx, a) ->
                ModReflection.number(R.call(b.be(), "getEnergyConsumption")));
    }

    private static void liquidBlazeBurner(ModBlock b) {
        Methods m = b.m();
        // Create's heat level name, smouldering when none is known.
        m.fn("heat", (ctx, a) -> {
            Object heatLevel = R.call(b.be(), "getHeatLevelFromBlock");
            // Any result that is not a HeatLevel, null included, reads as the smouldering name.
            return heatLevel instanceof BlazeBurnerBlock.HeatLevel heat
                    ? heat.getSerializedName()
                    : BlazeBurnerBlock.HeatLevel.SMOULDERING.getSerializedName();
        });
        // Seconds, not the field's ticks.
        m.fn("burn_time", (ctx, a) ->
                ModReflection.number(((Number) R.call(b.be(), "getRemainingBurnTime")).doubleValue() / 20d));
    }

    /**
     * The digital adapter: a text screen, plus readings and controls for the Create blocks on
     * its sides.
     */
    private static void digitalAdapter(ModBlock b) {
        // Screen calls act on the adapter at once; only set_target_speed and goto_elevator_floor
        // are deferred.
        Methods m = b.m();
        // Writes one line at the cursor and advances it.
        m.fn("print", (ctx, a) -> {
            BlockEntity be = b.be();
            String text = Values.tostring(Values.arg(a, 0));
            // The cursor line is read before writing, and incrementLine moves it only after the
            // text is set.
            int line = ((Number) R.call(be, "getLine")).intValue();
            // Lines are cut to LINE_LENGTH characters.
            R.call(be, "setTextLine", line, Component.literal(
                    text.length() > LINE_LENGTH ? text.substring(0, LINE_LENGTH) : text));
            R.call(be, "incrementLine");
            // Marks the block entity changed so the new screen text is saved.
            be.setChanged();
            return null;
        });
        m.fn("clear_line", (ctx, a) -> {
            BlockEntity be = b.be();
            // Clears the cursor's current line and leaves the cursor where it is.
            R.call(be, "clearLine", R.call(be, "getLine"));
            be.setChanged();
            return null;
        });
        m.fn("clear", (ctx, a) -> {
            BlockEntity be = b.be();
            R.call(be, "clearAll");
            be.setChanged();
            return null;
        });
        m.fn("line", (ctx, a) -> ModReflection.number(R.call(b.be(), "getLine")));
        m.fn("set_line", (ctx, a) ->
                ModReflection.number(R.call(b.be(), "setLine", Values.checkInt(a, 0, "set_line"))));
        // Reports the constant LINES, not a value read from the adapter.
        m.fn("max_lines", (ctx, a) -> (double) LINES);
        // Readings and controls for the block on a given side.
        m.fn("target_speed", (ctx, a) -> {
            SpeedControllerBlockEntity controller = neighbour(b, a, "target_speed", SpeedControllerBlockEntity.class);
            // 0 when no speed controller is on that side.
            return controller == null ? 0d : (double) controller.targetSpeed.getValue();
        });
        // Validated now and applied on the block entity's tick; the capture holds coordinates
        // and numbers only, never the block entity looked up here.
        m.fn("set_target_speed", (ctx, a) -> {
            Direction side = side(a, 0, "set_target_speed");
            int max = AllConfigs.server().kinetics.maxRotationSpeed.get();
            // The second argument is bounded by Create's configured maximum rotation speed in
            // either direction.
            int rpm = Methods.clamped(a, 1, "set_target_speed", -max, max);
            // Only the position is kept; when the action runs, the block entity there is looked up
            // again and must still be a loaded speed controller.
            BlockPos pos = b.be().getBlockPos().relative(side);
            b.defer("target speed " + side.getName(), be -> {
                Level level = be.getLevel();
                if (level != null && level.isLoaded(pos)
                        && level.getBlockEntity(pos) instanceof SpeedControllerBlockEntity controller) {
                    controller.targetSpeed.setValue(rpm);
                }
            });
            return null;
        });
        // Create's speedometer and stressometer.
        m.fn("kinetic_speed", (ctx, a) -> {
            SpeedGaugeBlockEntity gauge = neighbour(b, a, "kinetic_speed", SpeedGaugeBlockEntity.class);
            // The gauge value is read once and returned as a double, or 0 when no speedometer is
            // there.
            return gauge == null ? 0d : ModReflection.number(gauge.getSpeed()).doubleValue();
        });
        m.fn("kinetic_stress", (ctx, a) -> {
            StressGaugeBlockEntity gauge = neighbour(b, a, "kinetic_stress", StressGaugeBlockEntity.class);
            return gauge == null ? 0d : ModReflection.number(gauge.getNetworkStress()).doubleValue();
        });
        m.fn("kinetic_capacity", (ctx, a) -> {
            StressGaugeBlockEntity gauge = neighbour(b, a, "kinetic_capacity", StressGaugeBlockEntity.class);
            return gauge == null ? 0d : ModReflection.number(gauge.getNetworkCapacity()).doubleValue();
        });
        // Create's configured speed limit.
        m.fn("kinetic_top_speed", (ctx, a) ->
                (double) AllConfigs.server().kinetics.maxRotationSpeed.get());
        // Offsets interpolated halfway between two ticks.
        m.fn("pulley_distance", (ctx, a) -> {
            // BlockEntity.class accepts any block entity; the three pulley kinds are tried in
            // turn, and anything else reads as 0.
            BlockEntity be = neighbour(b, a, "pulley_distance", BlockEntity.class);
            if (be instanceof PulleyBlockEntity rope) {
                return ModReflection.number(rope.getInterpolatedOffset(0.5f));
            }
            if (be instanceof HosePulleyBlockEntity hose) {
                return ModReflection.number(hose.getInterpolatedOffset(0.5f));
            }
            if (be instanceof ElevatorPulleyBlockEntity elevator) {
                return ModReflection.number(elevator.getInterpolatedOffset(0.5f)).doubleValue();
            }
            return 0d;
        });
        m.fn("piston_distance", (ctx, a) -> {
            MechanicalPistonBlockEntity piston = neighbour(b, a, "piston_distance", MechanicalPistonBlockEntity.class);
            return piston == null ? 0d : ModReflection.number(piston.getInterpolatedOffset(0.5f)).doubleValue();
        });
        m.fn("bearing_angle", (ctx, a) -> {
            MechanicalBearingBlockEntity bearing = neighbour(b, a, "bearing_angle", MechanicalBearingBlockEntity.class);
            return bearing == null ? 0d : ModReflection.number(bearing.getInterpolatedAngle(0.5f)).doubleValue();
        });
        // The elevator: read off the contraption of a neighbouring elevator pulley.
        elevator(b);
        // Move durations in seconds, from the electric motor's helpers.
        m.fn("duration_angle", (ctx, a) -> duration(b, a, "duration_angle", "getDurationAngle"));
        m.fn("duration_distance", (ctx, a) ->
                duration(b, a, "duration_distance", "getDurationDistance"));
    }

    private static void elevator(ModBlock b) {
        Methods m = b.m();
        // 1-based index of the floor the elevator is heading to, 0 when there is none.
        m.fn("elevator_floor", (ctx, a) -> {
            ElevatorContraption elevator = elevator(b, a, "elevator_floor");
            if (elevator == null) {
                return 0d;
            }
            Integer target = elevator.getCurrentTargetY(b.be().getLevel());
            List<IntAttached<Couple<String>>> floors = elevator.namesList;
            for (int i = 0; i < floors.size(); i++) {
                if (Objects.equals(floors.get(i).getFirst(), target)) {
                    return (double) (i + 1);
                }
            }
            return 0d;
        });
        m.fn("elevator_arrived", (ctx, a) -> {
            ElevatorContraption elevator = elevator(b, a, "elevator_arrived");
            // False when no elevator contraption is found.
            return elevator != null && elevator.arrived;
        });
        m.fn("elevator_floors", (ctx, a) -> {
            ElevatorContraption elevator = elevator(b, a, "elevator_floors");
            return elevator == null ? 0d : (double) elevator.namesList.size();
        });
        m.fn("elevator_floor_name", (ctx, a) -> {
            ElevatorContraption elevator = elevator(b, a, "elevator_floor_name");
            // The floor is the second argument, after the side, and is checked before the null
            // test, so a bad number raises even with no elevator.
            int floor = Values.checkInt(a, 1, "elevator_floor_name");
            if (elevator == null || floor < 1 || floor > elevator.namesList.size()) {
                return null;
            }
            // Returns the first name of the floor's name pair.
            return elevator.namesList.get(floor - 1).getSecond().getFirst();
        });
        // Calls the elevator to a floor through that floor's contact; returns the height
        // difference to the current target.
        m.fn("goto_elevator_floor", (ctx, a) -> {
            ElevatorContraption elevator = elevator(b, a, "goto_elevator_floor");
            int floor = Values.checkInt(a, 1, "goto_elevator_floor");
            if (elevator == null || floor < 1 || floor > elevator.namesList.size()) {
                return 0d;
            }
            Level level = b.be().getLevel();
            ElevatorColumn column = ElevatorColumn.get(level, elevator.getGlobalColumn());
            int targetY = elevator.namesList.get(floor - 1).getFirst();
            Integer current = elevator.getCurrentTargetY(level);
            // No column, or a target the contraption reports as unreachable, gives 0 and leaves
            // the elevator uncalled.
            if (column == null || elevator.isTargetUnreachable(targetY)) {
                return 0d;
            }
            // The contact position is fixed now; the deferred action checks it is loaded, fetches
            // the column again and confirms the block there is still a contact.
            BlockPos contact = column.contactAt(targetY);
            b.defer("elevator", be -> {
                if (!level.isLoaded(contact)) {
                    return;
                }
                ElevatorColumn now = ElevatorColumn.get(level, elevator.getGlobalColumn());
                BlockState state = level.getBlockState(contact);
                if (now != null && state.getBlock() instanceof ElevatorContactBlock block) {
                    block.callToContactAndUpdate(now, state, level, contact, false);
                }
            });
            // Example: target 80 with current target 64 returns 16; with no current target the
            // difference is 0.
            return (double) (targetY - (current == null ? targetY : current));
        });
    }

    /**
     * Side first, then the pulley's moved contraption, which must be an elevator contraption; any
     * missing step gives null.
     */
    private static ElevatorContraption elevator(ModBlock b, Object[] a, String fname) {
        ElevatorPulleyBlockEntity pulley = neighbour(b, a, fname, ElevatorPulleyBlockEntity.class);
        AbstractContraptionEntity moved = pulley == null ? null : pulley.movedContraption;
        return moved != null && moved.getContraption() instanceof ElevatorContraption elevator
                ? elevator : null;
    }

    /**
     * Unlike motorMove, this never changes any motor's speed: the caller supplies both the amount
     * and the rpm, and the adapter is passed as the helper's block entity.
     */
    private static Object duration(ModBlock b, Object[] a, String fname, String duration) {
        double amount = Values.checkNumber(a, 0, fname);
        double rpm = Values.checkNumber(a, 1, fname);
        // Non-finite inputs are rejected, the rest bounded.
        if (!Double.isFinite(amount) || !Double.isFinite(rpm)) {
            // One message covers both arguments, so it names neither.
            throw new VmError("bad argument to '" + fname + "' (finite numbers expected)");
        }
        amount = Math.max(-MAX_DURATION_STEP, Math.min(MAX_DURATION_STEP, amount));
        // The rpm gets the same ±1,000,000 bound as the amount, so 2,000,000 rpm is treated as
        // 1,000,000.
        rpm = Math.max(-MAX_DURATION_STEP, Math.min(MAX_DURATION_STEP, rpm));
        Object ticks = R.callStatic(b.be(), MOTOR, duration, (float) amount, 0f, (float) rpm);
        return ticks instanceof Number n ? ModReflection.number(n.doubleValue() / 20d) : null;
    }

    /** The block entity of the given type on a side, or null when absent or unloaded. */
    private static <T> T neighbour(ModBlock b, Object[] a, String fname, Class<T> type) {
        Direction side = side(a, 0, fname);
        BlockEntity adapter = b.be();
        BlockPos pos = adapter.getBlockPos().relative(side);
        Level level = adapter.getLevel();
        // A missing level or an unloaded position returns null before getBlockEntity is called.
        if (level == null || !level.isLoaded(pos)) {
            return null;
        }
        BlockEntity be = level.getBlockEntity(pos);
        // isInstance is false for null, so an empty position also gives null.
        return type.isInstance(be) ? type.cast(be) : null;
    }

    private static Direction side(Object[] a, int i, String fname) {
        // Case is ignored using the root locale, so "TOP" and "top" both mean up.
        String name = Values.checkString(a, i, fname).toLowerCase(Locale.ROOT);
        Direction side = switch (name) {
            case "top" -> Direction.UP;
            case "bottom" -> Direction.DOWN;
            // Other names go to Direction.byName, which returns null for an unknown name and leads
            // to the error below.
            default -> Direction.byName(name);
        };
        if (side == null) {
            // The reported argument number is one more than the array index.
            throw new VmError("bad argument #" + (i + 1) + " to '" + fname
                    + "' (a side: north, south, east, west, up or down)");
        }
        return side;
    }
}
