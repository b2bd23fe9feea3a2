package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.filtering.FilteringBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.createmod.catnip.animation.LerpedFloat;
import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModList;

/**
 * Devices for the blocks of Create Simulated, Create Aeronautics and Offroad,
 * reached by reflection.
 *
 * Every device has {@code read()}, which gathers all of its readings into
 * one table; the rest is what the device offers.
 */
public final class AeronauticsDevices {

    private AeronauticsDevices() {}

    private static final String SIM =
            "dev.simulated_team.simulated.content.blocks.";
    private static final String AERO =
            "dev.eriksonn.aeronautics.content.blocks.";
    private static final String OFF =
            "dev.ryanhcode.offroad.content.blocks.";

    /** Methods found by class, name and arity; null when there is none. */
    private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();

    /** Reflection helper for the mods' members. */
    private static final ModReflection R =
            new ModReflection("Create Aeronautics");

    /** Laser colors that no dye gives. */
    private static final String RAINBOW = "rainbow";
    private static final String AMETHYST = "amethyst";

    /** Limits for the settings. */
    private static final int MAX_WHEEL_LIMIT = 360;
    /**
     * Length range for set_length on a paired spring.
     */
    private static final double MIN_SPRING = 1.0;
    private static final double MAX_SPRING = 9.0;
    /**
     * 72_000 ticks is one hour at 20 ticks a second.
     */
    private static final int MAX_DELAY = 72_000;
    /**
     * Range for the wheel mount's set_strength.
     */
    private static final int MIN_STRENGTH = 5;
    private static final int MAX_STRENGTH = 180;

    /** Key of a deferred write: one change of one device at one position. */
    private record Write(String what, BlockPos pos) {}

    /**
     * Every device offered, grouped by the mod that owns it; mods that are
     * not loaded offer none.
     */
    public static List<Device> all() {
        List<Device> devices = new ArrayList<>();
        ModList mods = ModList.get();

        // When the mod list is null, no device is offered.
        if (mods != null && mods.isLoaded("simulated")) {
            devices.add(device("altitude_sensor", AeronauticsDevices::altitude,
                    SIM + "altitude_sensor.AltitudeSensorBlockEntity"));
            devices.add(device("gimbal_sensor", AeronauticsDevices::gimbal,
                    SIM + "gimbal_sensor.GimbalSensorBlockEntity"));
            devices.add(device("velocity_sensor", AeronauticsDevices::velocity,
                    SIM + "velocity_sensor.VelocitySensorBlockEntity"));
            devices.add(device("optical_sensor", AeronauticsDevices::optical,
                    SIM + "lasers.optical_sensor.OpticalSensorBlockEntity"));
            devices.add(device("navigation_table", AeronauticsDevices::navigation,
                    SIM + "nav_table.NavTableBlockEntity"));
            devices.add(device("swivel_bearing", AeronauticsDevices::swivel,
                    SIM + "swivel_bearing.SwivelBearingBlockEntity"));
            devices.add(device("torsion_spring", AeronauticsDevices::spring,
                    SIM + "torsion_spring.TorsionSpringBlockEntity"));
            devices.add(device("directional_link", AeronauticsDevices::directionalLink,
                    SIM + "redstone.directional_receiver"
                            + ".DirectionalLinkedReceiverBlockEntity"));
            devices.add(device("modulating_link", AeronauticsDevices::modulatingLink,
                    SIM + "redstone.modulating_receiver"
                            + ".ModulatingLinkedReceiverBlockEntity"));
            devices.add(device("docking_connector", AeronauticsDevices::dockingConnector,
                    SIM + "docking_connector.DockingConnectorBlockEntity"));
            devices.add(device("linked_typewriter", AeronauticsDevices::typewriter,
                    SIM + "redstone.linked_typewriter"
                            + ".LinkedTypewriterBlockEntity"));
            devices.add(device("name_plate", AeronauticsDevices::namePlate,
                    SIM + "nameplate.NameplateBlockEntity"));
            devices.add(device("throttle_lever", AeronauticsDevices::throttleLever,
                    SIM + "throttle_lever.ThrottleLeverBlockEntity"));
            devices.add(device("laser_pointer", AeronauticsDevices::laserPointer,
                    SIM + "lasers.laser_pointer.LaserPointerBlockEntity"));
            devices.add(device("laser_sensor", AeronauticsDevices::laserSensor,
                    SIM + "lasers.laser_sensor.LaserSensorBlockEntity"));
            devices.add(device("redstone_accumulator", AeronauticsDevices::accumulator,
                    SIM + "redstone.redstone_accumulator"
                            + ".RedstoneAccumulatorBlockEntity"));
            devices.add(device("redstone_inductor", AeronauticsDevices::inductor,
                    SIM + "redstone.redstone_inductor"
                            + ".RedstoneInductorBlockEntity"));
            devices.add(device("physics_assembler", AeronauticsDevices::physicsAssembler,
                    SIM + "physics_assembler.PhysicsAssemblerBlockEntity"));
            devices.add(device("rope_winch", AeronauticsDevices::ropeWinch,
                    SIM + "rope.rope_winch.RopeWinchBlockEntity"));
            devices.add(device("spring", AeronauticsDevices::pairedSpring,
                    SIM + "spring.SpringBlockEntity"));
            devices.add(device("steering_wheel", AeronauticsDevices::steeringWheel,
                    SIM + "steering_wheel.SteeringWheelBlockEntity"));
            devices.add(device("analog_transmission", AeronauticsDevices::analogTransmission,
                    SIM + "analog_transmission.AnalogTransmissionBlockEntity"));
            devices.add(device("portable_engine", AeronauticsDevices::portableEngine,
                    SIM + "portable_engine.PortableEngineBlockEntity"));
        }

        if (mods != null && mods.isLoaded("aeronautics")) {
            devices.add(device("hot_air_burner", AeronauticsDevices::burner,
                    AERO + "hot_air.hot_air_burner.HotAirBurnerBlockEntity"));
            devices.add(device("steam_vent", AeronauticsDevices::steamVent,
                    AERO + "hot_air.steam_vent.SteamVentBlockEntity"));
            // Both bearing kinds share one device and one set of methods.
            devices.add(device("propeller_bearing", AeronauticsDevices::propeller,
                    AERO + "propeller.bearing.propeller_bearing"
                            + ".PropellerBearingBlockEntity",
                    AERO + "propeller.bearing.gyroscopic_propeller_bearing"
                            + ".GyroscopicPropellerBearingBlockEntity"));
            devices.add(device("andesite_propeller", AeronauticsDevices::smallPropeller,
                    AERO + "propeller.small.andesite"
                            + ".AndesitePropellerBlockEntity"));
            devices.add(device("wooden_propeller", AeronauticsDevices::smallPropeller,
                    AERO + "propeller.small.wooden"
                            + ".WoodenPropellerBlockEntity"));
            devices.add(device("smart_propeller", AeronauticsDevices::smartPropeller,
                    AERO + "propeller.small.smart_propeller"
                            + ".SmartPropellerBlockEntity"));
            devices.add(device("mounted_potato_cannon",
                    AeronauticsDevices::potatoCannon,
                    AERO + "mounted_potato_cannon"
                            + ".MountedPotatoCannonBlockEntity"));
        }

        if (mods != null && mods.isLoaded("offroad")) {
            devices.add(device("wheel_mount", AeronauticsDevices::wheelMount,
                    OFF + "wheel_mount.WheelMountBlockEntity"));
            devices.add(device("borehead_bearing", AeronauticsDevices::borehead,
                    OFF + "borehead_bearing.BoreheadBearingBlockEntity"));
        }

        return devices;
    }

