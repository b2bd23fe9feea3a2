/*
 * Shared helpers for the mod compatibility devices. device() builds a Device that matches a block
 * entity by class name, and optionally by block state, and hands the installer a ModBlock that
 * bundles the Methods, the class test and a description used in error messages. Instances check
 * the block again through be() on each use and queue writes with defer(), while the static helpers
 * validate VM arguments and turn mod values into VM strings and tables.
 */
package fr.zalvetec.computingages.compat;

import com.simibubi.create.content.redstone.link.LinkBehaviour;
import com.simibubi.create.content.redstone.link.RedstoneLinkNetworkHandler;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import fr.zalvetec.computingages.content.computer.api.LinkApi;
import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.DeviceAdapters;
import fr.zalvetec.computingages.content.computer.device.Methods;
import fr.zalvetec.computingages.vm.Values;
import fr.zalvetec.computingages.vm.VmError;
import fr.zalvetec.computingages.vm.VmTable;

import java.util.List;
import java.util.Locale;
import java.util.function.Consumer;
import java.util.function.Predicate;

import net.createmod.catnip.data.Couple;
import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** The plumbing shared by the mod compatibilities: locate the block, read it back, mutate it in place. */
record ModBlock(Methods m, Predicate<Object> kind, String what) {
    /**
     * Key for a queued write, made of the description with the change name and the block position.
     */
    private record Write(String what, BlockPos pos) {
    }

    /** The registration boilerplate of a device with one installer. */
    static Device device(String type, String className, String what, Consumer<ModBlock> installer) {
        // The block state test always passes, so only the block entity class decides the match.
        return device(type, className, state -> true, what, installer);
    }

    /** As {@link #device}, but bound to a block state test as well as one block entity class. */
    static Device device(String type, String className, Predicate<BlockState> block, String what,
                         Consumer<ModBlock> installer) {
        Predicate<Object> kind = ModReflection.instanceOf(className);
        return Device.of(type,
            at -> kind.test(at.be()) && block.test(at.state()),
            m -> installer.accept(new ModBlock(m, kind, what)));
    }

    BlockEntity be() {
        BlockEntity be = m.at().blockEntity();
        // The class is checked again on every call because the block may have been broken or
        // replaced since the device was attached.
        if (!kind.test(be)) {
            throw new VmError(what + " removed");
        }
        return be;
    }

    static final List<String> ROTATIONS = List.of("clockwise", "counter_clockwise");

    static String rotation(int value) {
        // 0 maps to "clockwise" and any other value to "counter_clockwise".
        return ROTATIONS.get(value == 0 ? 0 : 1);
    }

    static int rotation(Object[] args, int index, String functionName) {
        String name = Values.checkString(args, index, functionName).toLowerCase(Locale.ROOT);
        int value = ROTATIONS.indexOf(name);
        if (value < 0) {
            // Argument positions are reported one-based, so index 0 appears as argument #1.
            throw new VmError("bad argument #" + (index + 1) + " to '" + functionName
                + "' (\"clockwise\" or \"counter_clockwise\")");
        }
        return value;
    }

    static double finite(Object[] args, int index, String functionName) {
        double value = Values.checkNumber(args, index, functionName);
        // NaN and both infinities are rejected.
        if (!Double.isFinite(value)) {
            throw new VmError("bad argument #" + (index + 1) + " to '" + functionName + "' (number must be finite)");
        }
        return value;
    }

    static String choice(Object[] args, int index, String functionName, List<String> names) {
        // Matching ignores case, and the name is returned lowercased, so "MERGE" is accepted and
        // comes back as "merge".
        String name = Values.checkString(args, index, functionName).toLowerCase(Locale.ROOT);
        if (!names.contains(name)) {
            throw new VmError("bad argument #" + (index + 1) + " to '" + functionName + "' ("
                + String.join(", ", names) + ")");
        }
        return name;
    }

    /** A dye color by its vanilla name, accepting "grey" for "gray"; anything else is a bad argument. */
    static DyeColor dye(Object[] args, int index, String functionName) {
        // The replacement also covers compound names, so "light_grey" becomes "light_gray".
        String name = Values.checkString(args, index, functionName).toLowerCase(Locale.ROOT)
            .replace("grey", "gray");
        DyeColor color = DyeColor.byName(name, null);
        if (color == null) {
            throw new VmError("bad argument #" + (index + 1) + " to '" + functionName
                + "' (a dye colour: white, orange, magenta, light_blue, yellow, lime, pink, gray, "
                + "light_gray, cyan, purple, blue, brown, green, red, black)");
        }
        return color;
    }

    static VmTable frequency(BlockEntity be) {
        // Without a link behaviour on the block entity a VM error is raised.
        LinkBehaviour link = BlockEntityBehaviour.get(be, LinkBehaviour.TYPE);
        if (link == null) {
            throw new VmError("no redstone link frequency");
        }
        Couple<RedstoneLinkNetworkHandler.Frequency> key = link.getNetworkKey();
        VmTable t = new VmTable();
        // The two frequency items of the network key become "a" and "b" as item ids.
        t.set("a", LinkApi.itemId(key.getFirst()));
        t.set("b", LinkApi.itemId(key.getSecond()));
        return t;
    }

    /** Create has an enum for almost everything it configures, VM-side those are strings. */
    static String name(Object value) {
        // The serialized name is tried first, so enums that implement StringRepresentable use it
        // rather than their constant name.
        if (value instanceof StringRepresentable named) {
            return named.getSerializedName();
        }
        return value instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT)
            : value == null ? null : value.toString();
    }

    /** Queues a write on the computer, applied only if the block is still loaded and of the same kind. */
    void defer(String change, Consumer<BlockEntity> action) {
        // The check runs now so a write to a removed block fails at once with "<what> removed"
        // instead of being queued.
        be();
        DeviceAdapters.Location at = m.at();
        m.computer().defer(new Write(what + " " + change, at.pos()), () -> {
            // At apply time the position must still be loaded and hold the same kind of block
            // entity, and the action gets the block entity found then rather than the one seen
            // when queuing; if either check fails, the write is dropped.
            if (at.level().isLoaded(at.pos()) && kind.test(at.blockEntity())) {
                action.accept(at.blockEntity());
            }
        });
    }
}
