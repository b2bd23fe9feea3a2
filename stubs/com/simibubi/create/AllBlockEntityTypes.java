// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.fluids.tank.CreativeFluidTankBlockEntity;
import com.simibubi.create.content.fluids.tank.FluidTankBlockEntity;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlockEntity;
import com.simibubi.create.content.kinetics.simpleRelays.SimpleKineticBlockEntity;
import com.simibubi.create.content.fluids.pump.PumpBlockEntity;
import com.simibubi.create.content.fluids.spout.SpoutBlockEntity;
import com.simibubi.create.content.kinetics.belt.BeltBlockEntity;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlockEntity;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelBlockEntity;
import com.simibubi.create.content.kinetics.deployer.DeployerBlockEntity;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlockEntity;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlockEntity;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlockEntity;
import com.simibubi.create.content.kinetics.saw.SawBlockEntity;
import com.simibubi.create.content.logistics.chute.ChuteBlockEntity;
import com.simibubi.create.content.logistics.crate.CreativeCrateBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.processing.basin.BasinBlockEntity;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlockEntity;
import com.simibubi.create.content.contraptions.chassis.StickerBlockEntity;
import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.logistics.packagePort.frogport.FrogportBlockEntity;
import com.simibubi.create.content.logistics.packagePort.postbox.PostboxBlockEntity;
import com.simibubi.create.content.logistics.packager.PackagerBlockEntity;
import com.simibubi.create.content.logistics.packager.repackager.RepackagerBlockEntity;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlockEntity;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlockEntity;
import com.simibubi.create.content.logistics.tableCloth.TableClothBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.simibubi.create.content.trains.observer.TrackObserverBlockEntity;
import com.simibubi.create.content.trains.signal.SignalBlockEntity;
import com.simibubi.create.content.trains.station.StationBlockEntity;
import com.tterrag.registrate.builders.BlockEntityBuilder;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.nullness.NonNullSupplier;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;

import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

/** Create's block entity types, created when the block entity type registry is filled. */
public final class AllBlockEntityTypes {
    /**
     * Create also attaches a block entity renderer to most of these types, and a Flywheel visual
     * to many. None of the entries here set either, so each type registers with no renderer of its
     * own.
     */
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
    public static final BlockEntityEntry<MechanicalCrafterBlockEntity> MECHANICAL_CRAFTER = Create.REGISTRATE
            .blockEntity("mechanical_crafter", MechanicalCrafterBlockEntity::new).validBlocks(AllBlocks.MECHANICAL_CRAFTER).register();
    public static final BlockEntityEntry<PumpBlockEntity> MECHANICAL_PUMP = Create.REGISTRATE
            .blockEntity("mechanical_pump", PumpBlockEntity::new).validBlocks(AllBlocks.MECHANICAL_PUMP).register();
    public static final BlockEntityEntry<MechanicalMixerBlockEntity> MECHANICAL_MIXER = Create.REGISTRATE
            .blockEntity("mechanical_mixer", MechanicalMixerBlockEntity::new).validBlocks(AllBlocks.MECHANICAL_MIXER).register();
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
    public static final BlockEntityEntry<RedstoneLinkBlockEntity> REDSTONE_LINK =
            type("redstone_link", RedstoneLinkBlockEntity::new, AllBlocks.REDSTONE_LINK);
    public static final BlockEntityEntry<DisplayLinkBlockEntity> DISPLAY_LINK =
            type("display_link", DisplayLinkBlockEntity::new, AllBlocks.DISPLAY_LINK);
    public static final BlockEntityEntry<NixieTubeBlockEntity> NIXIE_TUBE =
            type("nixie_tube", NixieTubeBlockEntity::new, AllBlocks.NIXIE_TUBES.toArray());

