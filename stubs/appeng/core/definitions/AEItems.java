// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.core.definitions;

import appeng.core.AppEng;
import appeng.api.stacks.AEKeyType;
import appeng.crafting.EncodedCraftingPattern;
import appeng.items.parts.FacadeItem;
import appeng.items.storage.BasicStorageCell;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** AE2's items that are no blocks, and the data they carry: what a storage cell holds, and the item of the block a facade looks like. */
public final class AEItems {
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, AppEng.MOD_ID);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> FACADE_ITEM = COMPONENTS.registerComponentType(
            "facade_item", b -> b.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));

    /** What a storage cell holds: amounts by item or fluid id. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<Map<String, Integer>>> CELL_CONTENTS =
            COMPONENTS.registerComponentType("cell_contents", b -> b.persistent(Codec.of(contents -> new LinkedHashMap<>(contents),
                    data -> {
                        Map<String, Integer> contents = new LinkedHashMap<>();
                        ((Map<?, ?>) data).forEach((id, amount) -> contents.put((String) id, ((Number) amount).intValue()));
                        return Map.copyOf(contents);
                    })));

    /** What an encoded crafting pattern carries. */
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<EncodedCraftingPattern>> ENCODED_CRAFTING_PATTERN =
            COMPONENTS.registerComponentType("encoded_crafting_pattern", b -> b);

    /**
     * Only the 1k item and fluid cells are here, while AE2 also has larger cells.
     */
    public static final DeferredHolder<Item, BasicStorageCell> ITEM_CELL_1K = AEBlocks.ITEMS.register("item_storage_cell_1k",
            () -> new BasicStorageCell(new Item.Properties(), 1024, AEKeyType.items()));
    public static final DeferredHolder<Item, BasicStorageCell> FLUID_CELL_1K = AEBlocks.ITEMS.register("fluid_storage_cell_1k",
            () -> new BasicStorageCell(new Item.Properties(), 1024, AEKeyType.fluids()));
    public static final DeferredHolder<Item, BlockItem> FLUIX_GLASS_CABLE = AEBlocks.ITEMS.register("fluix_glass_cable",
            () -> new BlockItem(AEBlocks.CABLE_BUS.get(), new Item.Properties()));
    /**
     * The cable interface and cable anchor are plain items here with no placing of their own,
     * while in AE2 they are part items that put their part on a cable.
     */
    public static final DeferredHolder<Item, Item> CABLE_INTERFACE = AEBlocks.ITEMS.register("cable_interface", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, Item> CABLE_ANCHOR = AEBlocks.ITEMS.register("cable_anchor", () -> new Item(new Item.Properties()));
    /**
     * A plain item here, while AE2 gives the crafting pattern an item class of its own.
     */
    public static final DeferredHolder<Item, Item> CRAFTING_PATTERN = AEBlocks.ITEMS.register("crafting_pattern", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, FacadeItem> FACADE = AEBlocks.ITEMS.register("facade", () -> new FacadeItem(new Item.Properties()));

    private AEItems() {
    }
}