    /**
     * A device bound to block entities of the given class names, so the
     * mods' classes need not be loaded to declare it.
     */
    private static Device device(String type,
                                 Consumer<Readings> methods,
                                 String... classes) {
        // Set.of throws on a duplicate or null name, so each class may be listed only once.
        Set<String> names = Set.of(classes);
        return Device.of(type,
                p -> p.be() != null
                        && names.contains(p.be().getClass().getName()),
                m -> {
                    Readings r = new Readings(m, type, names);
                    methods.accept(r);
                    r.finish();
                });
    }

    /** Registration with the reading table that the methods read from. */
    private static final class Readings {
        final Methods methods;
        final String type;
        final Set<String> classes;
        final Map<String, NativeFunction> readings = new LinkedHashMap<>();

        Readings(Methods methods, String type, Set<String> classes) {
            this.methods = methods;
            this.type = type;
            this.classes = classes;
        }

        /**
         * A reading is also added to the read() table, in registration order; actions are not.
         */
        void reading(String name, NativeFunction fn) {
            readings.put(name, fn);
            methods.fn(name, fn);
        }

        void action(String name, NativeFunction fn) {
            methods.fn(name, fn);
        }

        /** The block entity, or a message naming the absent device. */
        BlockEntity be() {
            BlockEntity be = methods.at().blockEntity();
            // Checked on every call, because the block at the position can change between calls. A
            // type of "rope_winch" gives the message "rope winch removed".
            if (be == null || !classes.contains(be.getClass().getName())) {
                throw new VmError(type.replace('_', ' ') + " removed");
            }
            return be;
        }

        /** Calls a public method of the block entity by name and arity. */
        Object call(String method, Object... args) {
            return AeronauticsDevices.invoke(be(), method, args);
        }

        /**
         * Queues a change on the computer; if the block is unloaded or gone
         * by then, the change is dropped.
         */
        void defer(String change, Consumer<BlockEntity> apply) {
            // The call fails at once when the device is absent, instead of queueing a write that
            // would be dropped.
            be(); // fail now if it is not there
            DeviceAdapters.Location at = methods.at();
            // Write is a record, so two keys are equal when type, change and position all match.
            // Two set_color calls on one laser give equal keys.
            methods.computer().defer(new Write(type + " " + change, at.pos()),
                    () -> present(at, apply));
        }

        /** Acting on a resolved block entity that may have gone before the commit. */
        void present(DeviceAdapters.Location at,
                     Consumer<BlockEntity> apply) {
            // Checked again when the write runs. If the chunk is unloaded or a different block now
            // stands there, the change is dropped without any error reaching the script.
            BlockEntity be = at.level().isLoaded(at.pos())
                    ? at.blockEntity() : null;
            if (be == null || !classes.contains(be.getClass().getName())) {
                return;
            }
            apply.accept(be);
        }

