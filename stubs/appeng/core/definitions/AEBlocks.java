// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.core.definitions;

import appeng.block.AEBaseEntityBlock;
import appeng.block.networking.CableBusBlock;
import appeng.block.storage.DriveBlock;
import appeng.core.AppEng;

import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** AE2's blocks and their items. */
public final class AEBlocks {
    public static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, AppEng.MOD_ID);
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, AppEng.MOD_ID);

    public static final DeferredHolder<Block, AEBaseEntityBlock> CONTROLLER = block("controller", () -> AEBlockEntities.CONTROLLER.get());
    public static final DeferredHolder<Block, AEBaseEntityBlock> INTERFACE = block("interface", () -> AEBlockEntities.INTERFACE.get());
    public static final DeferredHolder<Block, AEBaseEntityBlock> CREATIVE_ENERGY_CELL =
            block("creative_energy_cell", () -> AEBlockEntities.CREATIVE_ENERGY_CELL.get());
    public static final DeferredHolder<Block, AEBaseEntityBlock> CRAFTING_STORAGE_1K =
            block("1k_crafting_storage", () -> AEBlockEntities.CRAFTING_STORAGE.get());
    public static final DeferredHolder<Block, AEBaseEntityBlock> PATTERN_PROVIDER = block("pattern_provider", () -> AEBlockEntities.PATTERN_PROVIDER.get());
    public static final DeferredHolder<Block, AEBaseEntityBlock> MOLECULAR_ASSEMBLER =
            block("molecular_assembler", () -> AEBlockEntities.MOLECULAR_ASSEMBLER.get());
    /** The cable's block, placed by the fluix glass cable item. */
    public static final DeferredHolder<Block, CableBusBlock> CABLE_BUS = BLOCKS.register("cable_bus",
            () -> new CableBusBlock(BlockBehaviour.Properties.of()));
    public static final DeferredHolder<Block, DriveBlock> DRIVE = withItem("drive",
            () -> new DriveBlock(BlockBehaviour.Properties.of(), () -> AEBlockEntities.DRIVE.get()));
    /**
     * The ME chest reuses this stub's DriveBlock, while AE2 gives the chest a block class of its
     * own.
     */
    public static final DeferredHolder<Block, DriveBlock> CHEST = withItem("chest",
            () -> new DriveBlock(BlockBehaviour.Properties.of(), () -> AEBlockEntities.CHEST.get()));

    private AEBlocks() {
    }

    private static DeferredHolder<Block, AEBaseEntityBlock> block(String name, Supplier<BlockEntityType<?>> type) {
        // These blocks take Properties.of() with nothing set, while AE2 gives its blocks their own
        // strength and sound.
        return withItem(name, () -> new AEBaseEntityBlock(BlockBehaviour.Properties.of(), type));
    }

    private static <B extends Block> DeferredHolder<Block, B> withItem(String name, Supplier<B> factory) {
        DeferredHolder<Block, B> block = BLOCKS.register(name, factory);
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }
}
