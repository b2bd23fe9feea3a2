// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.core.definitions;

import appeng.block.AEBaseEntityBlock;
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

    private AEBlocks() {
    }

    private static DeferredHolder<Block, AEBaseEntityBlock> block(String name, Supplier<BlockEntityType<?>> type) {
        DeferredHolder<Block, AEBaseEntityBlock> block =
                BLOCKS.register(name, () -> new AEBaseEntityBlock(BlockBehaviour.Properties.of(), type));
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }
}
