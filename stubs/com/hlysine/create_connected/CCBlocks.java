// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected;

import com.hlysine.create_connected.content.dashboard.DashboardBlock;
import com.hlysine.create_connected.content.kineticbattery.KineticBatteryBlock;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedLeverBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

/** The mod's blocks, each with its item. */
public final class CCBlocks {
    public static final BlockEntry<KineticBatteryBlock> KINETIC_BATTERY =
            CreateConnected.REGISTRATE.block("kinetic_battery", KineticBatteryBlock::new).simpleItem().register();

    public static final BlockEntry<DashboardBlock> DASHBOARD =
            CreateConnected.REGISTRATE.block("dashboard", DashboardBlock::new).simpleItem().register();

    public static final BlockEntry<LinkedLeverBlock> LINKED_LEVER =
            CreateConnected.REGISTRATE.block("linked_lever", LinkedLeverBlock::new).simpleItem().register();

    private CCBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
