// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.core.definitions;

import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.blockentity.crafting.MolecularAssemblerBlockEntity;
import appeng.blockentity.crafting.PatternProviderBlockEntity;
import appeng.blockentity.misc.InterfaceBlockEntity;
import appeng.blockentity.networking.CableBusBlockEntity;
import appeng.blockentity.networking.ControllerBlockEntity;
import appeng.blockentity.networking.CreativeEnergyCellBlockEntity;
import appeng.blockentity.storage.DriveBlockEntity;
import appeng.blockentity.storage.MEChestBlockEntity;
import appeng.core.AppEng;

import java.util.List;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** AE2's block entity types. */
public final class AEBlockEntities {
    public static final DeferredRegister<BlockEntityType<?>> TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, AppEng.MOD_ID);

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControllerBlockEntity>> CONTROLLER =
            TYPES.register("controller", () -> new BlockEntityType<>(ControllerBlockEntity::new, blocks(AEBlocks.CONTROLLER.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InterfaceBlockEntity>> INTERFACE =
            TYPES.register("interface", () -> new BlockEntityType<>(InterfaceBlockEntity::new, blocks(AEBlocks.INTERFACE.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CreativeEnergyCellBlockEntity>> CREATIVE_ENERGY_CELL =
            TYPES.register("creative_energy_cell",
                    () -> new BlockEntityType<>(CreativeEnergyCellBlockEntity::new, blocks(AEBlocks.CREATIVE_ENERGY_CELL.get())));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DriveBlockEntity>> DRIVE =
            TYPES.register("drive", () -> new BlockEntityType<>(DriveBlockEntity::new, blocks(AEBlocks.DRIVE.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MEChestBlockEntity>> CHEST =
            TYPES.register("chest", () -> new BlockEntityType<>(MEChestBlockEntity::new, blocks(AEBlocks.CHEST.get())));

    /**
     * This stub ties the crafting storage type to the 1k block alone, though AE2 also has larger
     * crafting storage blocks.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CraftingBlockEntity>> CRAFTING_STORAGE = TYPES.register(
            "crafting_storage", () -> new BlockEntityType<>(CraftingBlockEntity::new, blocks(AEBlocks.CRAFTING_STORAGE_1K.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PatternProviderBlockEntity>> PATTERN_PROVIDER = TYPES.register(
            "pattern_provider", () -> new BlockEntityType<>(PatternProviderBlockEntity::new, blocks(AEBlocks.PATTERN_PROVIDER.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<MolecularAssemblerBlockEntity>> MOLECULAR_ASSEMBLER = TYPES.register(
            "molecular_assembler", () -> new BlockEntityType<>(MolecularAssemblerBlockEntity::new, blocks(AEBlocks.MOLECULAR_ASSEMBLER.get())));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CableBusBlockEntity>> CABLE_BUS =
            TYPES.register("cable_bus", () -> new BlockEntityType<>(CableBusBlockEntity::new, blocks(AEBlocks.CABLE_BUS.get())));

    private AEBlockEntities() {
    }

    private static List<Block> blocks(Block block) {
        return List.of(block);
    }
}
