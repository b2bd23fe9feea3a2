// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.logistics.box.PackageItem;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.neoforged.neoforge.items.ItemStackHandler;

/** The data components Create puts on items. */
public final class AllDataComponents {
    public static final DataComponentType<SequencedAssemblyRecipe.SequencedAssembly> SEQUENCED_ASSEMBLY =
            DataComponentType.<SequencedAssemblyRecipe.SequencedAssembly>builder().build();
    public static final DataComponentType<String> PACKAGE_ADDRESS = DataComponentType.<String>builder().build();
    public static final DataComponentType<ItemStackHandler> PACKAGE_CONTENTS = DataComponentType.<ItemStackHandler>builder().build();
    public static final DataComponentType<PackageItem.PackageOrderData> PACKAGE_ORDER_DATA =
            DataComponentType.<PackageItem.PackageOrderData>builder().build();
    /** The shaft a belt item was first used on. */
    public static final DataComponentType<BlockPos> BELT_FIRST_SHAFT = DataComponentType.<BlockPos>builder().build();
    public static final DataComponentType<BlockPos> DISPLAY_LINK_SELECTED_POS = DataComponentType.<BlockPos>builder().build();

    private AllDataComponents() {
    }
}
