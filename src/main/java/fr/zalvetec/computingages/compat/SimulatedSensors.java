/*
 * Exposes block entities from the optional Simulated mod, plus one hot air burner class, as
 * Lua-callable sensor objects for the VM. Their methods and fields are reached only by reflection.
 * type and isSensorType recognise a block entity by its exact class name, and methods fills a
 * function map with one closure per reading plus read() and any setters. Each closure fetches the
 * block entity again through the supplier on every call and checks that it is still a known
 * sensor. It then resolves the target method by name and argument count through a shared cache.
 * Numeric readings are mostly rounded to three decimals before reaching Lua.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import fr.zalvetec.computingages.vm.NativeFunction;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;

/**
 * Bridge pour les instruments de Simulated : la dependance est optionnelle, active seulement
 * si Simulated est present, et le lien avec son code passe par reflexion.
 *
 * <p>{@link #methods} donne a chaque instrument la meme interface :
 * {@code read()} rend toutes les lectures, et chaque lecture est aussi une methode.
 */
public final class SimulatedSensors {

    /**
     * When ModList.get() is null or the mod is absent, type always returns null. Every reflective
     * path therefore stops at a "removed" error before invoking anything.
     */
    private static final boolean LOADED = ModList.get() != null
            && ModList.get().isLoaded("simulated");

    private static final String BLOCKS = "dev.simulated_team.simulated.content.blocks.";
    /**
     * Keys are exact runtime class names, so a subclass of a listed block entity is not matched.
     * Values are the type names given to Lua and switched on in methods.
     */
    private static final Map<String, String> TYPES = Map.of(
            BLOCKS + "altitude_sensor.AltitudeSensorBlockEntity", "altitude_sensor",
            BLOCKS + "gimbal_sensor.GimbalSensorBlockEntity", "gimbal_sensor",
            BLOCKS + "velocity_sensor.VelocitySensorBlockEntity", "velocity_sensor",
            BLOCKS + "lasers.optical_sensor.OpticalSensorBlockEntity", "optical_sensor",
            BLOCKS + "nav_table.NavTableBlockEntity", "navigation_table",
            BLOCKS + "swivel_bearing.SwivelBearingBlockEntity", "swivel_bearing",
            BLOCKS + "torsion_spring.TorsionSpringBlockEntity", "torsion_spring",
            "dev.eriksonn.aeronautics.content.blocks.hot_air.hot_air_burner.HotAirBurnerBlockEntity", "hot_air_burner");

    /**
     * Keyed by "class name#method name" without the argument count. computeIfAbsent stores nothing
     * when find returns null, so a missing method is searched for again on every call.
     */
    private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();

    private SimulatedSensors() {
    }

    /** Type de l'instrument Simulated de ce block entity, null si ce n'en est pas un. */
    public static String type(BlockEntity be) {
        return LOADED && be != null ? TYPES.get(be.getClass().getName()) : null;
    }

    /** Si un type est celui d'un instrument Simulated. */
    public static boolean isSensorType(String type) {
        return LOADED && TYPES.containsValue(type);
    }

    /**
     * Methodes Lua d'un instrument : chaque lecture, et {@code read()} pour les avoir toutes
     * d'un coup.
     */
    public static void methods(String type, Map<String, NativeFunction> functions, Supplier<BlockEntity> at) {
        // Insertion order makes read() fill its table in declaration order. Setters go straight
        // into functions, so read() never calls them.
        Map<String, NativeFunction> readings = new LinkedHashMap<>();
        // A type not listed here falls to default and gets only read(), which returns an empty
        // table.
        switch (type) {
            case "altitude_sensor" -> {
                readings.put("height", (ctx, args) -> number(call(at, "getWorldHeight")));
                readings.put("pressure", (ctx, args) -> number(call(at, "getAirPressure")));
            }
            case "gimbal_sensor" -> {
                readings.put("angle_x", (ctx, args) -> degrees(call(at, "getXAngle")));
                readings.put("angle_z", (ctx, args) -> degrees(call(at, "getZAngle")));
            }
            case "velocity_sensor" -> readings.put("velocity", (ctx, args) -> number(call(at, "getAdjustedVelocity")));
            case "optical_sensor" -> {
                readings.put("hit", (ctx, args) -> call(at, "hasHit"));
                // hasHit is queried again for each reading. On a miss, distance and block are nil
                // and the hit-dependent getters are not called.
                readings.put("distance", (ctx, args) -> Boolean.TRUE.equals(call(at, "hasHit"))
                        ? number(call(at, "getHitBlockDistance")) : null);
                readings.put("block", (ctx, args) -> {
                    if (Boolean.TRUE.equals(call(at, "hasHit"))
                            && call(at, "getHitBlock") instanceof Block block) {
                        // Reports the block as its registry id string rather than the Block
                        // object.
                        return BuiltInRegistries.BLOCK.getKey(block).toString();
                    }
                    return null;
                });
                readings.put("range", (ctx, args) -> number(call(at, "getRange")));
                functions.put("set_range", (ctx, args) -> {
                    call(at, "setRange", Values.checkInt(args, 0, "set_range"));
                    return null;
                });
            }
            case "navigation_table" -> {
                readings.put("angle", (ctx, args) -> number(call(at, "getRelativeAngle")));
                readings.put("distance", (ctx, args) -> number(call(at, "distanceToTarget")));
            }
            case "swivel_bearing" -> readings.put("target_angle", (ctx, args) -> number(call(at, "getTargetAngleDegrees")));
            case "torsion_spring" -> {
                readings.put("angle", (ctx, args) -> number(call(at, "getAngle")));
                // Read straight from the scroll behaviour without number(), so it is the
                // whole-number setting as a double.
                readings.put("limit", (ctx, args) -> (double) angleInput(at).getValue());
                // Anything other than exactly Boolean.TRUE, including null, counts as running.
                readings.put("running", (ctx, args) -> !Boolean.TRUE.equals(call(at, "isSpringStatic")));
                functions.put("set_limit", (ctx, args) -> {
                    // The argument is checked before the spring state, so a bad argument errors
                    // even while the spring moves. A moving spring returns false and keeps its old
                    // limit.
                    int limit = Values.checkInt(args, 0, "set_limit");
                    if (!Boolean.TRUE.equals(call(at, "isSpringStatic"))) {
                        return false;
                    }
                    angleInput(at).setValue(limit);
                    return true;
                });
            }
            case "hot_air_burner" -> {
                readings.put("output", (ctx, args) -> number(call(at, "getGasOutput")));
                readings.put("signal", (ctx, args) -> number(call(at, "getSignalStrength")));
                readings.put("amount", (ctx, args) -> (double) amountInput(at).getValue());
                // balloon gives null when there is no balloon, and number(null) is null, so filled
                // and capacity read as nil.
                readings.put("filled", (ctx, args) -> number(balloon(at, "getTotalFilledVolume")));
                readings.put("capacity", (ctx, args) -> number(balloon(at, "getCapacity")));
                // Returns the value read back after setValue rather than the argument passed in.
                functions.put("set_amount", (ctx, args) -> {
                    ScrollValueBehaviour amount = amountInput(at);
                    amount.setValue(Values.checkInt(args, 0, "set_amount"));
                    return (double) amount.getValue();
                });
            }
            default -> {
            }
        }
        functions.putAll(readings);
        functions.put("read", (ctx, args) -> {
            VmTable all = new VmTable();
            for (var reading : readings.entrySet()) {
                // Each reading runs with no arguments. An error from any reading, such as a
                // removed sensor, aborts the whole read().
                all.set(reading.getKey(), reading.getValue().call(ctx, new Object[0]));
            }
            return all;
        });
    }

