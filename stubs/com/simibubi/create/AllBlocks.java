// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.chassis.StickerBlock;
import com.simibubi.create.content.kinetics.base.DirectionalAxisKineticBlock;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;
import com.simibubi.create.content.kinetics.base.HorizontalKineticBlock;
import com.simibubi.create.content.kinetics.base.RotatedPillarKineticBlock;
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
import com.simibubi.create.foundation.block.DyedBlockList;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.nullness.NonNullFunction;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

/** Create's blocks, created when the block registry is filled. */
public final class AllBlocks {
    public static final BlockEntry<Block> ANDESITE_CASING = block("andesite_casing", Block::new);
    public static final BlockEntry<Block> BRASS_CASING = block("brass_casing", Block::new);
    public static final BlockEntry<Block> COPPER_CASING = block("copper_casing", Block::new);
    public static final BlockEntry<Block> INDUSTRIAL_IRON_BLOCK = block("industrial_iron_block", Block::new);

    public static final BlockEntry<RotatedPillarKineticBlock> SHAFT = block("shaft", RotatedPillarKineticBlock::new);
    public static final BlockEntry<RotatedPillarKineticBlock> COGWHEEL = block("cogwheel", RotatedPillarKineticBlock::new);
    public static final BlockEntry<RotatedPillarKineticBlock> LARGE_COGWHEEL = block("large_cogwheel", RotatedPillarKineticBlock::new);
    public static final BlockEntry<RotatedPillarKineticBlock> CRUSHING_WHEEL = block("crushing_wheel", RotatedPillarKineticBlock::new);
    public static final BlockEntry<DirectionalKineticBlock> CREATIVE_MOTOR = block("creative_motor", DirectionalKineticBlock::new);
    public static final BlockEntry<DirectionalKineticBlock> ENCASED_FAN = block("encased_fan", DirectionalKineticBlock::new);
    public static final BlockEntry<DirectionalKineticBlock> MECHANICAL_PUMP = block("mechanical_pump", DirectionalKineticBlock::new);
    public static final BlockEntry<DirectionalAxisKineticBlock> DEPLOYER = block("deployer", DirectionalAxisKineticBlock::new);
    public static final BlockEntry<DirectionalAxisKineticBlock> MECHANICAL_SAW = block("mechanical_saw", DirectionalAxisKineticBlock::new);
    public static final BlockEntry<HorizontalKineticBlock> MECHANICAL_PRESS = block("mechanical_press", HorizontalKineticBlock::new);
    public static final BlockEntry<HorizontalKineticBlock> MECHANICAL_MIXER = block("mechanical_mixer", HorizontalKineticBlock::new);
    public static final BlockEntry<HorizontalKineticBlock> MECHANICAL_ARM = block("mechanical_arm", HorizontalKineticBlock::new);
    public static final BlockEntry<SpeedControllerBlock> ROTATION_SPEED_CONTROLLER = block("rotation_speed_controller", SpeedControllerBlock::new);
    public static final BlockEntry<GaugeBlock> SPEEDOMETER = block("speedometer", GaugeBlock::speed);
    public static final BlockEntry<GaugeBlock> STRESSOMETER = block("stressometer", GaugeBlock::stress);
    public static final BlockEntry<SequencedGearshiftBlock> SEQUENCED_GEARSHIFT = block("sequenced_gearshift", SequencedGearshiftBlock::new);

    public static final BlockEntry<BasinBlock> BASIN = block("basin", BasinBlock::new);
    public static final BlockEntry<BlazeBurnerBlock> BLAZE_BURNER = block("blaze_burner", BlazeBurnerBlock::new);
    public static final BlockEntry<Block> CHUTE = block("chute", Block::new);
    public static final BlockEntry<DepotBlock> DEPOT = block("depot", DepotBlock::new);
    public static final BlockEntry<Block> SPOUT = block("spout", Block::new);
    public static final BlockEntry<Block> FLUID_TANK = block("fluid_tank", Block::new);
    public static final BlockEntry<Block> CREATIVE_FLUID_TANK = block("creative_fluid_tank", Block::new);
    public static final BlockEntry<Block> CREATIVE_CRATE = block("creative_crate", Block::new);
    public static final BlockEntry<StickerBlock> STICKER = block("sticker", StickerBlock::new);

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

    public static final BlockEntry<StationBlock> TRACK_STATION = block("track_station", StationBlock::new);
    public static final BlockEntry<SignalBlock> TRACK_SIGNAL = block("track_signal", SignalBlock::new);
    public static final BlockEntry<TrackObserverBlock> TRACK_OBSERVER = block("track_observer", TrackObserverBlock::new);

    private AllBlocks() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }

    private static <T extends Block> BlockEntry<T> block(String name, NonNullFunction<BlockBehaviour.Properties, T> factory) {
        return Create.REGISTRATE.block(name, factory).simpleItem().register();
    }
}
