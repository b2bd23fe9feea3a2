// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.fluids.crafting;

import com.mojang.serialization.Codec;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;

/** A fluid requirement with an amount: one given fluid, or any fluid of a tag. */
public final class SizedFluidIngredient {
    /** As a recipe's JSON holds it: {"fluid": id, "amount": n} or {"tag": id, "amount": n}. */
    public static final Codec<SizedFluidIngredient> CODEC = Codec.of(ingredient -> {
        Map<String, Object> json = new LinkedHashMap<>();
        if (ingredient.tag != null) {
            json.put("tag", ingredient.tag.location().toString());
        } else {
            json.put("fluid", BuiltInRegistries.FLUID.getKey(ingredient.fluids.getFirst()).toString());
        }
        json.put("amount", ingredient.amount);
        return json;
    }, data -> {
        Map<?, ?> json = (Map<?, ?>) data;
        int amount = ((Number) json.get("amount")).intValue();
        return json.containsKey("tag")
                ? of(TagKey.create(Registries.FLUID, ResourceLocation.parse((String) json.get("tag"))), amount)
                : of(BuiltInRegistries.FLUID.get(ResourceLocation.parse((String) json.get("fluid"))), amount);
    });

    private final List<Fluid> fluids;
    private final TagKey<Fluid> tag;
    private final int amount;

    private SizedFluidIngredient(List<Fluid> fluids, TagKey<Fluid> tag, int amount) {
        if (amount <= 0) {
            throw new IllegalArgumentException("Amount must be positive: " + amount);
        }
        this.fluids = fluids;
        this.tag = tag;
        this.amount = amount;
    }

    public static SizedFluidIngredient of(Fluid fluid, int amount) {
        return new SizedFluidIngredient(List.of(fluid), null, amount);
    }

    /** A tag ingredient lists the fluids the loaded data packs put in the tag, read when it is used. */
    public static SizedFluidIngredient of(TagKey<Fluid> tag, int amount) {
        return new SizedFluidIngredient(List.of(), tag, amount);
    }

    public FluidStack[] getFluids() {
        return fluids().stream().map(fluid -> new FluidStack(fluid, amount)).toArray(FluidStack[]::new);
    }

    public int amount() {
        return amount;
    }

    /** Whether the stack is one of the fluids (a fluid's source and flowing form being the same) and there is enough of it. */
    public boolean test(FluidStack stack) {
        return fluids().stream().anyMatch(fluid -> source(fluid) == source(stack.getFluid())) && stack.getAmount() >= amount;
    }

    private List<Fluid> fluids() {
        return tag == null ? fluids
                : BuiltInRegistries.FLUID.stream().filter(fluid -> BuiltInRegistries.FLUID.wrapAsHolder(fluid).is(tag)).toList();
    }

    private static Fluid source(Fluid fluid) {
        return fluid instanceof BaseFlowingFluid flowing ? flowing.getSource() : fluid;
    }

    @Override
    public String toString() {
        return amount + "x " + (tag != null ? "#" + tag : fluids);
    }
}
