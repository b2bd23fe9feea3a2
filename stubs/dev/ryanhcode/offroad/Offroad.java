// Stand-in for Offroad (dev.ryanhcode.offroad): a plain version of the members this project calls.
package dev.ryanhcode.offroad;

import com.simibubi.create.foundation.data.CreateRegistrate;
import com.tterrag.registrate.util.entry.BlockEntityEntry;
import com.tterrag.registrate.util.entry.BlockEntry;
import com.tterrag.registrate.util.entry.ItemEntry;

import dev.ryanhcode.offroad.content.blocks.borehead_bearing.BoreheadBearingBlockEntity;
import dev.ryanhcode.offroad.content.blocks.wheel_mount.WheelMountBlock;
import dev.ryanhcode.offroad.content.blocks.wheel_mount.WheelMountBlockEntity;
import dev.simulated_team.simulated.Simulated;
import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;

/** The mod entry: its wheel mount, tire and borehead bearing, declared on the mod bus. */
public final class Offroad {
    public static final String ID = "offroad";
    public static final CreateRegistrate REGISTRATE = CreateRegistrate.create(ID);

    public static final BlockEntry<WheelMountBlock> WHEEL_MOUNT =
            REGISTRATE.block("wheel_mount", WheelMountBlock::new).simpleItem().register();
    public static final BlockEntityEntry<WheelMountBlockEntity> WHEEL_MOUNT_ENTITY =
            REGISTRATE.blockEntity("wheel_mount", WheelMountBlockEntity::new).validBlocks(WHEEL_MOUNT).register();
    public static final BlockEntry<FacingEntityBlock<BoreheadBearingBlockEntity>> BOREHEAD_BEARING =
            Simulated.device(REGISTRATE, "borehead_bearing", BoreheadBearingBlockEntity.class, BoreheadBearingBlockEntity::new);
    public static final ItemEntry<Item> TIRE = REGISTRATE.item("tire", Item::new).register();

    public Offroad(IEventBus modBus, ModContainer container) {
        REGISTRATE.registerEventListeners(modBus);
    }
}