    private static Object call(Supplier<BlockEntity> at, String name, Object... args) {
        BlockEntity be = at.get();
        // The supplier is resolved on every call. A broken block, or one replaced by another block
        // entity, raises a Lua error instead of touching a stale object.
        if (be == null || type(be) == null) {
            throw new VmError("sensor removed");
        }
        return invoke(be, name, args);
    }

    /** Lecture sur le ballon du bruleur, null s'il n'y en a pas. */
    private static Object balloon(Supplier<BlockEntity> at, String name) {
        Object balloon = call(at, "getBalloon");
        return balloon == null ? null : invoke(balloon, name);
    }

    private static Object invoke(Object target, String name, Object... args) {
        // setRange passes one argument, so find looks for a one-parameter method. The boxed
        // Integer is unboxed by Method.invoke for an int parameter.
        Method method = METHODS.computeIfAbsent(target.getClass().getName() + "#" + name,
                key -> find(target.getClass(), name, args.length));
        if (method == null) {
            throw new VmError("this version of Simulated has no " + name);
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new VmError("sensor error: " + e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new VmError("sensor error: " + e);
        }
    }

    private static Method find(Class<?> type, String name, int arity) {
        // getMethods lists public methods, inherited ones included. Parameter types are not
        // compared, so among same-arity overloads the first one listed wins.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method;
            }
        }
        return null;
    }

    /** ScrollValueBehaviour de la limite du ressort de torsion, lu par reflexion. */
    private static ScrollValueBehaviour angleInput(Supplier<BlockEntity> at) {
        BlockEntity be = at.get();
        if (be == null || type(be) == null) {
            throw new VmError("sensor removed");
        }
        try {
            // getField sees only public fields. A missing field and a value of another type both
            // end at the same error below.
            Field field = be.getClass().getField("angleInput");
            if (field.get(be) instanceof ScrollValueBehaviour behaviour) {
                return behaviour;
            }
        } catch (ReflectiveOperationException ignored) {
        }
        throw new VmError("this version of Simulated has no spring limit");
    }

    /** ScrollValueBehaviour de la quantite de gaz chaud, via les behaviours du bloc. */
    private static ScrollValueBehaviour amountInput(Supplier<BlockEntity> at) {
        BlockEntity be = at.get();
        if (be == null || type(be) == null) {
            throw new VmError("burner removed");
        }
        // The block's own scroll behaviour is fetched from its behaviour map. A null result is
        // reported as not ready rather than missing.
        ScrollValueBehaviour amount = BlockEntityBehaviour.get(be, ScrollValueBehaviour.TYPE);
        if (amount == null) {
            throw new VmError("burner not ready");
        }
        return amount;
    }

    private static Double number(Object value) {
        // Any non-Number, null included, gives null. For example, 12.34567 becomes 12345.67,
        // rounds to 12346, and ends as 12.346.
        return value instanceof Number n ? Math.round(n.doubleValue() * 1000.0) / 1000.0 : null;
    }

    private static Double degrees(Object radians) {
        // Converts to degrees first, then rounds. For example, 1.0 radian gives 57.2957795…, which
        // becomes 57.296.
        return radians instanceof Number n ? number(Math.toDegrees(n.doubleValue())) : null;
    }
}
