/*
 * Registers named native-function modules on a VM machine for two kinds of host, a block computer
 * and a carried phone. A block computer always gets rs, link, display and peripheral. It gets net
 * only when its tier has a wired network and vehicle only when it has wireless. Sound is added or
 * removed separately through speakerAttached. The phone gets link, net and sound unconditionally.
 * hasAdjacentMonitor is a standalone probe of the six neighbouring blocks.
 */
package fr.zalvetec.computingages.content.computer.api;

import fr.zalvetec.computingages.content.computer.ComputerBlockEntity;
import fr.zalvetec.computingages.content.computer.monitor.MonitorBlock;
import fr.zalvetec.computingages.content.computer.phone.PhoneComputer;
import fr.zalvetec.computingages.vm.Machine;

import net.minecraft.core.Direction;

/**
 * Composes a machine's APIs from host tier, attached addons, and adjacent
 * blocks. Every grant is explicit and reversible: register and unregister.
 */
public final class ComputerApis {
    private ComputerApis() {
    }

    public static void install(ComputerBlockEntity computer, Machine machine) {
        machine.registerModule("rs", RedstoneApi.create(computer));
        machine.registerModule("link", computer.links().functions());
        machine.registerModule("display", DisplayApi.create(computer));
        machine.registerModule("peripheral", PeripheralApi.create(computer));

        // The wired and wireless checks are independent, so a tier may get net, vehicle, both or
        // neither.
        if (computer.getTier().hasWiredNetwork())
            machine.registerModule("net", NetApi.create(computer));

        if (computer.getTier().hasWireless()) {
            machine.registerModule("vehicle", VehicleApi.create(computer));
        }
    }

    /**
     * The carried phone's API boundary: link, net and sound only. rs,
     * display, peripheral and vehicle are not installed.
     */
    public static void install(PhoneComputer phone, Machine machine) {
        machine.registerModule("link", phone.links().functions());
        machine.registerModule("net", NetApi.create(phone));
        machine.registerModule("sound", SoundApi.create(phone, SoundApi.carried(phone::player)));
    }

    public static void speakerAttached(ComputerBlockEntity computer,
                                       Machine machine, boolean attached) {
        // The flag the caller passes picks between registering a speaker-backed sound module and
        // removing it, so the module tracks whatever speaker state the caller reports.
        if (attached) {
            machine.registerModule("sound",
                    SoundApi.create(computer, SoundApi.speakers(computer)));
        } else {
            machine.unregisterModule("sound");
        }
    }

    public static boolean hasAdjacentMonitor(ComputerBlockEntity computer) {
        // Returns true on the first of the six neighbours whose block is a MonitorBlock. It reads
        // through getLevel, so the computer must already be in a level.
        for (Direction side : Direction.values()) {
            if (computer.getLevel().getBlockState(computer.getBlockPos().relative(side))
                    .getBlock() instanceof MonitorBlock)
                return true;
        }
        return false;
    }
}
