/*
 * Registers this mod's recipe categories with JEI. registerCategories rebuilds the shared
 * categories list, and the recipe and catalyst callbacks then walk that same list, so they rely on
 * category registration having run first. Five categories show single precision-machine recipes.
 * Four show sequenced assembly recipes, filtered by the machine that one of their steps uses. One
 * shows crystal pulling basin recipes. The runtime that JEI hands over once it is ready is kept in
 * a public static field.
 */
package fr.zalvetec.computingages.compat.jei;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllRecipeTypes;
import com.simibubi.create.compat.jei.category.CreateRecipeCategory;
import com.simibubi.create.compat.jei.category.SequencedAssemblyCategory;
import com.simibubi.create.content.processing.basin.BasinRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.sequenced.SequencedAssemblyRecipe;
import com.tterrag.registrate.util.entry.BlockEntry;

import fr.zalvetec.computingages.ComputingAges;
import fr.zalvetec.computingages.content.machines.base.PrecisionRecipe;
import fr.zalvetec.computingages.registry.CABlocks;
import fr.zalvetec.computingages.registry.CAItems;
import fr.zalvetec.computingages.registry.CARecipeTypes;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.registration.IRecipeCatalystRegistration;
import mezz.jei.api.registration.IRecipeCategoryRegistration;
import mezz.jei.api.registration.IRecipeRegistration;
import mezz.jei.api.runtime.IJeiRuntime;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.level.block.Block;

import org.jetbrains.annotations.NotNull;

@JeiPlugin
public class CAJEIPlugin implements IModPlugin {

    private static final ResourceLocation ID = ComputingAges.asResource("jei_plugin");
    /**
     * Filled only by loadCategories. Each entry serves as a JEI category and later registers its
     * own recipes and catalysts.
     */
    private final List<CreateRecipeCategory<?>> categories = new ArrayList<>();
    /**
     * Null until JEI calls onRuntimeAvailable.
     */
    public static IJeiRuntime runtime;

    @Override
    public @NotNull ResourceLocation getPluginUid() {
        return ID;
    }

    private void loadCategories() {
        // Clearing first keeps a repeated registration pass from adding every category twice.
        categories.clear();

        // Each call adds one category keyed by the given name. It shows recipes of the given type,
        // with the machine block as catalyst and as the first icon item.
        precision("winding",           CARecipeTypes.WINDING,          CABlocks.COIL_WINDER,          CAItems.ELECTROMAGNET.get());
        precision("vacuum",            CARecipeTypes.VACUUM,           CABlocks.VACUUM_CHAMBER,       CAItems.VACUUM_TUBE.get());
        precision("exposing",          CARecipeTypes.EXPOSING,         CABlocks.LITHOGRAPHY_MACHINE,  CAItems.LOGIC_PHOTOMASK.get());
        precision("implanting",        CARecipeTypes.IMPLANTING,       CABlocks.ION_IMPLANTER,        CAItems.PHOSPHORUS_DUST.get());
        precision("surface_mounting",  CARecipeTypes.SURFACE_MOUNTING, CABlocks.PICK_AND_PLACE,       CAItems.RAM_MODULE.get());

        assemblyLines("winding_lines",   CABlocks.COIL_WINDER,         CAItems.CORE_MEMORY_PLANE.get());
        assemblyLines("vacuum_lines",    CABlocks.VACUUM_CHAMBER,      CAItems.VACUUM_TUBE.get());
        assemblyLines("exposing_lines",  CABlocks.LITHOGRAPHY_MACHINE, CAItems.LOGIC_WAFER.get());
        assemblyLines("implanting_lines", CABlocks.ION_IMPLANTER,      CAItems.CPU_WAFER.get());

        // Crystal pulling lists both the crystal puller and the basin as catalysts, uses a taller
        // 177 by 113 background, and draws with CrystalPullingCategory.
        categories.add(new CreateRecipeCategory.Builder(BasinRecipe.class)
                .addTypedRecipes(CARecipeTypes.CRYSTAL_PULLING)
                .catalyst(CABlocks.CRYSTAL_PULLER::get)
                .catalyst(AllBlocks.BASIN::get)
                .doubleItemIcon(CABlocks.CRYSTAL_PULLER.get(), CAItems.SILICON_BOULE.get())
                .emptyBackground(177, 113)
                .build(ComputingAges.asResource("crystal_pulling"), CrystalPullingCategory::new));
    }

    private <B extends Block> void precision(String name, CARecipeTypes type, BlockEntry<B> machine, net.minecraft.world.level.ItemLike icon) {
        // The catalyst goes through the registry entry's supplier, so the block is looked up when
        // the builder reads it rather than here.
        Supplier<net.minecraft.world.level.ItemLike> catalyst = machine::get;
        categories.add(new CreateRecipeCategory.Builder(PrecisionRecipe.class)
                .addTypedRecipes(type)
                .catalyst(catalyst)
                .doubleItemIcon(machine.get(), icon)
                .emptyBackground(177, 110)
                .build(ComputingAges.asResource(name), info -> new PrecisionRecipeCategory<>(info, machine.get())));
    }

    // Sequenced assembly recipes that contain at least one step performed by the given machine
    private <B extends Block> void assemblyLines(String name, BlockEntry<B> machine, net.minecraft.world.level.ItemLike icon) {
        // Resolved once; each step's machine is then matched by comparing its item to this one by
        // identity.
        Item machineItem = machine.get().asItem();
        Supplier<net.minecraft.world.level.ItemLike> catalyst = machine::get;
        categories.add(new CreateRecipeCategory.Builder(SequencedAssemblyRecipe.class)
                .addTypedRecipesIf(
                        () -> AllRecipeTypes.SEQUENCED_ASSEMBLY.getType(),
                        recipe -> {
                            Recipe<?> r = recipe.value();
                            // A recipe qualifies if any step is a PrecisionRecipe for this
                            // machine. For example, a sequence with a coil winder step and an ion
                            // implanter step appears under both winding_lines and
                            // implanting_lines.
                            return r instanceof SequencedAssemblyRecipe saRecipe
                                    && saRecipe.getSequence().stream().anyMatch(entry -> {
                                        ProcessingRecipe<?, ?> processingRecipe = entry.getRecipe();
                                        return processingRecipe instanceof PrecisionRecipe precisionRecipe
                                                && precisionRecipe.getMachine().asItem() == machineItem;
                                    });
                        })
                .catalyst(catalyst)
                .doubleItemIcon(machine.get(), icon)
                .emptyBackground(180, 115)
                .build(ComputingAges.asResource(name), SequencedAssemblyCategory::new));
    }

    @Override
    public void registerCategories(IRecipeCategoryRegistration registration) {
        loadCategories();
        // The array constructor reference gives toArray an IRecipeCategory array, which
        // addRecipeCategories takes as varargs.
        registration.addRecipeCategories(categories.toArray(IRecipeCategory[]::new));
    }

    @Override
    public void registerRecipes(IRecipeRegistration registration) {
        // Each category registers the recipes it collected from its types and filters.
        categories.forEach(c -> c.registerRecipes(registration));
    }

    @Override
    public void registerRecipeCatalysts(IRecipeCatalystRegistration registration) {
        categories.forEach(c -> c.registerCatalysts(registration));
    }

    @Override
    public void onRuntimeAvailable(IJeiRuntime jeiRuntime) {
        runtime = jeiRuntime;
    }
}
