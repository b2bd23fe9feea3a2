// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected;

import com.hlysine.create_connected.content.centrifugalclutch.CentrifugalClutchBlockEntity;
import com.hlysine.create_connected.content.dashboard.DashboardBlockEntity;
import com.hlysine.create_connected.content.freewheelclutch.FreewheelClutchBlockEntity;
import com.hlysine.create_connected.content.kineticbattery.KineticBatteryBlockEntity;
import com.hlysine.create_connected.content.kineticbridge.KineticBridgeBlockEntity;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedAnalogLeverBlockEntity;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedThrottleLeverBlockEntity;
import com.hlysine.create_connected.content.linkedtransmitter.LinkedTransmitterBlockEntity;
import com.hlysine.create_connected.content.overstressclutch.OverstressClutchBlockEntity;
import com.hlysine.create_connected.content.sequencedpulsegenerator.SequencedPulseGeneratorBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** The mod's block entity types. */
public final class CCBlockEntityTypes {
    public static final BlockEntityEntry<KineticBatteryBlockEntity> KINETIC_BATTERY = CreateConnected.REGISTRATE
            .blockEntity("kinetic_battery", KineticBatteryBlockEntity::new).validBlocks(CCBlocks.KINETIC_BATTERY).register();

    public static final BlockEntityEntry<DashboardBlockEntity> DASHBOARD = CreateConnected.REGISTRATE
            .blockEntity("dashboard", DashboardBlockEntity::new).validBlocks(CCBlocks.DASHBOARD).register();

    public static final BlockEntityEntry<LinkedTransmitterBlockEntity> LINKED_TRANSMITTER = CreateConnected.REGISTRATE
            .blockEntity("linked_transmitter", LinkedTransmitterBlockEntity::new).validBlocks(CCBlocks.LINKED_LEVER, CCBlocks.LINKED_OAK_BUTTON).register();

    public static final BlockEntityEntry<LinkedAnalogLeverBlockEntity> LINKED_ANALOG_LEVER = CreateConnected.REGISTRATE
            .blockEntity("linked_analog_lever", LinkedAnalogLeverBlockEntity::new).validBlocks(CCBlocks.LINKED_ANALOG_LEVER).register();

    public static final BlockEntityEntry<LinkedThrottleLeverBlockEntity> LINKED_THROTTLE_LEVER = CreateConnected.REGISTRATE
            .blockEntity("linked_throttle_lever", LinkedThrottleLeverBlockEntity::new).validBlocks(CCBlocks.LINKED_THROTTLE_LEVER).register();

    public static final BlockEntityEntry<OverstressClutchBlockEntity> OVERSTRESS_CLUTCH = CreateConnected.REGISTRATE
            .blockEntity("overstress_clutch", OverstressClutchBlockEntity::new).validBlocks(CCBlocks.OVERSTRESS_CLUTCH).register();

    public static final BlockEntityEntry<CentrifugalClutchBlockEntity> CENTRIFUGAL_CLUTCH = CreateConnected.REGISTRATE
            .blockEntity("centrifugal_clutch", CentrifugalClutchBlockEntity::new).validBlocks(CCBlocks.CENTRIFUGAL_CLUTCH).register();

    public static final BlockEntityEntry<FreewheelClutchBlockEntity> FREEWHEEL_CLUTCH = CreateConnected.REGISTRATE
            .blockEntity("freewheel_clutch", FreewheelClutchBlockEntity::new).validBlocks(CCBlocks.FREEWHEEL_CLUTCH).register();

    public static final BlockEntityEntry<SequencedPulseGeneratorBlockEntity> SEQUENCED_PULSE_GENERATOR = CreateConnected.REGISTRATE
            .blockEntity("sequenced_pulse_generator", SequencedPulseGeneratorBlockEntity::new)
            .validBlocks(CCBlocks.SEQUENCED_PULSE_GENERATOR).register();

    public static final BlockEntityEntry<KineticBridgeBlockEntity> KINETIC_BRIDGE = CreateConnected.REGISTRATE
            .blockEntity("kinetic_bridge", KineticBridgeBlockEntity::new).validBlocks(CCBlocks.KINETIC_BRIDGE).register();

    private CCBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
