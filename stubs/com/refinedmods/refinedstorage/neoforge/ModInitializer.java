// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.neoforge;

import com.refinedmods.refinedstorage.api.storage.StorageType;
import com.refinedmods.refinedstorage.common.autocrafting.CraftingPatternState;
import com.refinedmods.refinedstorage.common.autocrafting.PatternState;
import com.refinedmods.refinedstorage.common.autocrafting.autocrafter.AutocrafterBlockEntity;
import com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity;
import com.refinedmods.refinedstorage.common.iface.InterfaceBlockEntity;
import com.refinedmods.refinedstorage.common.networking.CableBlockEntity;
import com.refinedmods.refinedstorage.common.storage.storageblock.StorageBlock;
import com.refinedmods.refinedstorage.common.storage.storageblock.StorageBlockBlockEntity;
import com.refinedmods.refinedstorage.common.support.NetworkNodeContainerBlock;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's entry: constructing it declares its controllers, interface, cable, storage blocks and
 * autocrafter, its pattern and the data a pattern carries, and the controllers' energy, on the mod bus.
 */
public final class ModInitializer {
    public static final String MOD_ID = "refinedstorage";
    private static final DeferredRegister<Block> BLOCKS = DeferredRegister.create(Registries.BLOCK, MOD_ID);
    private static final DeferredRegister<Item> ITEMS = DeferredRegister.create(Registries.ITEM, MOD_ID);
    private static final DeferredRegister<BlockEntityType<?>> TYPES = DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, MOD_ID);
    private static final DeferredRegister.DataComponents COMPONENTS = DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, MOD_ID);

    public static final DeferredHolder<DataComponentType<?>, DataComponentType<PatternState>> PATTERN_STATE =
            COMPONENTS.registerComponentType("pattern_state", builder -> builder);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<CraftingPatternState>> CRAFTING_PATTERN_STATE =
            COMPONENTS.registerComponentType("crafting_pattern_state", builder -> builder);
    private static final DeferredHolder<Item, Item> PATTERN = ITEMS.register("pattern", () -> new Item(new Item.Properties()));

    private static final DeferredHolder<Block, NetworkNodeContainerBlock> CONTROLLER_BLOCK = block("controller", () -> ModInitializer.CONTROLLER.get());
    private static final DeferredHolder<Block, NetworkNodeContainerBlock> CREATIVE_CONTROLLER_BLOCK =
            block("creative_controller", () -> ModInitializer.CREATIVE_CONTROLLER.get());
    private static final DeferredHolder<Block, NetworkNodeContainerBlock> INTERFACE_BLOCK = block("interface", () -> ModInitializer.INTERFACE.get());
    private static final DeferredHolder<Block, NetworkNodeContainerBlock> CABLE_BLOCK = block("cable", () -> ModInitializer.CABLE.get());
    private static final DeferredHolder<Block, NetworkNodeContainerBlock> AUTOCRAFTER_BLOCK = block("autocrafter", () -> ModInitializer.AUTOCRAFTER.get());
    /**
     * Only one item and one fluid storage block are declared here, and this one holds 1024,
     * whereas the mod itself has several sizes of each and its 1k block holds 1,000 items.
     */
    private static final DeferredHolder<Block, StorageBlock> ITEM_STORAGE_BLOCK_1K =
            withItem("1k_storage_block", () -> new StorageBlock(BlockBehaviour.Properties.of(), 1024, StorageType.ITEM));
    private static final DeferredHolder<Block, StorageBlock> FLUID_STORAGE_BLOCK_64B =
            withItem("64b_fluid_storage_block", () -> new StorageBlock(BlockBehaviour.Properties.of(), 64_000, StorageType.FLUID));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControllerBlockEntity>> CONTROLLER = TYPES.register("controller",
            () -> new BlockEntityType<>((pos, state) -> new ControllerBlockEntity(ModInitializer.CONTROLLER.get(), pos, state, false),
                    List.of(CONTROLLER_BLOCK.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ControllerBlockEntity>> CREATIVE_CONTROLLER =
            TYPES.register("creative_controller", () -> new BlockEntityType<>(
                    (pos, state) -> new ControllerBlockEntity(ModInitializer.CREATIVE_CONTROLLER.get(), pos, state, true),
                    List.of(CREATIVE_CONTROLLER_BLOCK.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<InterfaceBlockEntity>> INTERFACE =
            TYPES.register("interface", () -> new BlockEntityType<>(InterfaceBlockEntity::new, List.of(INTERFACE_BLOCK.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CableBlockEntity>> CABLE =
            TYPES.register("cable", () -> new BlockEntityType<>(CableBlockEntity::new, List.of(CABLE_BLOCK.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<AutocrafterBlockEntity>> AUTOCRAFTER =
            TYPES.register("autocrafter", () -> new BlockEntityType<>(AutocrafterBlockEntity::new, List.of(AUTOCRAFTER_BLOCK.get())));
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<StorageBlockBlockEntity>> STORAGE_BLOCK = TYPES.register(
            "storage_block", () -> new BlockEntityType<>(StorageBlockBlockEntity::new, List.of(ITEM_STORAGE_BLOCK_1K.get(), FLUID_STORAGE_BLOCK_64B.get())));

    public ModInitializer(IEventBus modBus, ModContainer container) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        TYPES.register(modBus);
        COMPONENTS.register(modBus);
        modBus.addListener(RegisterCapabilitiesEvent.class, event ->
                event.registerBlockEntity(Capabilities.EnergyStorage.BLOCK, CONTROLLER.get(), (be, side) -> be.energy));
    }

    private static DeferredHolder<Block, NetworkNodeContainerBlock> block(String name, Supplier<BlockEntityType<?>> type) {
        return withItem(name, () -> new NetworkNodeContainerBlock(BlockBehaviour.Properties.of(), type));
    }

    private static <B extends Block> DeferredHolder<Block, B> withItem(String name, Supplier<B> factory) {
        DeferredHolder<Block, B> block = BLOCKS.register(name, factory);
        ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
        return block;
    }
}