        void finish() {
            // Registered last, after every reading, so read covers all of them. Each reading is
            // called with no arguments, and one that throws fails the whole read.
            methods.fn("read", (ctx, args) -> {
                VmTable table = new VmTable();
                for (Map.Entry<String, NativeFunction> reading : readings.entrySet()) {
                    table.set(reading.getKey(),
                            reading.getValue().call(ctx, new Object[0]));
                }
                return table;
            });
        }
    }

    // ============================================================ Simulated

    /** The sensor's height and the air pressure there. */
    private static void altitude(Readings r) {
        r.reading("height", (ctx, a) -> number(r.call("getWorldHeight")));
        r.reading("pressure", (ctx, a) -> number(r.call("getAirPressure")));
    }

    /** The gimbal's tilt, in degrees. */
    private static void gimbal(Readings r) {
        r.reading("angle_x", (ctx, a) -> degrees(r.call("getXAngle")));
        r.reading("angle_z", (ctx, a) -> degrees(r.call("getZAngle")));
    }

    /** The sensor's adjusted velocity. */
    private static void velocity(Readings r) {
        r.reading("velocity", (ctx, a) -> number(r.call("getAdjustedVelocity")));
    }

    /** The beam: what it hits, where, and how far it reaches. */
    private static void optical(Readings r) {
        r.reading("hit", (ctx, a) ->
                Boolean.TRUE.equals(r.call("hasHit")));
        r.reading("distance", (ctx, a) ->
                Boolean.TRUE.equals(r.call("hasHit"))
                        ? number(r.call("getHitBlockDistance")) : null);
        r.reading("block", (ctx, a) -> {
            if (!Boolean.TRUE.equals(r.call("hasHit"))) return null;
            Object block = r.call("getHitBlock");
            // A result that is not a Block reads as null.
            return !(block instanceof Block b) ? null
                    : BuiltInRegistries.BLOCK.getKey(b).toString();
        });
        r.reading("range", (ctx, a) -> number(r.call("getRange")));
        r.action("set_range", (ctx, a) -> {
            // Applied at once, not deferred.
            r.call("setRange", Values.checkInt(a, 0, "set_range"));
            return null;
        });
    }

    /** The angle and distance to the table's target. */
    private static void navigation(Readings r) {
        r.reading("angle", (ctx, a) -> number(r.call("getRelativeAngle")));
        r.reading("distance", (ctx, a) -> number(r.call("distanceToTarget")));
    }

    /** Where the swivel is set to turn, in degrees. */
    private static void swivel(Readings r) {
        r.reading("target_angle", (ctx, a) ->
                number(r.call("getTargetAngleDegrees")));
    }

    /** The spring: its angle, its configured limit, and changing it while static. */
    private static void spring(Readings r) {
        r.reading("angle", (ctx, a) -> number(r.call("getAngle")));
        // The box value is an int, widened to double for the script.
        r.reading("limit", (ctx, a) -> (double)
                field(r.be(), "angleInput", ScrollValueBehaviour.class,
                        "spring limit").getValue());
        r.reading("running", (ctx, a) ->
                !Boolean.TRUE.equals(r.call("isSpringStatic")));
        r.action("set_limit", (ctx, a) -> {
            int limit = Values.checkInt(a, 0, "set_limit");
            // Only while the spring is static; otherwise false, and the limit is left unchanged.
            // The box is written at once, not through defer.
            if (!Boolean.TRUE.equals(r.call("isSpringStatic"))) {
                return false;
            }
            ScrollValueBehaviour box = field(r.be(), "angleInput",
                    ScrollValueBehaviour.class, "spring limit");
            box.setValue(limit);
            return true;
        });
    }

    /** The direction to the closest link, in degrees. */
    private static void directionalLink(Readings r) {
        r.reading("angle", (ctx, a) ->
                degrees(r.call("getAngleToClosestLink")));
    }

    /** How far the closest transmitter is. */
    private static void modulatingLink(Readings r) {
        r.reading("distance", (ctx, a) ->
                number(r.call("getDistanceToClosest")));
    }

    /** The name of the vehicle at the other connector; empty when there is none. */
    private static void dockingConnector(Readings r) {
        r.reading("connected_name", (ctx, a) -> {
            BlockPos other = field(r.be(), "otherConnectorPosition",
                    BlockPos.class, null);
            // No partner connector, or no vehicle name at it, reads as "" rather than null.
            if (other == null) return "";
            String name = VehicleCompat.vehicleNameAt(
                    r.methods.at().level(), other);
            return name == null ? "" : name;
        });
    }

    /** The keys held down on the linked typewriter. */
    private static void typewriter(Readings r) {
        r.reading("pressed_keys", (ctx, a) -> {
            VmTable keys = new VmTable();
            Object pressed = r.call("getPressedKeys");
            // Anything other than a list reads as an empty table, and entries that are not numbers
            // are skipped.
            if (pressed instanceof List<?> list) {
                for (Object key : list) {
                    if (key instanceof Number n) keys.append(n.doubleValue());
                }
            }
            return keys;
        });
    }

    /** A nameplate carries text: there is something to read and to set. */
    private static void namePlate(Readings r) {
        r.reading("name", (ctx, a) -> {
            Object name = r.call("getName");
            return name instanceof String s ? s : null;
        });
        r.action("set_name", (ctx, a) -> {
            // setName is found by its three parameters.
            r.call("setName", Methods.text(a, 0, "set_name", 64),
                    true, null);
            return null;
        });
    }

