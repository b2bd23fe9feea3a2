// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.api.stress.BlockStressValues;
import com.simibubi.create.content.contraptions.chassis.StickerBlock;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.fluids.tank.FluidTankBlock;
import com.simibubi.create.content.kinetics.motor.CreativeMotorBlock;
import com.simibubi.create.content.kinetics.simpleRelays.CogWheelBlock;
import com.simibubi.create.content.kinetics.simpleRelays.ShaftBlock;
import com.simibubi.create.content.fluids.pump.PumpBlock;
import com.simibubi.create.content.fluids.spout.SpoutBlock;
import com.simibubi.create.content.kinetics.belt.BeltBlock;
import com.simibubi.create.content.kinetics.crafter.MechanicalCrafterBlock;
import com.simibubi.create.content.kinetics.crusher.CrushingWheelBlock;
import com.simibubi.create.content.kinetics.deployer.DeployerBlock;
import com.simibubi.create.content.kinetics.fan.EncasedFanBlock;
import com.simibubi.create.content.kinetics.mixer.MechanicalMixerBlock;
import com.simibubi.create.content.kinetics.press.MechanicalPressBlock;
import com.simibubi.create.content.kinetics.saw.SawBlock;
import com.simibubi.create.content.logistics.chute.ChuteBlock;
import com.simibubi.create.content.logistics.crate.CreativeCrateBlock;
import com.simibubi.create.content.kinetics.gauge.GaugeBlock;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlock;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlock;
import com.simibubi.create.content.logistics.depot.DepotBlock;
import com.simibubi.create.content.logistics.packagePort.frogport.FrogportBlock;
import com.simibubi.create.content.logistics.packagePort.postbox.PostboxBlock;
import com.simibubi.create.content.logistics.packager.PackagerBlock;
import com.simibubi.create.content.logistics.packager.repackager.RepackagerBlock;
import com.simibubi.create.content.logistics.redstoneRequester.RedstoneRequesterBlock;
import com.simibubi.create.content.logistics.stockTicker.StockTickerBlock;
import com.simibubi.create.content.logistics.tableCloth.TableClothBlock;
import com.simibubi.create.content.processing.basin.BasinBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockItem;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlock;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlock;
import com.simibubi.create.content.trains.observer.TrackObserverBlock;
import com.simibubi.create.content.trains.signal.SignalBlock;
import com.simibubi.create.content.trains.station.StationBlock;
import com.simibubi.create.content.trains.track.TrackTargetingBlockItem;
import com.simibubi.create.foundation.block.DyedBlockList;
import com.simibubi.create.infrastructure.config.AllConfigs;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Create's blocks, created when the block registry is filled. */
public final class AllBlocks {
    /**
     * Create makes the three casings CasingBlocks, while here they are plain Blocks.
     */
    public static final BlockEntry<Block> ANDESITE_CASING = block("andesite_casing", Block::new);
    public static final BlockEntry<Block> BRASS_CASING = block("brass_casing", Block::new);
    public static final BlockEntry<Block> COPPER_CASING = block("copper_casing", Block::new);
    public static final BlockEntry<Block> INDUSTRIAL_IRON_BLOCK = block("industrial_iron_block", Block::new);

    public static final BlockEntry<ShaftBlock> SHAFT = block("shaft", ShaftBlock::new);
    public static final BlockEntry<CogWheelBlock> COGWHEEL = block("cogwheel", CogWheelBlock::new);
    public static final BlockEntry<CogWheelBlock> LARGE_COGWHEEL = block("large_cogwheel", CogWheelBlock::new);
    public static final BlockEntry<CreativeMotorBlock> CREATIVE_MOTOR = Create.REGISTRATE
            .block("creative_motor", CreativeMotorBlock::new)
            .onRegister(motor -> BlockStressValues.CAPACITIES.register(motor,
                    () -> AllConfigs.server().kinetics.stressValues.getCapacity("creative_motor")))
            .simpleItem()
            .register();
    /**
     * Create makes the arm an ArmBlock with its own block entity type. Here it is a bare
     * HorizontalKineticBlock, and AllBlockEntityTypes declares no block entity type for it.
     */
    public static final BlockEntry<HorizontalKineticBlock> MECHANICAL_ARM = block("mechanical_arm", HorizontalKineticBlock::new);
    public static final BlockEntry<SpeedControllerBlock> ROTATION_SPEED_CONTROLLER = block("rotation_speed_controller", SpeedControllerBlock::new);
    public static final BlockEntry<GaugeBlock> SPEEDOMETER = block("speedometer", GaugeBlock::speed);
    public static final BlockEntry<GaugeBlock> STRESSOMETER = block("stressometer", GaugeBlock::stress);
    public static final BlockEntry<SequencedGearshiftBlock> SEQUENCED_GEARSHIFT = block("sequenced_gearshift", SequencedGearshiftBlock::new);

