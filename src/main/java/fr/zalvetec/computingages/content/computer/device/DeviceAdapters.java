package fr.zalvetec.computingages.content.computer.device;

import com.simibubi.create.content.kinetics.base.DirectionalShaftHalvesBlockEntity;
import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.content.kinetics.simpleRelays.SimpleKineticBlockEntity;
import com.simibubi.create.content.trains.schedule.Schedule;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.vm.CallContext;
import fr.zalvetec.computingages.vm.NativeFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/** Peripheral detection and method dispatch: {@link Location} is where a block is, {@link Peers} finds other peripherals by name. */
public final class DeviceAdapters {

    private DeviceAdapters() {}

    /** Reads a schedule from NBT, rejecting unknown instructions and conditions. */
    public static Schedule schedule(HolderLookup.Provider registries, CompoundTag tag) {
        // Shared with other callers so they get the same unknown-entry checks.
        return CreateTrainDevices.schedule(registries, tag);
    }

    public record Location(Level level, BlockPos pos, Direction face) {

        public BlockState state() {
            return level.getBlockState(pos);
        }

        public BlockEntity blockEntity() {
            return level.getBlockEntity(pos);
        }
    }

    /** Resolves another peripheral by name. */
    @FunctionalInterface
    public interface Peers {
        /** A peripheral with this name, else null. */
        Location find(CallContext ctx, String name);
    }

    /** The first device type matching the block, or null. */
    public static String type(Location at) {
        var types = types(at);
        // The first match is taken, so registration order in Devices decides the reported type.
        return types.isEmpty() ? null : types.getFirst();
    }

    /** Like {@link #type}, but null for a block that is only a plain kinetic transmission. */
    public static String networkType(Location at) {
        var types = types(at);
        // Only a block whose sole match is "kinetic" and that is a plain transmission is hidden.
        // Any other device match keeps it visible.
        if (types.size() == 1 && types.getFirst().equals("kinetic") && isTransmission(at.blockEntity()))
            return null;
        return types.isEmpty() ? null : types.getFirst();
    }

    /** Simple relays, shaft-halves blocks and bare kinetic block entities. */
    private static boolean isTransmission(BlockEntity be) {
        return be instanceof SimpleKineticBlockEntity || be instanceof DirectionalShaftHalvesBlockEntity
                || (be != null && be.getClass() == KineticBlockEntity.class);
    }

    /** Every device type matching the block, in registration order. */
    public static List<String> types(Location at) {
        var types = new ArrayList<String>();
        for (var device : Devices.at(at))
            types.add(device.type());
        return types;
    }

    public static Map<String, NativeFunction> methods(Supplier<Location> where, Peers peers, ComputerBlockEntity computer) {
        var f = new LinkedHashMap<String, NativeFunction>();
        // The location is resolved once to pick the devices. Methods keeps the supplier to look up
        // the block again on later calls.
        var devices = Devices.at(where.get());
        var m = new Methods(f, where, peers, computer);
        for (var device : devices)
            Devices.install(device, m);
        // Every peripheral answers type(); "none" when no device matched.
        var type = devices.isEmpty() ? "none" : devices.getFirst().type();
        // Added after every device has installed, so this replaces any device method also named
        // "type".
        f.put("type", (ctx, a) -> type);
        return f;
    }
}
