// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create;

import com.simibubi.create.content.logistics.box.PackageItem;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;

import java.util.function.UnaryOperator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.items.ItemStackHandler;
import net.neoforged.neoforge.registries.DeferredRegister;

/** The data components Create puts on items. */
public final class AllDataComponents {
    private static final DeferredRegister.DataComponents DATA_COMPONENTS =
            DeferredRegister.createDataComponents(Registries.DATA_COMPONENT_TYPE, Create.ID);

    public static final DataComponentType<SequencedAssemblyRecipe.SequencedAssembly> SEQUENCED_ASSEMBLY =
            register("sequenced_assembly", builder -> builder.persistent(SequencedAssemblyRecipe.SequencedAssembly.CODEC));
    /**
     * Create registers this and the data components declared after it. Here they are built
     * straight away and never added to DATA_COMPONENTS.
     */
    public static final DataComponentType<String> PACKAGE_ADDRESS = DataComponentType.<String>builder().build();
    public static final DataComponentType<ItemStackHandler> PACKAGE_CONTENTS = DataComponentType.<ItemStackHandler>builder().build();
    public static final DataComponentType<PackageItem.PackageOrderData> PACKAGE_ORDER_DATA =
            DataComponentType.<PackageItem.PackageOrderData>builder().build();
    /** The shaft a belt item was first used on. */
    public static final DataComponentType<BlockPos> BELT_FIRST_SHAFT = DataComponentType.<BlockPos>builder().build();
    public static final DataComponentType<BlockPos> DISPLAY_LINK_SELECTED_POS = DataComponentType.<BlockPos>builder().build();

    private AllDataComponents() {
    }

    private static <T> DataComponentType<T> register(String name, UnaryOperator<DataComponentType.Builder<T>> builder) {
        DataComponentType<T> type = builder.apply(DataComponentType.builder()).build();
        DATA_COMPONENTS.register(name, () -> type);
        return type;
    }

    public static void register(IEventBus modEventBus) {
        DATA_COMPONENTS.register(modEventBus);
    }
}
