/*
 * Base for recipes run by a precision machine: the first ingredient is the item being worked, any
 * further ones are extra inputs the machine uses, and the params carry a minimum speed and a tier.
 * Subclasses supply the machine and an assembly key. The class joins sequenced assembly by
 * reporting that machine, its extra ingredients, a localized step description and a JEI
 * sub-category. Serializer and Builder connect the shared params codecs and setters to a subclass
 * factory.
 */
package fr.zalvetec.computingages.content.machines.base;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.compat.jei.category.sequencedAssembly.SequencedAssemblySubCategory;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;
import com.simibubi.create.content.processing.sequenced.IAssemblyRecipe;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import fr.zalvetec.computingages.compat.jei.PrecisionAssemblySubCategory;

import java.util.List;
import java.util.Set;
import java.util.function.Supplier;

import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SingleRecipeInput;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public abstract class PrecisionRecipe extends ProcessingRecipe<SingleRecipeInput, PrecisionRecipeParams> implements IAssemblyRecipe {


    protected PrecisionRecipe(IRecipeTypeInfo typeInfo, PrecisionRecipeParams params) {
        super(typeInfo, params);
    }

    @Override
    public boolean matches(SingleRecipeInput inv, Level worldIn) {
        if (inv.isEmpty())
            return false;
        // Only slot 0 is tested, against ingredient 0; the extra machine ingredients play no part
        // in matching, and an empty input never matches.
        return ingredients.getFirst().test(inv.getItem(0));
    }

    @Override
    protected int getMaxInputCount() {
        // Allows the worked item plus at most one machine ingredient.
        return 2;
    }

    @Override
    protected int getMaxOutputCount() {
        return 4;
    }

    public int getMinSpeed() {
        return params.minSpeed();
    }

    public int getTier() {
        return params.tier();
    }

    public List<Ingredient> getMachineIngredients() {
        // A view from index 1 onward, so it is empty when the recipe has only the worked item.
        return ingredients.subList(1, ingredients.size());
    }

    public boolean consumesMachineIngredients() {
        return true;
    }

    public abstract ItemLike getMachine();

    protected abstract String getAssemblyKey();

    @OnlyIn(Dist.CLIENT)
    @Override
    public Component getDescriptionForAssembly() {
        // The step text uses a key ending in the subclass's assembly key; a positive minimum speed
        // wraps it in a second key that also receives the speed value.
        Component step = Component.translatable("computingages.recipe.assembly." + getAssemblyKey());
        if (getMinSpeed() > 0) {
            return Component.translatable("computingages.recipe.assembly.min_speed", step, getMinSpeed());
        }
        return step;
    }

    @Override
    public void addRequiredMachines(Set<ItemLike> list) {
        list.add(getMachine());
    }

    @Override
    public void addAssemblyIngredients(List<Ingredient> list) {
        list.addAll(getMachineIngredients());
    }

    @Override
    public Supplier<Supplier<SequencedAssemblySubCategory>> getJEISubCategory() {
        // The nested suppliers defer building the sub-category until both layers are called.
        return () -> PrecisionAssemblySubCategory::new;
    }

    public static class Serializer<R extends PrecisionRecipe> implements RecipeSerializer<R> {
        private final MapCodec<R> codec;
        private final StreamCodec<RegistryFriendlyByteBuf, R> streamCodec;

        public Serializer(ProcessingRecipe.Factory<PrecisionRecipeParams, R> factory) {
            // Both codecs combine the base processing recipe layout with the precision params
            // codecs and use the subclass factory to build instances.
            codec = ProcessingRecipe.codec(factory, PrecisionRecipeParams.CODEC);
            streamCodec = ProcessingRecipe.streamCodec(factory, PrecisionRecipeParams.STREAM_CODEC);
        }

        @Override
        public MapCodec<R> codec() {
            return codec;
        }

        @Override
        public StreamCodec<RegistryFriendlyByteBuf, R> streamCodec() {
            return streamCodec;
        }
    }

    public static class Builder<R extends PrecisionRecipe>
            extends ProcessingRecipeBuilder<PrecisionRecipeParams, R, Builder<R>> {

        public Builder(ProcessingRecipe.Factory<PrecisionRecipeParams, R> factory, ResourceLocation recipeId) {
            super(factory, recipeId);
        }

        @Override
        protected PrecisionRecipeParams createParams() {
            return new PrecisionRecipeParams();
        }

        @Override
        public Builder<R> self() {
            return this;
        }

        /**
         * A value above zero also shows up in the assembly description; this setter and tier both
         * return the builder so calls can be chained.
         */
        public Builder<R> minSpeed(int rpm) {
            params.minSpeed = rpm;
            return this;
        }

        public Builder<R> tier(int tier) {
            params.tier = tier;
            return this;
        }
    }
}
