// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.stacks;

import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;

/** An item with its components, without a count. */
public final class AEItemKey extends AEKey {
    private final ItemStack stack;

    private AEItemKey(ItemStack stack) {
        this.stack = stack.copyWithCount(1);
    }

    /** Null for an empty stack. */
    public static AEItemKey of(ItemStack stack) {
        return stack.isEmpty() ? null : new AEItemKey(stack);
    }

    /** Accepts item keys alone. */
    public static Predicate<AEKey> filter() {
        return key -> key instanceof AEItemKey;
    }

    public ItemStack toStack() {
        return stack.copy();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AEItemKey key && ItemStack.isSameItemSameComponents(stack, key.stack);
    }

    @Override
    public int hashCode() {
        return stack.getItem().hashCode() * 31 + stack.getComponentsPatch().hashCode();
    }
}