    public static final BlockEntityEntry<SpeedControllerBlockEntity> ROTATION_SPEED_CONTROLLER =
            type("rotation_speed_controller", SpeedControllerBlockEntity::new, AllBlocks.ROTATION_SPEED_CONTROLLER);
    public static final BlockEntityEntry<SpeedGaugeBlockEntity> SPEEDOMETER =
            type("speedometer", SpeedGaugeBlockEntity::new, AllBlocks.SPEEDOMETER);
    public static final BlockEntityEntry<StressGaugeBlockEntity> STRESSOMETER =
            type("stressometer", StressGaugeBlockEntity::new, AllBlocks.STRESSOMETER);
    public static final BlockEntityEntry<SequencedGearshiftBlockEntity> SEQUENCED_GEARSHIFT =
            type("sequenced_gearshift", SequencedGearshiftBlockEntity::new, AllBlocks.SEQUENCED_GEARSHIFT);
    public static final BlockEntityEntry<StickerBlockEntity> STICKER = type("sticker", StickerBlockEntity::new, AllBlocks.STICKER);
    public static final BlockEntityEntry<PackagerBlockEntity> PACKAGER = type("packager", PackagerBlockEntity::new, AllBlocks.PACKAGER);
    public static final BlockEntityEntry<RepackagerBlockEntity> REPACKAGER =
            type("repackager", RepackagerBlockEntity::new, AllBlocks.REPACKAGER);
    public static final BlockEntityEntry<FrogportBlockEntity> PACKAGE_FROGPORT =
            type("package_frogport", FrogportBlockEntity::new, AllBlocks.PACKAGE_FROGPORT);
    public static final BlockEntityEntry<PostboxBlockEntity> PACKAGE_POSTBOX =
            type("package_postbox", PostboxBlockEntity::new, AllBlocks.PACKAGE_POSTBOXES.toArray());
    public static final BlockEntityEntry<RedstoneRequesterBlockEntity> REDSTONE_REQUESTER =
            type("redstone_requester", RedstoneRequesterBlockEntity::new, AllBlocks.REDSTONE_REQUESTER);
    public static final BlockEntityEntry<StockTickerBlockEntity> STOCK_TICKER =
            type("stock_ticker", StockTickerBlockEntity::new, AllBlocks.STOCK_TICKER);
    public static final BlockEntityEntry<TableClothBlockEntity> TABLE_CLOTH =
            type("table_cloth", TableClothBlockEntity::new, AllBlocks.TABLE_CLOTHS.toArray());
    public static final BlockEntityEntry<StationBlockEntity> TRACK_STATION =
            type("track_station", StationBlockEntity::new, AllBlocks.TRACK_STATION);
    public static final BlockEntityEntry<SignalBlockEntity> TRACK_SIGNAL = type("track_signal", SignalBlockEntity::new, AllBlocks.TRACK_SIGNAL);
    public static final BlockEntityEntry<TrackObserverBlockEntity> TRACK_OBSERVER =
            type("track_observer", TrackObserverBlockEntity::new, AllBlocks.TRACK_OBSERVER);

    private AllBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }

    /** What the machines offer pipes, chutes and funnels. */
    public static void registerCapabilities(RegisterCapabilitiesEvent event) {
        // Create also registers item or fluid handlers on many other machines listed here, such as
        // the basin, chute, belt, fluid tanks, pump and mechanical crafter. This stub registers
        // only these four, so a capability lookup on any other of these block entities gets null.
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DEPLOYER.get(), (be, side) -> be.heldItem);
        event.registerBlockEntity(Capabilities.FluidHandler.BLOCK, SPOUT.get(), (be, side) -> be.tank.getCapability());
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, CREATIVE_CRATE.get(), (be, side) -> be.inventory);
        event.registerBlockEntity(Capabilities.ItemHandler.BLOCK, DEPOT.get(), (be, side) -> be.getItemHandler());
    }

    @SafeVarargs
    private static <T extends BlockEntity> BlockEntityEntry<T> type(String name, BlockEntityBuilder.BlockEntityFactory<T> factory,
            NonNullSupplier<? extends Block>... blocks) {
        return Create.REGISTRATE.blockEntity(name, factory).validBlocks(blocks).register();
    }
}