    // =========================================================== Aeronautics

    /** The burner's output and signal, and its balloon. */
    private static void burner(Readings r) {
        r.reading("output", (ctx, a) -> number(r.call("getGasOutput")));
        r.reading("signal", (ctx, a) -> number(r.call("getSignalStrength")));
        gasAmount(r, "burner");
    }

    /** The steam vent: the same readings as the burner's. */
    private static void steamVent(Readings r) {
        r.reading("output", (ctx, a) -> number(r.call("getGasOutput")));
        r.reading("signal", (ctx, a) -> (double)
                field(r.be(), "signalStrength", Integer.class,
                        "vent signal").intValue());
        gasAmount(r, "vent");
    }

    /** The configured amount, and how full the balloon actually is. */
    private static void gasAmount(Readings r, String what) {
        r.reading("amount", (ctx, a) -> (double)
                amountInput(r, what).getValue());
        r.reading("filled", (ctx, a) ->
                number(balloon(r, "getTotalFilledVolume")));
        r.reading("capacity", (ctx, a) -> number(balloon(r, "getCapacity")));
        r.action("set_amount", (ctx, a) -> {
            ScrollValueBehaviour amount = amountInput(r, what);
            // Returns the value read back after setValue, not the value requested.
            amount.setValue(Values.checkInt(a, 0, "set_amount"));
            return (double) amount.getValue();
        });
    }

    /** The propeller's thrust, airflow, and whether it is active. */
    private static void propeller(Readings r) {
        r.reading("thrust", (ctx, a) -> number(r.call("getThrust")));
        r.reading("airflow", (ctx, a) -> number(r.call("getAirflow")));
        r.reading("active", (ctx, a) ->
                Boolean.TRUE.equals(r.call("isActive")));
    }

    // ============================================================ Simulated

    /** The lever's signal, whether it is inverted, and setting the signal. */
    private static void throttleLever(Readings r) {
        r.reading("signal", (ctx, a) -> number(R.call(r.be(), "getState")));
        r.reading("inverted", (ctx, a) ->
                Boolean.TRUE.equals(
                        ModReflection.property(r.be().getBlockState(),
                                "inverted")));
        r.action("set_signal", (ctx, a) -> {
            // Clamped to 0..15 before ConnectedDevices.throttleState converts it at write time.
            int signal = Methods.clamped(a, 0, "set_signal", 0, 15);
            r.defer("signal", be -> R.call(be, "setSignal",
                    ConnectedDevices.throttleState(be, signal)));
            return null;
        });
    }

    /** The laser: power, range, color, and how far the beam reaches. */
    private static void laserPointer(Readings r) {
        r.reading("power", (ctx, a) -> number(R.call(r.be(), "getPower")));
        r.reading("on", (ctx, a) ->
                Boolean.TRUE.equals(R.call(r.be(), "shouldCast")));
        r.reading("range", (ctx, a) ->
                (double) R.valueBox(r.be(), "range").getValue());
        r.action("set_range", (ctx, a) -> {
            // The range is at least 1.
            ScrollValueBehaviour box = R.valueBox(r.be(), "range");
            // Asking 0 or -5 gives 1. The returned number is the value read back from the box.
            box.setValue(Math.max(1, Values.checkInt(a, 0, "set_range")));
            return (double) box.getValue();
        });
        r.reading("color", (ctx, a) -> {
            BlockEntity be = r.be();
            if (Boolean.TRUE.equals(R.call(be, "isRainbow"))) return RAINBOW;
            // The mask drops the alpha byte, so colors are compared by RGB alone. Rainbow wins
            // over any color, then amethyst, then the first dye in DyeColor order with that RGB.
            int color = ((Number) R.call(be, "getLaserColor")).intValue()
                    & 0xFFFFFF;
            if (color == (amethyst(be) & 0xFFFFFF)) return AMETHYST;
            for (DyeColor dye : DyeColor.values()) {
                if ((dye.getTextColor() & 0xFFFFFF) == color) {
                    return dye.getName();
                }
            }
            // Any other color reads back as hex.
            return String.format("#%06x", color);
        });
        r.action("set_color", (ctx, a) -> {
            // Locale.ROOT makes "RAINBOW" lowercase the same way under every default locale.
            String choice = Values.checkString(a, 0, "set_color")
                    .toLowerCase(Locale.ROOT);
            // Resolved now, so a bad color fails the call rather than the write.
            final Integer exact =
                    choice.equals(RAINBOW) || choice.equals(AMETHYST)
                            ? null
                            : ModBlock.dye(a, 0, "set_color").getTextColor();
            r.defer("color", be -> {
                // setRainbow(false) runs for every choice except rainbow, so picking a color turns
                // rainbow off. Picking rainbow leaves the stored color untouched.
                R.call(be, "setRainbow", choice.equals(RAINBOW));
                if (!choice.equals(RAINBOW)) {
                    R.call(be, "setLaserColor",
                            exact != null ? exact : amethyst(be));
                }
            });
            return null;
        });
        r.reading("distance", (ctx, a) -> {
            BlockEntity be = r.be();
            Object hit = R.get(be, "currentHitPos");
            // Vec3.ZERO is taken to mean no hit, so a hit exactly at the world origin also reads
            // as null.
            if (!(hit instanceof Vec3 hitPos) || hitPos.equals(Vec3.ZERO)) {
                return null; // the beam reaches nothing
            }
            Object line = R.call(be, "gatherStartAndEnd");
            if (!(line instanceof Couple<?> pair)
                    || !(pair.getFirst() instanceof Vec3 start)) {
                return null;
            }
            return number(start.distanceTo(hitPos));
        });
    }

