// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected;

import com.hlysine.create_connected.content.SpeedClutchBlock;
import com.hlysine.create_connected.content.centrifugalclutch.CentrifugalClutchBlockEntity;
import com.hlysine.create_connected.content.dashboard.DashboardBlock;
import com.hlysine.create_connected.content.freewheelclutch.FreewheelClutchBlockEntity;
import com.hlysine.create_connected.content.kineticbattery.KineticBatteryBlock;
import com.hlysine.create_connected.content.kineticbridge.KineticBridgeBlock;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedAnalogLeverBlock;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedButtonBlock;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedLeverBlock;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedThrottleLeverBlock;
import com.hlysine.create_connected.content.overstressclutch.OverstressClutchBlock;
import com.hlysine.create_connected.content.sequencedpulsegenerator.SequencedPulseGeneratorBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

/** The mod's blocks, each with its item. */
public final class CCBlocks {
    public static final BlockEntry<KineticBatteryBlock> KINETIC_BATTERY =
            CreateConnected.REGISTRATE.block("kinetic_battery", KineticBatteryBlock::new).simpleItem().register();

    public static final BlockEntry<DashboardBlock> DASHBOARD =
            CreateConnected.REGISTRATE.block("dashboard", DashboardBlock::new).simpleItem().register();

    public static final BlockEntry<LinkedLeverBlock> LINKED_LEVER =
            CreateConnected.REGISTRATE.block("linked_lever", LinkedLeverBlock::new).simpleItem().register();

    public static final BlockEntry<LinkedButtonBlock> LINKED_OAK_BUTTON =
            CreateConnected.REGISTRATE.block("linked_oak_button", LinkedButtonBlock::new).simpleItem().register();

    public static final BlockEntry<LinkedAnalogLeverBlock> LINKED_ANALOG_LEVER =
            CreateConnected.REGISTRATE.block("linked_analog_lever", LinkedAnalogLeverBlock::new).simpleItem().register();

    public static final BlockEntry<LinkedThrottleLeverBlock> LINKED_THROTTLE_LEVER =
            CreateConnected.REGISTRATE.block("linked_throttle_lever", LinkedThrottleLeverBlock::new).simpleItem().register();

    public static final BlockEntry<OverstressClutchBlock> OVERSTRESS_CLUTCH =
            CreateConnected.REGISTRATE.block("overstress_clutch", OverstressClutchBlock::new).simpleItem().register();

    public static final BlockEntry<SpeedClutchBlock<CentrifugalClutchBlockEntity>> CENTRIFUGAL_CLUTCH =
            CreateConnected.REGISTRATE.block("centrifugal_clutch", properties -> new SpeedClutchBlock<>(properties,
                    CentrifugalClutchBlockEntity.class, () -> CCBlockEntityTypes.CENTRIFUGAL_CLUTCH.get())).simpleItem().register();

    public static final BlockEntry<SpeedClutchBlock<FreewheelClutchBlockEntity>> FREEWHEEL_CLUTCH =
            CreateConnected.REGISTRATE.block("freewheel_clutch", properties -> new SpeedClutchBlock<>(properties,
                    FreewheelClutchBlockEntity.class, () -> CCBlockEntityTypes.FREEWHEEL_CLUTCH.get())).simpleItem().register();

    public static final BlockEntry<SequencedPulseGeneratorBlock> SEQUENCED_PULSE_GENERATOR =
            CreateConnected.REGISTRATE.block("sequenced_pulse_generator", SequencedPulseGeneratorBlock::new).simpleItem().register();

    public static final BlockEntry<KineticBridgeBlock> KINETIC_BRIDGE =
            CreateConnected.REGISTRATE.block("kinetic_bridge", KineticBridgeBlock::new).simpleItem().register();

    private CCBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
