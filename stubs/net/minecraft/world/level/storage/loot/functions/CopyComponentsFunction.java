// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.core.component.DataComponentMap;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.storage.loot.LootParams;

/** Copies the listed components the source has onto the stack. */
public class CopyComponentsFunction implements LootItemFunction {
    private final Source source;
    /**
     * The game's function also takes an exclude list and conditions, and with no include list it
     * copies every component. Here an empty include list copies none.
     */
    private final List<DataComponentType<?>> include;

    private CopyComponentsFunction(Source source, List<DataComponentType<?>> include) {
        this.source = source;
        this.include = List.copyOf(include);
    }

    public static Builder copyComponents(Source source) {
        return new Builder(source);
    }

    @Override
    public ItemStack apply(ItemStack stack, LootParams params) {
        BlockEntity blockEntity = source == Source.BLOCK_ENTITY ? params.getBlockEntity() : null;
        if (blockEntity == null) {
            return stack;
        }
        DataComponentMap components = blockEntity.collectComponents();
        for (DataComponentType<?> type : include) {
            copy(components, type, stack);
        }
        return stack;
    }

    @Override
    public Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("function", "minecraft:copy_components");
        json.put("source", source.name().toLowerCase(Locale.ROOT));
        json.put("include", include.stream().map(type -> BuiltInRegistries.DATA_COMPONENT_TYPE.getKey(type).toString()).toList());
        return json;
    }

    private static <T> void copy(DataComponentMap from, DataComponentType<T> type, ItemStack to) {
        T value = from.get(type);
        if (value != null) {
            to.set(type, value);
        }
    }

    public enum Source {
        BLOCK_ENTITY
    }

    public static class Builder implements LootItemFunction.Builder {
        private final Source source;
        private final List<DataComponentType<?>> include = new ArrayList<>();

        Builder(Source source) {
            this.source = source;
        }

        public Builder include(DataComponentType<?> type) {
            include.add(type);
            return this;
        }

        @Override
        public LootItemFunction build() {
            return new CopyComponentsFunction(source, include);
        }
    }
}
