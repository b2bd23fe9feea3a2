// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected;

import com.hlysine.create_connected.content.kineticbattery.KineticBatteryBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** The mod's block entity types. */
public final class CCBlockEntityTypes {
    public static final BlockEntityEntry<KineticBatteryBlockEntity> KINETIC_BATTERY = CreateConnected.REGISTRATE
            .blockEntity("kinetic_battery", KineticBatteryBlockEntity::new).validBlocks(CCBlocks.KINETIC_BATTERY).register();

    private CCBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