    public static final BlockEntry<BasinBlock> BASIN = block("basin", BasinBlock::new);
    public static final BlockEntry<BlazeBurnerBlock> BLAZE_BURNER = block("blaze_burner", BlazeBurnerBlock::new);
    public static final BlockEntry<DepotBlock> DEPOT = block("depot", DepotBlock::new);
    public static final BlockEntry<FluidTankBlock> FLUID_TANK = block("fluid_tank", FluidTankBlock::regular);
    public static final BlockEntry<FluidTankBlock> CREATIVE_FLUID_TANK = block("creative_fluid_tank", FluidTankBlock::creative);
    public static final BlockEntry<StickerBlock> STICKER = block("sticker", StickerBlock::new);

    // The processing machines, which work as Create's do.
    public static final BlockEntry<MechanicalPressBlock> MECHANICAL_PRESS = block("mechanical_press", MechanicalPressBlock::new);
    public static final BlockEntry<DeployerBlock> DEPLOYER = block("deployer", DeployerBlock::new);
    public static final BlockEntry<SpoutBlock> SPOUT = block("spout", SpoutBlock::new);
    public static final BlockEntry<SawBlock> MECHANICAL_SAW = block("mechanical_saw", SawBlock::new);
    public static final BlockEntry<EncasedFanBlock> ENCASED_FAN = block("encased_fan", EncasedFanBlock::new);
    public static final BlockEntry<CrushingWheelBlock> CRUSHING_WHEEL = block("crushing_wheel", CrushingWheelBlock::new);
    public static final BlockEntry<ChuteBlock> CHUTE = block("chute", ChuteBlock::new);
    public static final BlockEntry<CreativeCrateBlock> CREATIVE_CRATE = block("creative_crate", CreativeCrateBlock::new);
    public static final BlockEntry<MechanicalCrafterBlock> MECHANICAL_CRAFTER = block("mechanical_crafter", MechanicalCrafterBlock::new);
    public static final BlockEntry<PumpBlock> MECHANICAL_PUMP = block("mechanical_pump", PumpBlock::new);
    public static final BlockEntry<MechanicalMixerBlock> MECHANICAL_MIXER = block("mechanical_mixer", MechanicalMixerBlock::new);
    public static final BlockEntry<BeltBlock> BELT = Create.REGISTRATE.block("belt", BeltBlock::new).register();

    public static final BlockEntry<RedstoneLinkBlock> REDSTONE_LINK = block("redstone_link", RedstoneLinkBlock::new);
    public static final BlockEntry<DisplayLinkBlock> DISPLAY_LINK = Create.REGISTRATE.block("display_link", DisplayLinkBlock::new)
            .item(DisplayLinkBlockItem::new).build().register();
    public static final DyedBlockList<NixieTubeBlock> NIXIE_TUBES = new DyedBlockList<>(color ->
            block(color.getSerializedName() + "_nixie_tube", p -> new NixieTubeBlock(p, color)));

    public static final BlockEntry<PackagerBlock> PACKAGER = block("packager", PackagerBlock::new);
    public static final BlockEntry<RepackagerBlock> REPACKAGER = block("repackager", RepackagerBlock::new);
    public static final BlockEntry<FrogportBlock> PACKAGE_FROGPORT = block("package_frogport", FrogportBlock::new);
    public static final DyedBlockList<PostboxBlock> PACKAGE_POSTBOXES = new DyedBlockList<>(color ->
            block(color.getSerializedName() + "_postbox", PostboxBlock::new));
    public static final BlockEntry<RedstoneRequesterBlock> REDSTONE_REQUESTER = block("redstone_requester", RedstoneRequesterBlock::new);
    public static final BlockEntry<StockTickerBlock> STOCK_TICKER = block("stock_ticker", StockTickerBlock::new);
    public static final DyedBlockList<TableClothBlock> TABLE_CLOTHS = new DyedBlockList<>(color ->
            block(color.getSerializedName() + "_table_cloth", TableClothBlock::new));

    public static final BlockEntry<StationBlock> TRACK_STATION = Create.REGISTRATE.block("track_station", StationBlock::new)
            .item(TrackTargetingBlockItem::new).build().register();
    public static final BlockEntry<SignalBlock> TRACK_SIGNAL = Create.REGISTRATE.block("track_signal", SignalBlock::new)
            .item(TrackTargetingBlockItem::new).build().register();
    public static final BlockEntry<TrackObserverBlock> TRACK_OBSERVER = Create.REGISTRATE.block("track_observer", TrackObserverBlock::new)
            .item(TrackTargetingBlockItem::new).build().register();

    private AllBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }

    /**
     * Create also gives each of its machines a stress impact as it registers. In this class only
     * the creative motor gets a stress value, so every block made through this helper has none
     * registered.
     */
    private static <T extends Block> BlockEntry<T> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return Create.REGISTRATE.block(name, factory).simpleItem().register();
    }
}
