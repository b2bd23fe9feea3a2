// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.chassis.StickerBlockEntity;
import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.kinetics.simpleRelays.SimpleKineticBlockEntity;
import com.simibubi.create.content.fluids.spout.SpoutBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import com.simibubi.create.content.logistics.crate.CreativeCrateBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.simibubi.create.content.trains.observer.TrackObserverBlockEntity;
import com.simibubi.create.content.trains.signal.SignalBlockEntity;
import com.simibubi.create.content.trains.station.StationBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** Create's block entity types, created when the block entity type registry is filled. */
public final class AllBlockEntityTypes {
    public static final BlockEntityEntry<DepotBlockEntity> DEPOT = Create.REGISTRATE
            .blockEntity("depot", DepotBlockEntity::new)
            .validBlocks(AllBlocks.DEPOT)
            .register();

    public static final BlockEntityEntry<SimpleKineticBlockEntity> BRACKETED_KINETIC = Create.REGISTRATE
            .blockEntity("simple_kinetic", SimpleKineticBlockEntity::new)
            .validBlocks(AllBlocks.SHAFT, AllBlocks.COGWHEEL, AllBlocks.LARGE_COGWHEEL)
            .register();
    public static final BlockEntityEntry<CreativeMotorBlockEntity> MOTOR = Create.REGISTRATE
            .blockEntity("motor", CreativeMotorBlockEntity::new)
            .validBlocks(AllBlocks.CREATIVE_MOTOR)
            .register();
    public static final BlockEntityEntry<SpeedControllerBlockEntity> ROTATION_SPEED_CONTROLLER = Create.REGISTRATE
            .blockEntity("rotation_speed_controller", SpeedControllerBlockEntity::new)
            .validBlocks(AllBlocks.ROTATION_SPEED_CONTROLLER)
            .register();
    public static final BlockEntityEntry<SpeedGaugeBlockEntity> SPEEDOMETER = Create.REGISTRATE
            .blockEntity("speedometer", SpeedGaugeBlockEntity::new)
            .validBlocks(AllBlocks.SPEEDOMETER)
            .register();
    public static final BlockEntityEntry<StressGaugeBlockEntity> STRESSOMETER = Create.REGISTRATE
            .blockEntity("stressometer", StressGaugeBlockEntity::new)
            .validBlocks(AllBlocks.STRESSOMETER)
            .register();
    public static final BlockEntityEntry<SequencedGearshiftBlockEntity> SEQUENCED_GEARSHIFT = Create.REGISTRATE
            .blockEntity("sequenced_gearshift", SequencedGearshiftBlockEntity::new)
            .validBlocks(AllBlocks.SEQUENCED_GEARSHIFT)
            .register();
    public static final BlockEntityEntry<StickerBlockEntity> STICKER = Create.REGISTRATE
            .blockEntity("sticker", StickerBlockEntity::new)
            .validBlocks(AllBlocks.STICKER)
            .register();
    // The processing machines.
    public static final BlockEntityEntry<MechanicalPressBlockEntity> MECHANICAL_PRESS = Create.REGISTRATE
            .blockEntity("mechanical_press", MechanicalPressBlockEntity::new).validBlocks(AllBlocks.MECHANICAL_PRESS).register();
    public static final BlockEntityEntry<DeployerBlockEntity> DEPLOYER = Create.REGISTRATE
            .blockEntity("deployer", DeployerBlockEntity::new).validBlocks(AllBlocks.DEPLOYER).register();
    public static final BlockEntityEntry<SpoutBlockEntity> SPOUT = Create.REGISTRATE
            .blockEntity("spout", SpoutBlockEntity::new).validBlocks(AllBlocks.SPOUT).register();
    public static final BlockEntityEntry<SawBlockEntity> SAW = Create.REGISTRATE
            .blockEntity("saw", SawBlockEntity::new).validBlocks(AllBlocks.MECHANICAL_SAW).register();
    public static final BlockEntityEntry<EncasedFanBlockEntity> ENCASED_FAN = Create.REGISTRATE
            .blockEntity("encased_fan", EncasedFanBlockEntity::new).validBlocks(AllBlocks.ENCASED_FAN).register();
    public static final BlockEntityEntry<CrushingWheelBlockEntity> CRUSHING_WHEEL = Create.REGISTRATE
            .blockEntity("crushing_wheel", CrushingWheelBlockEntity::new).validBlocks(AllBlocks.CRUSHING_WHEEL).register();
    public static final BlockEntityEntry<ChuteBlockEntity> CHUTE = Create.REGISTRATE
            .blockEntity("chute", ChuteBlockEntity::new).validBlocks(AllBlocks.CHUTE).register();
    public static final BlockEntityEntry<CreativeCrateBlockEntity> CREATIVE_CRATE = Create.REGISTRATE
            .blockEntity("creative_crate", CreativeCrateBlockEntity::new).validBlocks(AllBlocks.CREATIVE_CRATE).register();
    public static final BlockEntityEntry<BeltBlockEntity> BELT = Create.REGISTRATE
            .blockEntity("belt", BeltBlockEntity::new).validBlocks(AllBlocks.BELT).register();

