// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.Holder;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.EMPTY, 0);
    /** As a recipe's JSON holds it: {"id": fluid, "amount": n}. */
    public static final Codec<FluidStack> CODEC = Codec.of(stack -> {
        // Components are neither written nor read here, and an empty stack is still encoded, while
        // NeoForge's codec keeps components and rejects empty stacks.
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", BuiltInRegistries.FLUID.getKey(stack.getFluid()).toString());
        json.put("amount", stack.getAmount());
        return json;
    }, data -> new FluidStack(BuiltInRegistries.FLUID.get(ResourceLocation.parse((String) ((Map<?, ?>) data).get("id"))),
            ((Number) ((Map<?, ?>) data).get("amount")).intValue()));

    private final Fluid fluid;
    private final int amount;
    private final DataComponentPatch components;

    public FluidStack(Fluid fluid, int amount) {
        this(fluid, amount, DataComponentPatch.EMPTY);
    }

    public FluidStack(Holder<Fluid> fluid, int amount, DataComponentPatch components) {
        this(fluid.value(), amount, components);
    }

    private FluidStack(Fluid fluid, int amount, DataComponentPatch components) {
        this.fluid = fluid;
        this.amount = amount;
        this.components = components;
    }

    public static boolean isSameFluid(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid();
    }

    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        return isSameFluid(first, second) && first.getComponentsPatch().equals(second.getComponentsPatch());
    }

    public boolean isEmpty() {
        return this == EMPTY || fluid == Fluids.EMPTY || amount <= 0;
    }

    public Fluid getFluid() {
        return isEmpty() ? Fluids.EMPTY : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public DataComponentPatch getComponentsPatch() {
        return components;
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount, components);
    }

    public Component getHoverName() {
        if (isEmpty()) {
            return Component.translatable("block.minecraft.air");
        }
        // The key comes from the fluid's registry id, while NeoForge asks the stack's fluid type
        // for its description.
        ResourceLocation id = BuiltInRegistries.FLUID.getKey(fluid);
        return Component.translatable("fluid_type." + id.getNamespace() + "." + id.getPath());
    }

    @Override
    public String toString() {
        return isEmpty() ? "0 minecraft:empty" : amount + " " + BuiltInRegistries.FLUID.getKey(fluid);
    }
}
