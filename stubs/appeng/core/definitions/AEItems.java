// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.core.definitions;

import appeng.core.AppEng;
import appeng.items.parts.FacadeItem;

import com.mojang.serialization.Codec;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/** AE2's items that are no blocks, and the data a facade carries: the item of the block it looks like. */
public final class AEItems {
    public static final DeferredRegister.DataComponents COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, AppEng.MOD_ID);
    public static final DeferredHolder<DataComponentType<?>, DataComponentType<String>> FACADE_ITEM = COMPONENTS.registerComponentType(
            "facade_item", b -> b.persistent(Codec.STRING).networkSynchronized(ByteBufCodecs.STRING_UTF8));

    public static final DeferredHolder<Item, Item> CABLE_ANCHOR = AEBlocks.ITEMS.register("cable_anchor", () -> new Item(new Item.Properties()));
    public static final DeferredHolder<Item, FacadeItem> FACADE = AEBlocks.ITEMS.register("facade", () -> new FacadeItem(new Item.Properties()));

    private AEItems() {
    }
}
