/*
 * Gives each enum constant a recipe serializer and a recipe type, both registered under the
 * constant's lowercased name in the mod's namespace. The constructor queues both entries in the
 * two deferred registers held by Registers. register attaches those registers to the mod event
 * bus. getSerializer and getType read the resulting holders, so they should only be called after
 * the registries have been filled.
 */
package fr.zalvetec.computingages.registry;

import com.simibubi.create.content.processing.recipe.StandardProcessingRecipe;
import com.simibubi.create.foundation.recipe.IRecipeTypeInfo;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.content.machines.implanter.ImplantingRecipe;
import fr.zalvetec.computingages.content.machines.lithography.ExposingRecipe;
import fr.zalvetec.computingages.content.machines.pickplace.SurfaceMountingRecipe;
import fr.zalvetec.computingages.content.machines.puller.CrystalPullingRecipe;
import fr.zalvetec.computingages.content.machines.vacuum.VacuumRecipe;
import fr.zalvetec.computingages.content.machines.winder.WindingRecipe;

import java.util.Locale;
import java.util.function.Supplier;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * The mod's recipe types, each with its serializer, named as the lang keys and JEI ids name them.
 */
public enum CARecipeTypes implements IRecipeTypeInfo {
    /**
     * The suppliers are only called when the registry event fires, so no serializer is built while
     * the enum loads.
     */
    WINDING(() -> new PrecisionRecipe.Serializer<>(WindingRecipe::new)),
    VACUUM(() -> new PrecisionRecipe.Serializer<>(VacuumRecipe::new)),
    EXPOSING(() -> new PrecisionRecipe.Serializer<>(ExposingRecipe::new)),
    IMPLANTING(() -> new PrecisionRecipe.Serializer<>(ImplantingRecipe::new)),
    SURFACE_MOUNTING(() -> new PrecisionRecipe.Serializer<>(SurfaceMountingRecipe::new)),
    CRYSTAL_PULLING(() -> new StandardProcessingRecipe.Serializer<>(CrystalPullingRecipe::new));

    private final ResourceLocation id;
    private final DeferredHolder<RecipeSerializer<?>, RecipeSerializer<?>> serializer;
    private final DeferredHolder<RecipeType<?>, RecipeType<?>> type;

    CARecipeTypes(Supplier<RecipeSerializer<?>> serializer) {
        // Locale.ROOT keeps the name the same under any default locale, so SURFACE_MOUNTING always
        // becomes surface_mounting, and the id is the mod id plus that path.
        String name = name().toLowerCase(Locale.ROOT);
        this.id = ResourceLocation.fromNamespaceAndPath(ComputingAges.ID, name);
        this.serializer = Registers.SERIALIZERS.register(name, serializer);
        // This lambda captures id, which is set two lines above; the type's name is that same id.
        this.type = Registers.TYPES.register(name, () -> RecipeType.simple(id));
    }

    @Override
    public ResourceLocation getId() {
        return id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends RecipeSerializer<?>> T getSerializer() {
        // The caller picks T; if it names the wrong serializer class, the cast fails with a
        // ClassCastException where the result is used.
        return (T) serializer.get();
    }

    @SuppressWarnings("unchecked")
    @Override
    public <I extends net.minecraft.world.item.crafting.RecipeInput, R extends Recipe<I>> RecipeType<R> getType() {
        return (RecipeType<R>) type.get();
    }

    /**
     * Must run once with the mod bus before registration, or every holder stays unbound.
     */
    public static void register(IEventBus modEventBus) {
        Registers.SERIALIZERS.register(modEventBus);
        Registers.TYPES.register(modEventBus);
    }

    /** The registers, in a holder of their own: an enum's constructors cannot reach its static fields. */
    private static final class Registers {
        /**
         * Both registers are created on the first constructor call, which first loads Registers.
         */
        static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS =
                DeferredRegister.create(Registries.RECIPE_SERIALIZER, ComputingAges.ID);
        static final DeferredRegister<RecipeType<?>> TYPES =
                DeferredRegister.create(Registries.RECIPE_TYPE, ComputingAges.ID);
    }
}
