// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

public abstract class LootPoolSingletonContainer {
    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemFunction.Builder> functions = new ArrayList<>();

        public T apply(LootItemFunction.Builder function) {
            functions.add(function);
            return getThis();
        }

        protected abstract T getThis();
    }
}
