// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected;

import com.hlysine.create_connected.content.dashboard.DashboardBlockEntity;
import com.hlysine.create_connected.content.kineticbattery.KineticBatteryBlockEntity;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedTransmitterBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** The mod's block entity types. */
public final class CCBlockEntityTypes {
    public static final BlockEntityEntry<KineticBatteryBlockEntity> KINETIC_BATTERY = CreateConnected.REGISTRATE
            .blockEntity("kinetic_battery", KineticBatteryBlockEntity::new).validBlocks(CCBlocks.KINETIC_BATTERY).register();

    public static final BlockEntityEntry<DashboardBlockEntity> DASHBOARD = CreateConnected.REGISTRATE
            .blockEntity("dashboard", DashboardBlockEntity::new).validBlocks(CCBlocks.DASHBOARD).register();

    public static final BlockEntityEntry<LinkedTransmitterBlockEntity> LINKED_TRANSMITTER = CreateConnected.REGISTRATE
            .blockEntity("linked_transmitter", LinkedTransmitterBlockEntity::new).validBlocks(CCBlocks.LINKED_LEVER).register();

    private CCBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