    /** The mod's purple, which no dye names. */
    private static int amethyst(BlockEntity be) {
        return ((Number) R.getStatic(be,
                "dev.simulated_team.simulated.util.SimColors", "MEDIA_OURPLE")).intValue();
    }

    /** The laser sensor: the power it receives, the closest hit, and its filter. */
    private static void laserSensor(Readings r) {
        r.reading("power", (ctx, a) ->
                number(R.get(r.be(), "currentPower")));
        r.reading("distance", (ctx, a) -> {
            double d = ((Number) R.get(r.be(), "closestHitDistance"))
                    .doubleValue();
            // Double.MAX_VALUE marks "nothing hit" and reads as null.
            return d == Double.MAX_VALUE ? null : number(d);
        });
        r.reading("filter", (ctx, a) -> {
            FilteringBehaviour filter = BlockEntityBehaviour.get(r.be(),
                    FilteringBehaviour.TYPE);
            return filter == null || filter.getFilter().isEmpty()
                    ? null
                    : BuiltInRegistries.ITEM
                            .getKey(filter.getFilter().getItem()).toString();
        });
    }

    // ====================================================== Sim redstone

    /** The held count, the signal it gives, and its delay. */
    private static void accumulator(Readings r) {
        r.reading("count", (ctx, a) ->
                number(R.get(r.be(), "outputSignal")));
        // The emitted signal, taking inversion into account.
        r.reading("output", (ctx, a) -> {
            int signal = ((Number) R.get(r.be(), "outputSignal")).intValue();
            // Inverted output is 15 minus the count, so a count of 3 emits 12.
            return (double) (AeronauticsDevices.inverted(r)
                    ? 15 - signal : signal);
        });
        r.reading("inverted", (ctx, a) ->
                AeronauticsDevices.inverted(r));
        r.action("set_count", (ctx, a) -> {
            // Clamped to the redstone range 0..15 before the write is queued.
            int count = Methods.clamped(a, 0, "set_count", 0, 15);
            r.defer("count", be -> {
                R.call(be, "setOutputSignal", count);
                if (be instanceof SmartBlockEntity smart) {
                    // sendData sends the new count out to clients.
                    smart.sendData();
                }
            });
            return null;
        });
        // The accumulator's delay is at least 2 ticks; the inductor's may be 0.
        delay(r, 2);
    }

    /** The inductor's output, whether it is inverted, and its delay. */
    private static void inductor(Readings r) {
        r.reading("output", (ctx, a) -> {
            int signal = ((Number) R.get(r.be(), "outputSignal")).intValue();
            return (double) (AeronauticsDevices.inverted(r)
                    ? 15 - signal : signal);
        });
        r.reading("inverted", (ctx, a) ->
                AeronauticsDevices.inverted(r));
        delay(r, 0);
    }

    private static boolean inverted(Readings r) {
        return Boolean.TRUE.equals(
                ModReflection.property(r.be().getBlockState(), "inverted"));
    }

    /** The input delay in ticks, shared by accumulator and inductor. */
    private static void delay(Readings r, int floor) {
        r.reading("delay", (ctx, a) -> (double)
                R.valueBox(r.be(), "inputDelay").getValue());
        r.action("set_delay", (ctx, a) -> {
            // The range is floor..MAX_DELAY, clamped rather than rejected.
            int ticks = Methods.clamped(a, 0, "set_delay", floor, MAX_DELAY);
            r.defer("delay", be ->
                    R.valueBox(be, "inputDelay").setValue(ticks));
            // Returns the clamped value at once, before the write is applied.
            return (double) ticks;
        });
    }

    // ==================================================== Sim utilities

    /** Whether the assembler is on a vehicle, its last error, and (dis)assembly. */
    private static void physicsAssembler(Readings r) {
        r.reading("assembled", (ctx, a) ->
                VehicleCompat.onVehicle(r.be()));
        r.reading("disassembling", (ctx, a) ->
                Boolean.TRUE.equals(R.get(r.be(), "disassembling")));
        r.reading("error", (ctx, a) -> {
            Object e = R.call(r.be(), "getLastAssemblyException");
            return e instanceof AssemblyException ae
                    ? ae.component.getString() : null;
        });
        r.action("assemble", (ctx, a) -> assembly(r, false));
        r.action("disassemble", (ctx, a) -> assembly(r, true));
    }

    /**
     * Toggles assembly only when the state is the expected one, both now
     * and when the write is applied; returns false when it is not.
     */
    private static boolean assembly(Readings r, boolean disassemble) {
        // Checked now, so a call in the wrong state returns false at once. A true result only
        // means the toggle is queued.
        if (VehicleCompat.onVehicle(r.be()) != disassemble) return false;
        r.defer("assembly", be -> {
            // Checked again when the write runs. If two assemble calls are queued, the first
            // assembles, and the second then finds the block on a vehicle and does nothing rather
            // than toggling it back.
            if (VehicleCompat.onVehicle(be) == disassemble) {
                R.call(be, "assembleOrDisassemble");
            }
        });
        return true;
    }

