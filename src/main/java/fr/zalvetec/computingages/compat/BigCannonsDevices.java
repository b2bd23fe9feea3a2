package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.contraptions.AbstractContraptionEntity;
import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.OrientedContraptionEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.event.tick.LevelTickEvent;

/**
 * Devices for the cannon mounts added by Create Big Cannons. The
 * add-on's classes are matched by name and its methods are called
 * by name through reflection, cached per class.
 * <p>
 * {@code aim(yaw, pitch)} on a cannon mount stores the target
 * angles, and the world's server tick turns every mount that is
 * being aimed one step toward them, at the speed of its shafts.
 * {@code assemble()} calls the add-on's own {@code assemble()};
 * an {@link AssemblyException} from it becomes an error in the
 * computer.
 */
public final class BigCannonsDevices {

    /**
     * The add-on's mod id.
     */
    public static final String MOD = "createbigcannons";

    /**
     * The package prefix of the add-on's cannon control classes.
     */
    private static final String ROOT = "rbasamoyai." + MOD + ".cannon_control.";
    private static final String CANNON_MOUNT = ROOT + "cannon_mount.CannonMountBlockEntity";
    private static final String FIXED_MOUNT = ROOT + "fixed_cannon_mount.FixedCannonMountBlockEntity";
    private static final String FIXED_HELPER = FIXED_MOUNT + "$FixedCannonMountScrollValueBehaviour";
    private static final String BIG_CANNON = ROOT + "contraption.MountedBigCannonContraption";
    private static final String AUTOCANNON = ROOT + "contraption.MountedAutocannonContraption";

    // the mount's getters for its yaw and pitch shafts
    private static final String YAW_SHAFT = "getYawInterface";
    private static final String PITCH_SHAFT = "getPitchInterface";

    /**
     * Largest offset, in degrees, a fixed mount is aimed to.
     */
    private static final int FIXED_RANGE = 45;

    /**
     * Highest autocannon fire rate a computer can set.
     */
    private static final int MAX_FIRE_RATE = 15;

    /**
     * Looser than the rounding of the returned angles (3
     * decimals).
     */
    private static final double ON_TARGET = 0.01;

    /**
     * Keys are "class#name/arity" for invoke and "class#assemble" for assemble. Either may map to
     * no entry when the method is missing.
     */
    private static final Map<String, Method> METHODS = new ConcurrentHashMap<>();
    /**
     * Keyed by the behaviour type's static field name.
     */
    private static final Map<String, BehaviourType<?>> SLOTS = new ConcurrentHashMap<>();

    /**
     * Where each cannon mount is being aimed, per world: the
     * server tick turns each mount toward its angles. An entry
     * stays until the mount is released, gone or fails to turn.
     * The worlds are weak keys.
     */
    private static final Map<Level, Map<BlockPos, Aim>> AIMS = new WeakHashMap<>();

    /**
     * Set once a failed turn has been logged, so the warning is
     * written only once.
     */
    private static boolean tickFailed;

    /**
     * No instances; everything is static.
     */
    private BigCannonsDevices() {}

    /**
     * Where to turn a cannon: the angles that {@code aim}
     * asked for, yaw in 0..360 degrees and pitch clamped to the
     * cannon's limits.
     */
    private record Aim(double yaw, double pitch) {}

    /**
     * Key of a deferred change to a mount.
     */
    private record Write(String what, BlockPos pos) {}

    // -- the add-on's presence ----------------------------------

    // true when Create Big Cannons is loaded; the mod list may be
    // null
    public static boolean installed() {
        ModList mods = ModList.get();
        return mods != null && mods.isLoaded(MOD);
    }

    public static List<Device> all() {
        // Without the add-on, no device is offered, so none of the class names below are ever
        // looked up.
        if (!installed()) {
            return List.of();
        }
        return List.of(
            Device.of("cannon_mount",
                p -> isA(p.be(), CANNON_MOUNT),
                BigCannonsDevices::cannonMount),
            Device.of("fixed_cannon_mount",
                p -> isA(p.be(), FIXED_MOUNT),
                BigCannonsDevices::fixedMount)
        );
    }