    public static final BlockEntityEntry<BasinBlockEntity> BASIN = Create.REGISTRATE
            .blockEntity("basin", BasinBlockEntity::new)
            .validBlocks(AllBlocks.BASIN)
            .register();
    public static final BlockEntityEntry<BlazeBurnerBlockEntity> HEATER = Create.REGISTRATE
            .blockEntity("blaze_heater", BlazeBurnerBlockEntity::new)
            .validBlocks(AllBlocks.BLAZE_BURNER)
            .register();

    public static final BlockEntityEntry<FluidTankBlockEntity> FLUID_TANK = Create.REGISTRATE
            .blockEntity("fluid_tank", FluidTankBlockEntity::new)
            .validBlocks(AllBlocks.FLUID_TANK)
            .register();
    public static final BlockEntityEntry<CreativeFluidTankBlockEntity> CREATIVE_FLUID_TANK = Create.REGISTRATE
            .blockEntity("creative_fluid_tank", CreativeFluidTankBlockEntity::new)
            .validBlocks(AllBlocks.CREATIVE_FLUID_TANK)
            .register();
    public static final BlockEntityEntry<RedstoneLinkBlockEntity> REDSTONE_LINK = Create.REGISTRATE
            .blockEntity("redstone_link", RedstoneLinkBlockEntity::new)
            .validBlocks(AllBlocks.REDSTONE_LINK)
            .register();

    public static final BlockEntityEntry<DisplayLinkBlockEntity> DISPLAY_LINK = Create.REGISTRATE
            .blockEntity("display_link", DisplayLinkBlockEntity::new)
            .validBlocks(AllBlocks.DISPLAY_LINK)
            .register();
    public static final BlockEntityEntry<NixieTubeBlockEntity> NIXIE_TUBE = Create.REGISTRATE
            .blockEntity("nixie_tube", NixieTubeBlockEntity::new)
            .validBlocks(AllBlocks.NIXIE_TUBES.toArray())
            .register();

    public static final BlockEntityEntry<StationBlockEntity> TRACK_STATION = Create.REGISTRATE
            .blockEntity("track_station", StationBlockEntity::new)
            .validBlocks(AllBlocks.TRACK_STATION)
            .register();
    public static final BlockEntityEntry<SignalBlockEntity> TRACK_SIGNAL = Create.REGISTRATE
            .blockEntity("track_signal", SignalBlockEntity::new)
            .validBlocks(AllBlocks.TRACK_SIGNAL)
            .register();
    public static final BlockEntityEntry<TrackObserverBlockEntity> TRACK_OBSERVER = Create.REGISTRATE
            .blockEntity("track_observer", TrackObserverBlockEntity::new)
            .validBlocks(AllBlocks.TRACK_OBSERVER)
            .register();

    private AllBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }

    /** What the machines offer pipes, chutes and funnels. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DEPLOYER.get(), (be, side) -> be.heldItem);
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, SPOUT.get(), (be, side) -> be.tank.getCapability());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CREATIVE_CRATE.get(), (be, side) -> be.inventory);
    }
}
