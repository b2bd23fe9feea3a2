/*
 * Gives adapters name-based reflective access to another mod's classes, methods, fields and
 * constructors without linking to them at compile time. Method and field lookups are cached per
 * class name and member name (methods also per argument count), so each search of the class
 * hierarchy runs once, misses included. call, get, set, create and the static variants find a
 * member through these caches and then invoke it. Any lookup miss or reflective failure is turned
 * into a VmError that carries the mod's display name, so a script sees a readable message instead
 * of a Java exception.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import fr.zalvetec.computingages.vm.VmError;

import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Reflective access shared by the adapters; method and field lookups are cached, including misses. */
final class ModReflection {
    /**
     * Display name put into every error message, e.g. "this version of Create: New Age has no
     * tier".
     */
    private final String mod;
    /**
     * Keyed "class#name/arity"; an empty list records a miss so a failed search is not repeated.
     */
    private final Map<String, List<Method>> methods = new ConcurrentHashMap<>();
    /**
     * Keyed "class#name"; Optional.empty records a miss the same way.
     */
    private final Map<String, Optional<Field>> fields = new ConcurrentHashMap<>();

    ModReflection(String mod) {
        this.mod = mod;
    }

    /** Supertype test by name, so no mod class is ever loaded. */
    static boolean isA(Object instance, String className) {
        // Walks only the superclass chain, so an interface name never matches; a null instance
        // gives false.
        for (Class<?> c = instance == null ? null : instance.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) return true;
        }
        return false;
    }

    /** A cached predicate: the walk above runs once per class. */
    static Predicate<Object> instanceOf(String className) {
        // ClassValue keeps one Boolean per class, so later checks of the same class skip the walk.
        ClassValue<Boolean> answers = new ClassValue<>() {
            @Override
            protected Boolean computeValue(Class<?> type) {
                for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                    if (c.getName().equals(className)) return Boolean.TRUE;
                }
                return Boolean.FALSE;
            }
        };
        // A null object answers false without touching the cache.
        return o -> o != null && answers.get(o.getClass());
    }

    /**
     * Sets the property only when both the name matches and the value is one of its allowed
     * values; otherwise the state comes back unchanged, with no error.
     */
    static BlockState with(BlockState state, String name, Comparable value) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name) && property.getPossibleValues().contains(value)) {
                return state.setValue((Property<Comparable>) property, value);
            }
        }
        return state;
    }

    /**
     * Returns the value of the first property with this name, or null when the block has none.
     */
    static Object property(BlockState state, String name) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name)) return state.getValue(property);
        }
        return null;
    }

    /**
     * Rounds to three decimals: 1.23456 gives Math.round(1234.56) = 1235, then 1.235; anything
     * that is not a Number gives null.
     */
    static Double number(Object value) {
        return value instanceof Number n
                ? Double.valueOf(Math.round(n.doubleValue() * 1000) / 1000.0 + 0.0)
                : null;
    }

    VmError missing(String what) {
        return new VmError("this version of " + mod + " has no " + what);
    }

    /**
     * Passes an all-null array of the given length, so only the name and argument count decide
     * whether a method is found.
     */
    boolean has(Object target, String name, int arity) {
        return method(target.getClass(), name, new Object[arity]) != null;
    }

    /**
     * The overload is chosen by method() from the runtime types of args.
     */
    Object call(Object target, String name, Object... args) {
        Method method = method(target.getClass(), name, args);
        if (method == null) throw missing(name);
        return invoke(method, target, args);
    }

    /**
     * The anchor only supplies the class loader; the method is invoked with a null receiver.
     */
    Object callStatic(Object anchor, String className, String name, Object... args) {
        Method method = method(type(anchor, className), name, args);
        if (method == null) throw missing(name);
        return invoke(method, null, args);
    }

    /**
     * The InvocationTargetException is unwrapped so the message shows what the target method
     * threw; access and argument mismatches are reported whole.
     */
    private Object invoke(Method method, Object target, Object[] args) {
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new VmError(mod + " error: " + e.getCause());
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new VmError(mod + " error: " + e);
        }
    }

    Object get(Object target, String name) {
        Field field = field(target.getClass(), name);
        if (field == null) throw missing(name);
        try {
            return field.get(target);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new VmError(mod + " error: " + e);
        }
    }

    /**
     * A value the field's type cannot accept raises IllegalArgumentException, reported as a
     * VmError.
     */
    void set(Object target, String name, Object value) {
        Field field = field(target.getClass(), name);
        if (field == null) throw missing(name);
        try {
            field.set(target, value);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new VmError(mod + " error: " + e);
        }
    }

    Object getStatic(Object anchor, String className, String name) {
        Field field = field(type(anchor, className), name);
        if (field == null) throw missing(name);
        try {
            return field.get(null);
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new VmError(mod + " error: " + e);
        }
    }

    /**
     * Constructors are not cached: they are scanned on every call and the first whose parameter
     * count and types fit the arguments is used.
     */
    Object create(Object anchor, String className, Object... args) {
        Class<?> type = type(anchor, className);
        try {
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.getParameterCount() != args.length || !fits(constructor.getParameterTypes(), args)) continue;
                constructor.setAccessible(true);
                return constructor.newInstance(args);
            }
        } catch (InvocationTargetException e) {
            throw new VmError(mod + " error: " + e.getCause());
        } catch (ReflectiveOperationException | IllegalArgumentException | LinkageError e) {
            throw new VmError(mod + " error: " + e);
        }
        // Reached only when no constructor fits, e.g. "has no Foo with 2 arguments".
        throw missing(type.getSimpleName() + " with " + args.length + " arguments");
    }

    /**
     * The static field must hold a ModConfigSpec.ConfigValue, and its current value is read on
     * each call; any other content is reported as a missing setting.
     */
    Object config(Object anchor, String className, String name) {
        if (getStatic(anchor, className, name) instanceof ModConfigSpec.ConfigValue<?> value) return value.get();
        throw missing("setting " + name);
    }

    ScrollValueBehaviour valueBox(Object be, String name) {
        if (get(be, name) instanceof ScrollValueBehaviour box) return box;
        throw missing(name);
    }

    /** Class load errors are reported as a missing class. */
    Class<?> type(Object anchor, String className) {
        try {
            // initialize=false keeps static initializers from running, and the anchor's loader is
            // the one that can see the mod's classes. On failure only the simple name is reported,
            // so "a.b.Foo" becomes "Foo".
            return Class.forName(className, false, anchor.getClass().getClassLoader());
        } catch (ClassNotFoundException | LinkageError e) {
            throw missing(className.substring(className.lastIndexOf('.') + 1));
        }
    }

    /**
     * Searches the class and its superclasses first, then the interfaces met on the way, skipping
     * interfaces of Java, the game, NeoForge and Create.
     */
    private Method method(Class<?> type, String name, Object[] args) {
        // The first class up the superclass chain that declares any method with this name and
        // arity wins, so a subclass hides same-arity overloads of its superclasses.
        List<Method> found = methods.computeIfAbsent(type.getName() + "#" + name + "/" + args.length, key -> {
            List<Class<?>> interfaces = new ArrayList<>();
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                List<Method> declared = declared(c, name, args.length);
                if (!declared.isEmpty()) return declared;
                interfaces.addAll(List.of(c.getInterfaces()));
            }
            // Indexed loop because superinterfaces are appended while iterating, giving a
            // breadth-first search.
            for (int i = 0; i < interfaces.size(); i++) {
                Class<?> face = interfaces.get(i);
                // A skipped interface's own superinterfaces are never queued either.
                if (isGameOrJava(face)) continue;
                List<Method> declared = declared(face, name, args.length);
                if (!declared.isEmpty()) return declared;
                interfaces.addAll(List.of(face.getInterfaces()));
            }
            return List.of();
        });
        // A single candidate is returned without checking argument types; among several, the first
        // that fits wins, else the first declared.
        if (found.size() <= 1) return found.isEmpty() ? null : found.getFirst();
        for (Method method : found) if (fits(method.getParameterTypes(), args)) return method;
        return found.getFirst();
    }

    private static List<Method> declared(Class<?> c, String name, int arity) {
        List<Method> found = new ArrayList<>();
        try {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.getName().equals(name) || method.getParameterCount() != arity) continue;
                // setAccessible lets private and package-private methods be invoked as well.
                method.setAccessible(true);
                found.add(method);
            }
        } catch (RuntimeException | LinkageError e) {
            // a class this runtime cannot link yields nothing, like any other non-match
        }
        return List.copyOf(found);
    }

    /** Decides between overloads by argument type. */
    private static boolean fits(Class<?>[] types, Object[] args) {
        for (int i = 0; i < types.length; i++) {
            // A primitive parameter is compared through its wrapper, so int accepts an Integer.
            // There is no widening, so an Integer does not fit a long parameter.
            Class<?> type = types[i].isPrimitive() ? MethodType.methodType(types[i]).wrap().returnType() : types[i];
            // A null argument fits any reference parameter but never a primitive one.
            if (args[i] == null ? types[i].isPrimitive() : !type.isInstance(args[i])) return false;
        }
        return true;
    }

    private static boolean isGameOrJava(Class<?> face) {
        String name = face.getName();
        // Interfaces from these packages are skipped during the method search.
        return name.startsWith("java.")
                || name.startsWith("net.minecraft.")
                || name.startsWith("net.neoforged.")
                || name.startsWith("com.simibubi.");
    }

    private Field field(Class<?> type, String name) {
        return fields.computeIfAbsent(type.getName() + "#" + name, key -> {
            for (Class<?> c = type; c != null; c = c.getSuperclass()) {
                try {
                    Field field = c.getDeclaredField(name);
                    field.setAccessible(true);
                    return Optional.of(field);
                } catch (NoSuchFieldException e) {
                    // keep walking up the hierarchy
                } catch (RuntimeException | LinkageError e) {
                    // A linkage failure ends the walk, and the miss is cached like an absent
                    // field.
                    return Optional.empty();
                }
            }
            return Optional.empty();
        }).orElse(null);
    }
}