    /** The rope: attached or not, its length, limit and reel speed. */
    private static void ropeWinch(Readings r) {
        r.reading("attached", (ctx, a) ->
                Boolean.TRUE.equals(R.call(R.call(r.be(), "getRopeHolder"),
                        "isAttached")));
        r.reading("length", (ctx, a) -> {
            Object rope = R.call(R.call(r.be(), "getRopeHolder"),
                    "getAttachedStrand");
            return rope == null ? null : number(R.call(rope,
                    "getCurrentExtension"));
        });
        r.reading("max_length", (ctx, a) ->
                number(R.call(r.be(), "getMaxValue")));
        // Per tick to per second.
        r.reading("reel_speed", (ctx, a) -> number(
                ((Number) R.call(r.be(), "getMovementSpeed")).doubleValue()
                        * 20));
        r.reading("stretched", (ctx, a) ->
                Boolean.TRUE.equals(R.get(r.be(), "stretched")));
    }

    /**
     * One spring of a pair: its length, the distance to its partner, its
     * size, and changing its length.
     */
    private static void pairedSpring(Readings r) {
        r.reading("length", (ctx, a) ->
                number(R.get(r.be(), "desiredLength")));
        r.reading("distance", (ctx, a) -> {
            BlockEntity be = r.be();
            Object partner = R.get(be, "partnerPos");
            return !(partner instanceof BlockPos p) ? null
                    : number(Math.sqrt(VehicleCompat.distanceSq(
                            be.getLevel(), be.getBlockPos(), p)));
        });
        r.reading("size", (ctx, a) ->
                ModBlock.name(ModReflection.property(
                        r.be().getBlockState(), "size")));
        // True whenever getPairedSpring returns anything non-null.
        r.reading("paired", (ctx, a) ->
                R.call(r.be(), "getPairedSpring") != null);
        r.action("set_length", (ctx, a) -> {
            // Clamped to MIN_SPRING..MAX_SPRING: 12 gives 9 and 0.5 gives 1. A non-finite value is
            // rejected by ModBlock.finite.
            double length = Math.max(MIN_SPRING, Math.min(MAX_SPRING,
                    ModBlock.finite(a, 0, "set_length")));
            BlockEntity be = r.be();
            // Tested before oncePerTick, so a spring with no partner fails before the per-tick
            // limit is consulted.
            if (!(R.get(be, "partnerPos") instanceof BlockPos)) {
                throw new VmError("the spring has no partner");
            }
            // One length change per tick.
            r.methods.oncePerTick("length",
                    "the spring already changed this tick: sleep(0) waits"
                            + " for the next");
            // The spring takes a difference, not a length: at a length of 3, asking for 5 passes
            // +2. This acts at once rather than through defer.
            double now = ((Number) R.get(be, "desiredLength")).doubleValue();
            // The spring returns a reason when it refuses the change.
            Object refused = R.call(be, "tryChangeLengthOrError",
                    be.getLevel(), length - now);
            // A refusal comes back as its text; otherwise the length is read back after the
            // change.
            return refused instanceof String s ? s
                    : number(R.get(be, "desiredLength"));
        });
    }

    /** The helm: angle, target, limit, and whether it is held. */
    private static void steeringWheel(Readings r) {
        r.reading("angle", (ctx, a) ->
                number(R.call(r.be(), "getAngle")));
        r.reading("target_angle", (ctx, a) ->
                number(R.get(r.be(), "targetAngleToUpdate")));
        r.reading("limit", (ctx, a) -> (double)
                R.valueBox(r.be(), "angleInput").getValue());
        r.reading("held", (ctx, a) ->
                Boolean.TRUE.equals(R.get(r.be(), "held")));
        // The target is clamped to the wheel's limit.
        r.action("set_target_angle", (ctx, a) -> {
            int limit = R.valueBox(r.be(), "angleInput").getValue();
            // Clamped to the limit as read at call time. With a limit of 90, asking 120 gives 90
            // and asking -200 gives -90. The clamped target is returned before the write lands.
            float target = (float) Math.max(-limit,
                    Math.min(limit, ModBlock.finite(a, 0, "set_target_angle")));
            r.defer("target angle", be -> {
                R.set(be, "targetAngleToUpdate", target);
                // sendData sends the new target out to clients.
                if (be instanceof SmartBlockEntity sm) sm.sendData();
            });
            return number(target);
        });
        r.action("set_limit", (ctx, a) -> {
            // Clamped to 1..MAX_WHEEL_LIMIT; the new limit applies when the write runs.
            int limit = Methods.clamped(a, 0, "set_limit", 1, MAX_WHEEL_LIMIT);
            r.defer("limit", be ->
                    R.valueBox(be, "angleInput").setValue(limit));
            return null;
        });
    }