    /**
     * Lets go of every loaded mount that is still being aimed:
     * their shafts are unlocked again.
     */
    public static void releaseAll() {
        // Unloaded positions are skipped. Entries are not removed here; clear() does that.
        AIMS.forEach((level, aims) -> aims.keySet().forEach(pos -> {
            if (level.isLoaded(pos)) {
                release(level.getBlockEntity(pos));
            }
        }));
    }

    // unlocks the mount's shafts; failures are ignored
    private static void release(BlockEntity be) {
        if (!isA(be, CANNON_MOUNT)) {
            return;
        }
        try {
            hold(be, false);
        } catch (RuntimeException | LinkageError e) {
            // the shafts are left as they are
        }
    }

    public static void clear() {
        // Drops all aims without touching any shaft; releaseAll() is what unlocks them.
        AIMS.clear();
        tickFailed = false;
    }

    // by class hierarchy: isinstance, but without having to import
    // the add-on's classes
    private static boolean isA(Object o, String className) {
        // A null object gives false. Superclasses are matched too, so subclasses of the add-on's
        // classes count.
        for (Class<?> c = o == null ? null : o.getClass(); c != null; c = c.getSuperclass()) {
            if (c.getName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    // -- cannon mount -------------------------------------------

    /**
     * One add-on mount, found under the given class name.
     */
    private record Mount(Methods m, String className, String what) {

        /**
         * The mount's block entity; fails when the block is no
         * longer this mount.
         */
        BlockEntity be() {
            BlockEntity be = m.at().blockEntity();
            if (!isA(be, className)) {
                throw new VmError(what + " removed");
            }
            return be;
        }

        AbstractContraptionEntity cannon() {
            return cannonOf(be());
        }

        AbstractContraptionEntity assembled() {
            AbstractContraptionEntity cannon = cannon();
            if (cannon == null) {
                throw new VmError("no cannon assembled on the " + what);
            }
            return cannon;
        }
    }

    /**
     * The assembled cannon, if there is one, as the mount's own
     * {@code getContraption()} gives it.
     */
    private static AbstractContraptionEntity cannonOf(BlockEntity mount) {
        // A cannon entity that is no longer alive counts as none.
        return invoke(mount, "getContraption") instanceof AbstractContraptionEntity cannon
                && cannon.isAlive() ? cannon : null;
    }

    /**
     * What the cannon is, by its contraption's class.
     */
    private static String kind(AbstractContraptionEntity cannon) {
        Object contraption = cannon.getContraption();
        return isA(contraption, BIG_CANNON) ? "big_cannon"
                : isA(contraption, AUTOCANNON) ? "autocannon" : "other";
    }

    /**
     * Functions shared by both mounts, about the cannon on them.
     */
    private static void cannon(Mount mt) {
        Methods m = mt.m();

        m.fn("assembled", (ctx, a) -> mt.cannon() != null);

        m.fn("cannon", (ctx, a) -> {
            AbstractContraptionEntity cannon = mt.cannon();
            return cannon == null ? null : kind(cannon);
        });

        m.fn("strength", (ctx, a) -> {
            AbstractContraptionEntity cannon = mt.cannon();
            // null unless a big cannon is assembled.
            return cannon == null || !isA(cannon.getContraption(), BIG_CANNON) ? null
                    : number(invoke(cannon.getContraption(), "getMaxSafeCharges"));
        });

        m.fn("fire_rate", (ctx, a) -> {
            AbstractContraptionEntity cannon = mt.cannon();
            // null unless an autocannon is assembled.
            return cannon == null || !isA(cannon.getContraption(), AUTOCANNON) ? null
                    : number(invoke(cannon.getContraption(), "getReferencedFireRate"));
        });

        m.fn("fire", (ctx, a) -> {
            // Checked before deferring, so the error reaches the caller at once.
            if (isA(mt.assembled().getContraption(), AUTOCANNON)) {
                // an autocannon is driven by its fire rate instead
                throw new VmError("an autocannon fires at a rate: set_fire_rate(1..15)");
            }
            DeviceAdapters.Location at = m.at();
            // deferred: the mount and its cannon are looked up again
            // when the shot is fired
            m.computer().defer(new Write("fire", at.pos()), () -> {
                // The position must still be loaded and hold this kind of mount when the deferred
                // shot runs; otherwise nothing fires.
                AbstractContraptionEntity cannon = at.level().isLoaded(at.pos()) && isA(at.blockEntity(), mt.className())
                        ? cannonOf(at.blockEntity()) : null;
                if (cannon != null) {
                    invoke(cannon, "tryFiringShot");
                }
            });
            return null;
        });

        m.fn("set_fire_rate", (ctx, a) -> {
            if (!isA(mt.assembled().getContraption(), AUTOCANNON)) {
                throw new VmError("only an autocannon has a fire rate: fire() shoots a big cannon");
            }
            // The first argument is clamped to 0..MAX_FIRE_RATE.
            int rate = Methods.clamped(a, 0, "set_fire_rate", 0, MAX_FIRE_RATE);
            DeviceAdapters.Location at = m.at();
            m.computer().defer(new Write("fire_rate", at.pos()), () -> {
                // the mount is read again: the cannon may have been
                // disassembled since
                BlockEntity be = at.level().isLoaded(at.pos()) ? at.blockEntity() : null;
                AbstractContraptionEntity cannon = isA(be, mt.className()) ? cannonOf(be) : null;
                if (cannon != null && isA(cannon.getContraption(), AUTOCANNON)
                        && at.level() instanceof ServerLevel level) {
                    invoke(cannon.getContraption(), "onRedstoneUpdate", level, cannon, false, rate, be);
                }
            });
            return null;
        });

        // assembles the cannon on the mount
        m.fn("assemble", 16, (ctx, a) -> {
            BlockEntity be = mt.be();
            // The tick's change is used before the no-op check, so even a call that finds a cannon
            // already assembled counts. be() comes first, so a removed mount fails without using
            // it.
            oneChangePerTick(mt);
            if (cannonOf(be) != null) {
                return null;
            }
            assemble(be);
            // assemble can return without throwing and still leave no cannon; that also counts as
            // a failure.
            if (cannonOf(be) == null) {
                throw new VmError("no cannon to assemble on the " + mt.what());
            }
            return null;
        });

        // turns the cannon back into blocks
        m.fn("disassemble", 16, (ctx, a) -> {
            BlockEntity be = mt.be();
            oneChangePerTick(mt);
            if (cannonOf(be) == null) {
                return null;
            }
            // The aim is dropped only after the add-on has disassembled, and the shafts are
            // unlocked only when there was an aim.
            invoke(be, "disassemble");
            // a mount that was being aimed gets its shafts back
            if (forget(m.at().level(), m.at().pos())) {
                hold(be, false);
            }
            // Sends the mount's new state to clients.
            if (be instanceof SmartBlockEntity smart) {
                smart.sendData();
            }
            return null;
        });
    }

    /**
     * At most one assembly change per mount each tick.
     */
    private static void oneChangePerTick(Mount mt) {
        // assemble and disassemble share the "assembly" slot, so only one of them can succeed per
        // mount each tick.
        mt.m().oncePerTick("assembly", "the " + mt.what()
                + " already changed this tick: sleep(0) waits for the next");
    }

    /**
     * The add-on's own {@code assemble()}, found among the
     * declared methods of the class and its superclasses and made
     * accessible.
     */
    private static void assemble(BlockEntity be) {
        // The key has no "/arity" suffix, so it never collides with the keys of invoke. A separate
        // lookup is used because assemble may not be public, and getMethods only sees public
        // methods.
        Method assemble = METHODS.computeIfAbsent(be.getClass().getName() + "#assemble", key -> {
            // getDeclaredMethod sees only the class's own declarations, so the superclasses are
            // walked until one declares assemble.
            for (Class<?> c = be.getClass(); c != null; c = c.getSuperclass()) {
                try {
                    Method method = c.getDeclaredMethod("assemble");
                    method.setAccessible(true);
                    return method;
                } catch (NoSuchMethodException e) {
                    // try the superclass
                }
            }
            return null;
        });
        if (assemble == null) {
            throw new VmError("this version of Create Big Cannons has no assemble");
        }
        try {
            assemble.invoke(be);
        } catch (InvocationTargetException e) {
            // the failure announced by the add-on is a fact
            // about the cannon, not a bug of the adapter
            if (e.getCause() instanceof AssemblyException failure) {
                throw new VmError("cannot assemble the cannon: " + failure.component.getString());
            }
            throw new VmError("Create Big Cannons error: " + e.getCause());
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new VmError("Create Big Cannons error: " + e);
        }
    }

    private static void cannonMount(Methods m) {
        Mount mt = new Mount(m, CANNON_MOUNT, "cannon mount");

        // reading the angles does not change the mount
        m.fn("yaw", (ctx, a) -> number(yawOf(mt.be())));
        m.fn("pitch", (ctx, a) -> number(pitchOf(mt.be())));

        // min is the negated maximum depression
        m.fn("pitch_limits", (ctx, a) -> {
            AbstractContraptionEntity cannon = mt.cannon();
            if (cannon == null) {
                return null;
            }
            VmTable t = new VmTable();
            // Depression is stored as a positive amount, hence the minus sign.
            t.set("min", number(-floatOf(invoke(cannon, "maximumDepression"))));
            t.set("max", number(floatOf(invoke(cannon, "maximumElevation"))));
            return t;
        });

        // signed rpm
        m.fn("shaft_speeds", (ctx, a) -> {
            BlockEntity be = mt.be();
            VmTable t = new VmTable();
            t.set("yaw", number(shaft(be, YAW_SHAFT).getSpeed()));
            t.set("pitch", number(shaft(be, PITCH_SHAFT).getSpeed()));
            return t;
        });

        m.fn("aim", (ctx, a) -> {
            double yaw = angle(a, 0, "aim");
            double pitch = angle(a, 1, "aim");
            // the pitch is clamped to the cannon's limits
            BlockEntity be = mt.be();
            // Aiming requires an assembled cannon, since its limits clamp the pitch.
            AbstractContraptionEntity cannon = mt.assembled();
            // For example, with an elevation of 60 and a depression of 20, a pitch of 80 becomes
            // 60 and -30 becomes -20.
            pitch = Mth.clamp(pitch,
                    -floatOf(invoke(cannon, "maximumDepression")),
                    floatOf(invoke(cannon, "maximumElevation")));
            DeviceAdapters.Location at = m.at();
            // immutable() keeps the key from changing after insertion if a mutable BlockPos was
            // passed in.
            AIMS.computeIfAbsent(at.level(), k -> new HashMap<>())
                    .put(at.pos().immutable(), new Aim(Mth.positiveModulo(yaw, 360), pitch));
            // Clients are sent data only when a shaft's lock actually changed.
            if (hold(be, true) && be instanceof SmartBlockEntity smart) {
                smart.sendData();
            }
            return null;
        });

        m.fn("target", (ctx, a) -> {
            mt.be(); // fails if the mount is gone
            Aim aim = aimOf(m.at());
            if (aim == null) {
                return null;
            }
            VmTable t = new VmTable();
            t.set("yaw", number(aim.yaw()));
            t.set("pitch", number(aim.pitch()));
            return t;
        });

        m.fn("on_target", (ctx, a) -> {
            BlockEntity be = mt.be();
            Aim aim = aimOf(m.at());
            // The yaw difference is wrapped, so a target of 0 and a yaw of 359.999 count as on
            // target.
            return aim != null
                    && Math.abs(Mth.wrapDegrees(aim.yaw() - yawOf(be))) < ON_TARGET
                    && Math.abs(aim.pitch() - pitchOf(be)) < ON_TARGET;
        });

        // not deferred: the shafts are unlocked at once
        m.fn("release", (ctx, a) -> {
            BlockEntity be = mt.be();
            // The aim is forgotten before the unlock, so it is gone even if unlocking fails.
            forget(m.at().level(), m.at().pos());
            if (hold(be, false) && be instanceof SmartBlockEntity smart) {
                smart.sendData();
            }
            return null;
        });

        cannon(mt);
    }

    // the yaw in degrees, 0 to 360, from getYawOffset
    private static double yawOf(BlockEntity mount) {
        return Mth.positiveModulo(floatOf(invoke(mount, "getYawOffset", 0f)), 360);
    }

    // the pitch offset, negated when the cannon was assembled
    // facing down
    private static double pitchOf(BlockEntity mount) {
        return floatOf(invoke(mount, "getPitchOffset", 0f)) * pitchSign(cannonOf(mount));
    }

    // -1 for a cannon assembled facing down, 1 otherwise
    private static int pitchSign(AbstractContraptionEntity cannon) {
        // Only an oriented contraption can have been assembled facing down.
        return cannon instanceof OrientedContraptionEntity oriented
                && oriented.getInitialOrientation() == Direction.DOWN ? -1 : 1;
    }

    /**
     * One of the shafts of the mount, which the add-on
     * delegates to it.
     */
    private static KineticBlockEntity shaft(BlockEntity mount, String which) {
        // A missing getter, or one that doesn't return a kinetic block entity, gives the same
        // error.
        if (invoke(mount, which) instanceof KineticBlockEntity s) {
            return s;
        }
        throw new VmError("this version of Create Big Cannons has no " + which);
    }

    private static Aim aimOf(DeviceAdapters.Location at) {
        Map<BlockPos, Aim> aims = AIMS.get(at.level());
        return aims == null ? null : aims.get(at.pos());
    }

    /**
     * The mount stops being aimed: {@code true} when there was an
     * aim to drop.
     */
    private static boolean forget(Level level, BlockPos pos) {
        Map<BlockPos, Aim> aims = AIMS.get(level);
        return aims != null && aims.remove(pos) != null;
    }

    /**
     * Locks (sequenced angle limit 0) or unlocks (limit -1) the
     * mount's yaw and pitch shafts. Returns whether either shaft
     * changed.
     */
    private static boolean hold(BlockEntity mount, boolean held) {
        boolean changed = false;
        for (String which : new String[] {YAW_SHAFT, PITCH_SHAFT}) {
            KineticBlockEntity shaft = shaft(mount, which);
            double limit = floatOf(invoke(shaft, "getSequencedAngleLimit"));
            // Locking writes only when the limit isn't already 0. Unlocking writes only when it is
            // exactly 0, so a limit set to any other value is left alone.
            if (held ? limit != 0.0 : limit == 0.0) {
                invoke(shaft, "setSequencedAngleLimit", held ? 0.0 : -1.0);
                changed = true;
            }
        }
        return changed;
    }

    // degrees per tick the mount turns at the shaft's speed
    private static double rate(KineticBlockEntity shaft) {
        // Degrees per tick at an eighth of the shaft's angular speed. The absolute value is taken
        // because the direction of each step comes from the angle difference, not from the way the
        // shaft spins.
        return Math.abs(KineticBlockEntity.convertToAngular(shaft.getSpeed()) * 0.125);
    }

    /**
     * The server tick: turns every mount that is being aimed one
     * step toward its angles.
     */
    public static void tick(LevelTickEvent.Post event) {
        if (!(event.getLevel() instanceof ServerLevel level)) {
            return;
        }
        Map<BlockPos, Aim> aims = AIMS.get(level);
        if (aims == null || aims.isEmpty()) {
            return;
        }
        // entries whose mount is gone or could not be turned are
        // dropped
        aims.entrySet().removeIf(e -> !turn(level, e.getKey(), e.getValue()));
    }

    /**
     * One step of turning toward the mount's angles; returns
     * whether the mount stays aimed.
     */
    private static boolean turn(ServerLevel level, BlockPos pos, Aim aim) {
        // An unloaded mount is not read, and its entry stays.
        if (!level.isLoaded(pos)) {
            // kept until the mount is loaded again
            return true;
        }
        BlockEntity be = level.getBlockEntity(pos);
        if (!isA(be, CANNON_MOUNT)) {
            // destroyed or replaced: the shaft's angle limit
            // goes with the block
            return false;
        }
        try {
            AbstractContraptionEntity cannon = cannonOf(be);
            if (cannon == null) {
                // no cannon on the mount any more: unlock its shafts
                hold(be, false);
                return false;
            }
            // relocks the shafts if something changed their limit
            boolean changed = hold(be, true);
            double yaw = yawOf(be);
            double pitch = pitchOf(be);
            // pitchOf flips the sign for a cannon assembled facing down; the raw pitch is written back
            int sign = pitchSign(cannon);
            // the shafts' speed at this tick
            double yawRate = rate(shaft(be, YAW_SHAFT));
            double pitchRate = rate(shaft(be, PITCH_SHAFT));
            // The limits are read again every tick, so the target stays within whatever cannon is
            // on the mount now.
            double toPitch = Mth.clamp(aim.pitch(),
                    -floatOf(invoke(cannon, "maximumDepression")),
                    floatOf(invoke(cannon, "maximumElevation")));
            // wrapDegrees takes the short way round: aimed at 10 from a yaw of 350, the difference
            // is 20, not -340. The step is then capped at the shaft's rate either way.
            double yawStep = Mth.clamp(Mth.wrapDegrees(aim.yaw() - yaw), -yawRate, yawRate);
            double pitchStep = Mth.clamp(toPitch - pitch, -pitchRate, pitchRate);
            if (yawStep != 0 || pitchStep != 0) {
                // Both angles are written whenever either one moves; a zero step rewrites the
                // current value.
                invoke(be, "setYaw", (float) (yaw + yawStep));
                invoke(be, "setPitch", (float) ((pitch + pitchStep) * sign));
                changed = true;
            }
            if (changed && be instanceof SmartBlockEntity smart) {
                smart.sendData();
            }
            return true;
        } catch (RuntimeException | LinkageError e) {
            // the mount is released and no longer aimed; the
            // warning is logged only the first time
            if (!tickFailed) {
                // This flag is shared by every world and reset only by clear().
                tickFailed = true;
                ComputingAges.LOGGER.warn(
                        "A computer could not turn the cannon mount at {}: it is given back to its shafts", pos, e);
            }
            // release swallows its own failures, so the entry is always dropped here.
            release(be);
            return false;
        }
    }

    // -- fixed cannon mount ---------------------------------------

    /**
     * The fixed mount's angles are scroll value behaviours, set
     * directly in whole degrees.
     */
    private static void fixedMount(Methods m) {
        Mount mt = new Mount(m, FIXED_MOUNT, "fixed cannon mount");

        // The slot holds whole degrees; the value is returned as a double.
        m.fn("yaw", (ctx, a) -> (double) slot(mt.be(), "YAW_TYPE").getValue());
        m.fn("pitch", (ctx, a) -> (double) slot(mt.be(), "PITCH_TYPE").getValue());

        m.fn("aim", (ctx, a) -> {
            int yaw = offset(a, 0);
            int pitch = offset(a, 1);
            // checked now, so a missing mount or behaviour fails
            // the call
            slot(mt.be(), "YAW_TYPE");
            DeviceAdapters.Location at = m.at();
            m.computer().defer(new Write("aim", at.pos()), () -> {
                // Checked again at write time, since the mount may be gone by then.
                if (at.level().isLoaded(at.pos())
                        && isA(at.blockEntity(), FIXED_MOUNT)) {
                    slot(at.blockEntity(), "YAW_TYPE").setValue(yaw);
                    slot(at.blockEntity(), "PITCH_TYPE").setValue(pitch);
                }
            });
            return null;
        });

        cannon(mt);
    }

    // the behaviour types are static fields of the add-on's scroll
    // value behaviour class
    private static ScrollValueBehaviour slot(BlockEntity be, String which) {
        // Keyed by field name only. A null result isn't stored, so a failed lookup is tried again
        // on each call.
        BehaviourType<?> type = SLOTS.computeIfAbsent(which, key -> {
            try {
                // The helper class is looked up through the mount's own class loader, with
                // initialize false. Reading the static field below initialises the class if
                // needed.
                Class<?> helper = Class.forName(FIXED_HELPER, false, be.getClass().getClassLoader());
                // A field that isn't a BehaviourType gives null, which fails the call below.
                return helper.getField(key).get(null) instanceof BehaviourType<?> t ? t : null;
            } catch (ReflectiveOperationException | LinkageError e) {
                return null;
            }
        });
        if (type != null && BlockEntityBehaviour.get(be, type) instanceof ScrollValueBehaviour slot) {
            return slot;
        }
        throw new VmError("this version of Create Big Cannons has no fixed mount "
                + (which.startsWith("YAW") ? "yaw" : "pitch"));
    }

    // rounded degrees, clamped to the fixed mount's range
    private static int offset(Object[] a, int i) {
        // Math.round gives a long, which is clamped before the cast. For example, 50.6 gives 45
        // and -12.4 gives -12.
        return (int) Math.max(-FIXED_RANGE, Math.min(FIXED_RANGE, Math.round(angle(a, i, "aim"))));
    }

    // rejects NaN and infinite angles
    private static double angle(Object[] a, int i, String fname) {
        double angle = Values.checkNumber(a, i, fname);
        if (!Double.isFinite(angle)) {
            throw new VmError("bad argument #" + (i + 1) + " to '" + fname + "' (angle must be a finite number)");
        }
        return angle;
    }

    // -- shared ---------------------------------------------------

    // rounded to 3 decimals; + 0.0 turns -0.0 into 0.0
    private static Double number(Object value) {
        // For example, 12.34567 becomes 12.346 and -0.0004 becomes 0.0. Anything that isn't a
        // Number becomes null.
        return value instanceof Number n ? Math.round(n.doubleValue() * 1000) / 1000.0 + 0.0 : null;
    }

    private static float floatOf(Object value) {
        if (value instanceof Number n) {
            return n.floatValue();
        }
        throw new VmError("Create Big Cannons error: a number was expected, got " + value);
    }

    /**
     * Calls one of the add-on's public methods by name and arity,
     * looked up once per class and cached. Failures become
     * errors in the computer.
     */
    private static Object invoke(Object target, String name, Object... args) {
        // The key holds the class name, the method name and the argument count, e.g. "…#setYaw/1".
        // computeIfAbsent stores no entry for a null result, so a missing method is searched for
        // again on every call.
        Method method = METHODS.computeIfAbsent(
                target.getClass().getName() + "#" + name + "/" + args.length,
                key -> find(target.getClass(), name, args.length));
        if (method == null) {
            throw new VmError("this version of Create Big Cannons has no " + name);
        }
        try {
            return method.invoke(target, args);
        } catch (InvocationTargetException e) {
            throw new VmError("Create Big Cannons error: " + e.getCause());
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new VmError("Create Big Cannons error: " + e);
        }
    }

    private static Method find(Class<?> type, String name, int arity) {
        // Only public methods, inherited ones included, are searched. The first one matching name
        // and parameter count is taken; argument types are not compared.
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && method.getParameterCount() == arity) {
                return method;
            }
        }
        return null;
    }
}
