// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.api.stacks;

import net.neoforged.neoforge.fluids.FluidStack;

/** A fluid with its components, without an amount. */
public final class AEFluidKey extends AEKey {
    private final FluidStack stack;

    private AEFluidKey(FluidStack stack) {
        this.stack = stack.copyWithAmount(1);
    }

    /** Null for an empty stack. */
    public static AEFluidKey of(FluidStack stack) {
        return stack.isEmpty() ? null : new AEFluidKey(stack);
    }

    public FluidStack toStack(int amount) {
        return stack.copyWithAmount(amount);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof AEFluidKey key && FluidStack.isSameFluidSameComponents(stack, key.stack);
    }

    @Override
    public int hashCode() {
        return stack.getFluid().hashCode();
    }
}
