// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.contraptions.chassis.StickerBlockEntity;
import com.simibubi.create.content.kinetics.gauge.SpeedGaugeBlockEntity;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.kinetics.speedController.SpeedControllerBlockEntity;
import com.simibubi.create.content.kinetics.transmission.sequencer.SequencedGearshiftBlockEntity;
import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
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

/** Create's block entity types, created when the block entity type registry is filled. */
public final class AllBlockEntityTypes {
    public static final BlockEntityEntry<DepotBlockEntity> DEPOT = Create.REGISTRATE
            .blockEntity("depot", DepotBlockEntity::new)
            .validBlocks(AllBlocks.DEPOT)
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

    @SafeVarargs
    private static <T extends BlockEntity> BlockEntityEntry<T> type(String name, BlockEntityBuilder.BlockEntityFactory<T> factory,
            NonNullSupplier<? extends Block>... blocks) {
        return Create.REGISTRATE.blockEntity(name, factory).validBlocks(blocks).register();
    }
}
