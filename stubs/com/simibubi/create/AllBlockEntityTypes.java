// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.logistics.depot.DepotBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.link.RedstoneLinkBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.tterrag.registrate.util.entry.BlockEntityEntry;

/** Create's block entity types, created when the block entity type registry is filled. */
public final class AllBlockEntityTypes {
    public static final BlockEntityEntry<DepotBlockEntity> DEPOT = Create.REGISTRATE
            .blockEntity("depot", DepotBlockEntity::new)
            .validBlocks(AllBlocks.DEPOT)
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

    private AllBlockEntityTypes() {
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
