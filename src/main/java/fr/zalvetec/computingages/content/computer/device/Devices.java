/*
 * Keeps the fixed list of every device type and finds which of them match a block, shielding
 * callers from device code that fails. List order decides precedence, because callers such as
 * DeviceAdapters.type take the first match. A type whose classes fail to link is disabled for the
 * rest of the run. A type that throws a runtime exception is logged once and skipped only for that
 * probe or install, then tried again on later calls.
 */
package fr.zalvetec.computingages.content.computer.device;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.compat.AeronauticsDevices;
import fr.zalvetec.computingages.compat.AppliedEnergisticsDevices;
import fr.zalvetec.computingages.compat.BigCannonsBlockDevices;
import fr.zalvetec.computingages.compat.BigCannonsDevices;
import fr.zalvetec.computingages.compat.ConnectedDevices;
import fr.zalvetec.computingages.compat.CraftsAdditionsDevices;
import fr.zalvetec.computingages.compat.DieselGeneratorsDevices;
import fr.zalvetec.computingages.compat.EnchantmentIndustryDevices;
import fr.zalvetec.computingages.compat.NewAgeDevices;
import fr.zalvetec.computingages.compat.RefinedStorageDevices;
import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.vm.NativeFunction;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** All device types, and the lookup of those matching a block. */
public final class Devices {

    private Devices() {}

    /**
     * Built once when the class loads; List.copyOf makes the result unmodifiable.
     */
    static final List<Device> ALL = build();

    /**
     * Groups added earlier take precedence, since the first matching device names the block.
     */
    private static List<Device> build() {
        var all = new ArrayList<Device>();
        all.addAll(OwnDevices.ALL);
        all.addAll(CreateDevices.ALL);
        all.addAll(CreateTrainDevices.ALL);
        all.addAll(CreateLogisticsDevices.ALL);
        all.addAll(AeronauticsDevices.all());
        all.addAll(BigCannonsDevices.all());
        all.addAll(BigCannonsBlockDevices.all());
        all.addAll(CraftsAdditionsDevices.all());
        all.addAll(ConnectedDevices.all());
        all.addAll(EnchantmentIndustryDevices.all());
        all.addAll(DieselGeneratorsDevices.all());
        all.addAll(NewAgeDevices.all());
        all.addAll(AppliedEnergisticsDevices.all());
        all.addAll(RefinedStorageDevices.all());
        all.addAll(VanillaDevices.ALL);
        all.addAll(GenericDevices.ALL);
        return List.copyOf(all);
    }

    public static List<String> types() {
        return ALL.stream().map(Device::type).toList();
    }

    /** The method names of each device type matching the block. */
    public static Map<String, Set<String>> methodsByType(DeviceAdapters.Location at, ComputerBlockEntity computer) {
        var byType = new LinkedHashMap<String, Set<String>>();
        for (var device : at(at)) {
            var own = new LinkedHashMap<String, NativeFunction>();
            // Each device installs into its own map so its names stay apart from others'; the peer
            // lookup here always answers null.
            device.install(new Methods(own, () -> at, (ctx, name) -> null, computer));
            byType.put(device.type(), own.keySet());
        }
        return byType;
    }

    /**
     * BROKEN types are skipped for good, while FAILED only stops repeated warnings and its devices
     * keep being tried.
     */
    private static final Set<String> BROKEN = ConcurrentHashMap.newKeySet();
    private static final Set<String> FAILED = ConcurrentHashMap.newKeySet();

    /** Every device matching a block, in registration order. A device whose mod
     * classes fail to link is turned off; one that throws is skipped and logged once. */
    static List<Device> at(DeviceAdapters.Location at) {
        var found = new ArrayList<Device>();
        // An unloaded position yields no devices, and its block state and block entity are never
        // read.
        if (!at.level().isLoaded(at.pos()))
            return found;
        var probe = new Device.Probe(at, at.state(), at.blockEntity());
        for (var device : ALL) {
            if (BROKEN.contains(device.type()))
                continue;
            try {
                if (device.matches(probe))
                    found.add(device);
            } catch (LinkageError e) {
                turnOff(device, e);
            } catch (RuntimeException e) {
                failed(device, at, e);
            }
        }
        return found;
    }

    /** Installs a device's methods, with the same error handling as {@link #at}. */
    static void install(Device device, Methods m) {
        try {
            device.install(m);
        } catch (LinkageError e) {
            turnOff(device, e);
        } catch (RuntimeException e) {
            // No location is known here.
            failed(device, null, e);
        }
    }

    private static void failed(Device device, DeviceAdapters.Location at, RuntimeException e) {
        // Set.add returns true only the first time, so each type warns at most once per run, even
        // across threads.
        if (FAILED.add(device.type()))
            ComputingAges.LOGGER.warn("Peripheral type '{}' failed on {}: that block is not seen as one",
                    device.type(), at == null ? "a block" : at.pos(), e);
    }

    /** Turns a device type off for as long as the game runs. */
    private static void turnOff(Device device, Throwable e) {
        // Like failed, this logs only the first time, and the type stays in BROKEN from then on.
        if (BROKEN.add(device.type()))
            ComputingAges.LOGGER.error("Peripheral type '{}' turned off: the installed version of its mod is "
                            + "not supported", device.type(), e);
    }
}