    /** The speed of the transmission's cog, and whether it runs too fast. */
    private static void analogTransmission(Readings r) {
        r.reading("cog_speed", (ctx, a) -> {
            Object cog = R.call(r.be(), "getExtraKinetics");
            // Anything other than a kinetic block entity reads as null.
            return cog instanceof KineticBlockEntity kb
                    ? number(kb.getSpeed()) : null;
        });
        r.reading("too_fast", (ctx, a) ->
                Boolean.TRUE.equals(R.get(r.be(), "oversaturated")));
    }

    /**
     * The engine: its burn times in seconds, its heat, whether its fuel is
     * infinite, and the direction it turns.
     */
    private static void portableEngine(Readings r) {
        r.reading("burn_time", (ctx, a) -> number(
                ((Number) R.call(r.be(), "getCurrentBurnTime")).doubleValue()
                        / 20));
        r.reading("total_burn_time", (ctx, a) -> number(
                ((Number) R.call(r.be(), "getTotalBurnTime")).doubleValue()
                        / 20));
        r.reading("burning", (ctx, a) ->
                ((Number) R.call(r.be(), "getCurrentBurnTime")).intValue() > 0);
        r.reading("superheated", (ctx, a) ->
                Boolean.TRUE.equals(R.call(r.be(), "isSuperHeated")));
        r.reading("infinite", (ctx, a) ->
                Boolean.TRUE.equals(R.call(r.be(), "isTotalFuelInfinite")));
        r.reading("direction", (ctx, a) -> ModBlock.rotation(
                R.valueBox(r.be(), "movementDirection").getValue()));
        r.action("set_direction", (ctx, a) -> {
            // Converted and checked now, so an invalid direction fails the call rather than the
            // write.
            int direction = ModBlock.rotation(a, 0, "set_direction");
            r.defer("direction", be ->
                    R.valueBox(be, "movementDirection").setValue(direction));
            return null;
        });
    }

    // ====================================================== Aero propulsion

    /** Andesite and wooden propellers: the propeller readings and reversing. */
    private static void smallPropeller(Readings r) {
        propeller(r);
        r.reading("reversed", (ctx, a) -> Boolean.TRUE.equals(
                ModReflection.property(r.be().getBlockState(), "reversed")));
        r.action("set_reversed", (ctx, a) -> {
            boolean reversed = Values.checkBoolean(a, 0, "set_reversed");
            // A block state change, made only when it differs.
            r.defer("reversed", be -> {
                BlockState state = be.getBlockState();
                // Writes only when the state differs, which spares a block update when it already
                // matches. A block entity with no level is skipped.
                if (be.getLevel() == null || Boolean.valueOf(reversed)
                        .equals(ModReflection.property(state, "reversed"))) {
                    return;
                }
                // UPDATE_ALL notifies neighbours and sends the new state to clients.
                be.getLevel().setBlock(be.getBlockPos(),
                        ModReflection.with(state, "reversed", reversed),
                        Block.UPDATE_ALL);
            });
            return null;
        });
    }

    /** The smart propeller adds its tilt, in degrees. */
    private static void smartPropeller(Readings r) {
        smallPropeller(r);
        r.reading("tilt", (ctx, a) -> {
            BlockEntity be = r.be();
            Object lerped = R.get(be, "hingeAngle");
            if (!(lerped instanceof LerpedFloat lf)) {
                return null;
            }
            float hinge = lf.getValue();
            // Mirrored when mounted on a ceiling.
            if (Boolean.TRUE.equals(ModReflection.property(
                    be.getBlockState(), "ceiling"))) {
                // A hinge at 30 reads as 150 on a ceiling.
                hinge = 180 - hinge;
            }
            return number(hinge);
        });
    }

    /** The cannon's state, charge, ammunition, and whether it is blocked. */
    private static void potatoCannon(Readings r) {
        r.reading("state", (ctx, a) ->
                ModBlock.name(R.get(r.be(), "currentState")));
        r.reading("charge", (ctx, a) ->
                number(R.get(r.be(), "chargeTimer")));
        r.reading("loaded", (ctx, a) ->
                R.call(R.call(r.be(), "getInventory"), "getAmmo") != null);
        r.reading("blocked", (ctx, a) -> Boolean.TRUE.equals(
                R.call(r.be(), "isBlocked")));
    }

    // ========================================================= Offroad

    /** The wheel mount: its strength, its steering angle, and its tire. */
    private static void wheelMount(Readings r) {
        r.reading("strength", (ctx, a) -> (double)
                R.valueBox(r.be(), "strength").getValue());
        r.action("set_strength", (ctx, a) -> {
            // Clamped to MIN_STRENGTH..MAX_STRENGTH. The clamped value is returned before the
            // write lands.
            int strength = Methods.clamped(a, 0, "set_strength",
                    MIN_STRENGTH, MAX_STRENGTH);
            r.defer("strength", be ->
                    R.valueBox(be, "strength").setValue(strength));
            return (double) strength;
        });
        r.reading("steering", (ctx, a) ->
                degrees(R.get(r.be(), "chasingYaw")));
        r.reading("tire", (ctx, a) -> {
            Object tire = R.call(r.be(), "getHeldItem");
            return !(tire instanceof ItemStack s)
                    || s.isEmpty() ? null
                    : BuiltInRegistries.ITEM.getKey(s.getItem()).toString();
        });
    }

