// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.processing.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import com.mojang.serialization.MapCodec;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.crafting.SizedFluidIngredient;

/** What a processing recipe is made of: inputs, outputs, duration and heat. */
public class ProcessingRecipeParams {
    public static final MapCodec<ProcessingRecipeParams> CODEC = codec(ProcessingRecipeParams::new);
    public static final StreamCodec<RegistryFriendlyByteBuf, ProcessingRecipeParams> STREAM_CODEC =
            streamCodec(ProcessingRecipeParams::new);

    protected List<Ingredient> ingredients = new ArrayList<>();
    protected List<ProcessingOutput> results = new ArrayList<>();
    protected List<SizedFluidIngredient> fluidIngredients = new ArrayList<>();
    protected List<FluidStack> fluidResults = new ArrayList<>();
    protected int processingDuration;
    protected HeatCondition requiredHeat = HeatCondition.NONE;

    public ProcessingRecipeParams() {
    }

    /**
     * The ingredients and results (items and fluids in one list each), duration and heat fields;
     * subclasses add theirs next to them.
     */
    protected static <P extends ProcessingRecipeParams> MapCodec<P> codec(Supplier<P> factory) {
        return new MapCodec<>() {
            @Override
            public P read(Map<String, Object> map) {
                P params = factory.get();
                for (Object ingredient : (List<?>) map.getOrDefault("ingredients", List.of())) {
                    if (ingredient instanceof Map<?, ?> fluid && fluid.containsKey("amount")) {
                        params.fluidIngredients.add(SizedFluidIngredient.CODEC.read(fluid));
                    } else {
                        params.ingredients.add(Ingredient.CODEC.read(ingredient));
                    }
                }
                for (Object result : (List<?>) map.getOrDefault("results", List.of())) {
                    Map<?, ?> json = (Map<?, ?>) result;
                    if (json.containsKey("amount")) {
                        params.fluidResults.add(FluidStack.CODEC.read(json));
                    } else {
                        params.results.add(new ProcessingOutput(ItemStack.CODEC.read(json),
                                json.get("chance") instanceof Number chance ? chance.floatValue() : 1));
                    }
                }
                Object time = map.get("processing_time");
                params.processingDuration = time instanceof Number n ? n.intValue() : 0;
                Object heat = map.get("heat_requirement");
                params.requiredHeat = heat instanceof String name ? HeatCondition.deserialize(name) : HeatCondition.NONE;
                return params;
            }

            @Override
            public void write(P params, Map<String, Object> map) {
                List<Object> ingredients = new ArrayList<>();
                params.ingredients.forEach(ingredient -> ingredients.add(Ingredient.CODEC.write(ingredient)));
                params.fluidIngredients.forEach(ingredient -> ingredients.add(SizedFluidIngredient.CODEC.write(ingredient)));
                map.put("ingredients", ingredients);
                List<Object> results = new ArrayList<>();
                for (ProcessingOutput output : params.results) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> result = (Map<String, Object>) ItemStack.CODEC.write(output.getStack());
                    if (output.getChance() != 1) {
                        result.put("chance", output.getChance());
                    }
                    results.add(result);
                }
                params.fluidResults.forEach(result -> results.add(FluidStack.CODEC.write(result)));
                map.put("results", results);
                if (params.processingDuration != 0) {
                    map.put("processing_time", params.processingDuration);
                }
                if (params.requiredHeat != HeatCondition.NONE) {
                    map.put("heat_requirement", params.requiredHeat.getSerializedName());
                }
            }
        };
    }

    protected static <P extends ProcessingRecipeParams> StreamCodec<RegistryFriendlyByteBuf, P> streamCodec(Supplier<P> factory) {
        return StreamCodec.of((buffer, params) -> params.encode(buffer), buffer -> {
            P params = factory.get();
            params.decode(buffer);
            return params;
        });
    }

    /**
     * Only duration and heat are written, while Create's params also send ingredients and item and
     * fluid results, so a recipe decoded here has empty lists.
     */
    protected void encode(RegistryFriendlyByteBuf buffer) {
        ByteBufCodecs.VAR_INT.encode(buffer, processingDuration);
        ByteBufCodecs.VAR_INT.encode(buffer, requiredHeat.ordinal());
    }

    protected void decode(RegistryFriendlyByteBuf buffer) {
        processingDuration = ByteBufCodecs.VAR_INT.decode(buffer);
        requiredHeat = HeatCondition.values()[ByteBufCodecs.VAR_INT.decode(buffer)];
    }
}
