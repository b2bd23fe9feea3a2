// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.functions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponentType;

public class CopyComponentsFunction implements LootItemFunction {
    public static Builder copyComponents(Source source) {
        return new Builder(source);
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
    }
}