    /**
     * The borehead's state - running, active, stalled, slowing down - its
     * last assembly error, and its assembly.
     */
    private static void borehead(Readings r) {
        r.reading("running", (ctx, a) ->
                Boolean.TRUE.equals(R.call(r.be(), "isRunning")));
        r.reading("active", (ctx, a) ->
                Boolean.TRUE.equals(R.call(r.be(), "isActive")));
        r.reading("stalled", (ctx, a) -> Boolean.TRUE.equals(
                R.call(r.be(), "isStalled")));
        r.reading("stopping", (ctx, a) -> Boolean.TRUE.equals(
                R.call(r.be(), "isSlowingDown")));
        r.reading("error", (ctx, a) -> {
            Object e = R.call(r.be(), "getLastAssemblyException");
            return e instanceof AssemblyException ae
                    ? ae.component.getString() : null;
        });
        r.action("assemble", (ctx, a) -> {
            BlockEntity be = r.be();
            // Acts at once rather than through defer. A running borehead returns false without
            // being asked to assemble.
            if (Boolean.TRUE.equals(R.call(be, "isRunning"))) return false;
            // A bearing that is not turning does not assemble.
            if (be instanceof KineticBlockEntity kb && kb.getSpeed() == 0) {
                return false;
            }
            R.call(be, "setAssembleNextTick", true);
            return true;
        });
        r.action("disassemble", (ctx, a) -> {
            BlockEntity be = r.be();
            // Only a running borehead can start slowing down; otherwise false.
            if (!Boolean.TRUE.equals(R.call(be, "isRunning"))) return false;
            R.call(be, "startDisassemblySlowdown");
            return true;
        });
    }

    // =========================================================== Helpers

    /**
     * A number rounded to three decimals: the readings come out of floats,
     * and 0.30000001192092896 is no useful height.
     */
    private static Double number(Object value) {
        // Example: 0.30000001192092896 * 1000 rounds to 300, giving 0.3. NaN becomes 0.0 because
        // Math.round(NaN) is 0. Anything that is not a Number gives null.
        return value instanceof Number n
                ? Double.valueOf(Math.round(n.doubleValue() * 1000) / 1000.0)
                : null;
    }

    /** Radians as rounded degrees. */
    private static Double degrees(Object radians) {
        // Example: 1.5707963 radians gives 90.0.
        return radians instanceof Number n
                ? number(Math.toDegrees(n.doubleValue())) : null;
    }

    /** One of the balloon's readings; nothing while there is no balloon. */
    private static Object balloon(Readings r, String method) {
        Object balloon = r.call("getBalloon");
        // With no balloon, filled and capacity read as null.
        return balloon == null ? null : invoke(balloon, method);
    }

    /** The block's amount setting, or an error while it has none. */
    private static ScrollValueBehaviour amountInput(Readings r, String what) {
        ScrollValueBehaviour amount =
                BlockEntityBehaviour.get(r.be(), ScrollValueBehaviour.TYPE);
        // A missing box throws an error such as "burner not ready".
        if (amount == null) throw new VmError(what + " not ready");
        return amount;
    }

    /**
     * Calls a public method found by name and argument count, caching the
     * lookup; a missing method or a failing call becomes a VM error naming
     * the mod.
     */
    private static Object invoke(Object target, String name, Object... args) {
        // The cache key joins class name, method name and argument count, as in
        // "SomeBlockEntity#getAngle/0". computeIfAbsent stores no entry when find returns null, so
        // a method that is absent is searched for again on every call.
        Method method = METHODS.computeIfAbsent(
                target.getClass().getName() + "#" + name + "/" + args.length,
                key -> find(target.getClass(), name, args.length));
        if (method == null) {
            throw new VmError("this version of " + modName(target)
                    + " has no " + name);
        }
        try {
            // Method.invoke unboxes and widens the arguments, so a boxed Integer can reach an int
            // or a float parameter. An argument that cannot convert throws
            // IllegalArgumentException, which is reported below as the mod's error.
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            // An exception thrown inside the mod's method arrives wrapped, so the script is shown
            // its cause.
            throw new VmError(modName(target) + " error: " + e.getCause());
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new VmError(modName(target) + " error: " + e);
        }
    }

    /**
     * Matches on name and parameter count only, never on parameter types. Inherited public methods
     * are included. With two public overloads of the same arity, either may come back, because
     * getMethods returns methods in no set order.
     */
    private static Method find(Class<?> type, String name, int arity) {
        for (Method m : type.getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == arity) {
                return m;
            }
        }
        return null;
    }

    /**
     * A public field of the given type; null only when it is null and no
     * description is given, otherwise an error like {@link #invoke}'s.
     */
    private static <T> T field(BlockEntity be, String name, Class<T> type,
                               String what) {
        try {
            // getField finds only public fields, inherited ones included. A primitive field comes
            // back boxed, so Integer.class matches an int field.
            Field f = be.getClass().getField(name);
            Object value = f.get(be);
            if (type.isInstance(value)) return type.cast(value);
            // A null value passes only when no description is given. The docking connector relies
            // on this to read "no partner" as null.
            if (value == null && what == null) return null;
        } catch (ReflectiveOperationException ignored) {
        }
        throw new VmError("this version of " + modName(be)
                + " has no " + (what == null ? name : what));
    }

    private static String modName(Object target) {
        return target.getClass().getName().startsWith("dev.eriksonn")
                ? "Create Aeronautics" : "Create Simulated";
    }

}
