// Stand-in for Minecraft 1.21.1 (net.minecraft): a plain version of the members this project calls.
package net.minecraft.world.level.storage.loot.entries;

import java.util.ArrayList;
import java.util.List;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Consumer;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.functions.LootItemFunction;

/** A pool entry that makes stacks and runs its functions over each. */
public abstract class LootPoolSingletonContainer {
    /**
     * Unlike the game's entries, these carry no weight, quality or conditions, and the builder
     * offers only apply where the game's also offers when.
     */
    private final List<LootItemFunction> functions;

    protected LootPoolSingletonContainer(List<LootItemFunction> functions) {
        this.functions = List.copyOf(functions);
    }

    /** The entry's JSON, with its functions. */
    public Map<String, Object> toJson() {
        Map<String, Object> json = new LinkedHashMap<>();
        writeJson(json);
        if (!functions.isEmpty()) {
            json.put("functions", functions.stream().map(LootItemFunction::toJson).toList());
        }
        return json;
    }

    protected abstract void writeJson(Map<String, Object> json);

    protected abstract void createItemStack(Consumer<ItemStack> output, LootParams params);

    public void createItemStacks(Consumer<ItemStack> output, LootParams params) {
        createItemStack(stack -> {
            for (LootItemFunction function : functions) {
                stack = function.apply(stack, params);
            }
            output.accept(stack);
        }, params);
    }

    public abstract static class Builder<T extends Builder<T>> {
        private final List<LootItemFunction.Builder> functions = new ArrayList<>();

        public T apply(LootItemFunction.Builder function) {
            functions.add(function);
            return getThis();
        }

        protected abstract T getThis();

        protected List<LootItemFunction> getFunctions() {
            List<LootItemFunction> built = new ArrayList<>();
            for (LootItemFunction.Builder function : functions) {
                built.add(function.build());
            }
            return built;
        }

        public abstract LootPoolSingletonContainer build();
    }
}
