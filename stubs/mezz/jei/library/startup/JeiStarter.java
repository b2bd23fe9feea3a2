// Stand-in for JEI (mezz.jei): a plain version of the members this project calls.
package mezz.jei.library.startup;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.recipe.RecipeType;
import mezz.jei.api.recipe.category.IRecipeCategory;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;
import mezz.jei.gui.recipes.RecipesGui;

import net.minecraft.client.Minecraft;
import net.minecraft.world.item.ItemStack;

/**
 * Finds the classes marked {@link JeiPlugin} in the loaded mods' code, and once the client has its recipes,
 * has each plugin register its categories, recipes and catalysts, then hands them its runtime.
 */
public final class JeiStarter {
    /** A category with the recipes and catalysts registered for it. */
    public record Category<T>(IRecipeCategory<T> category, List<T> recipes, List<ItemStack> catalysts) {}

    private static List<IModPlugin> plugins;
    private static IJeiRuntime runtime;

    private JeiStarter() {
    }

    public static void start() {
        if (plugins == null) plugins = findPlugins();
        Map<RecipeType<?>, Category<?>> categories = new LinkedHashMap<>();
        // Only categories, recipes and catalysts are registered before the runtime is handed out,
        // while JEI also calls the plugins' other registration steps, such as ingredients,
        // subtypes and GUI handlers.
        for (IModPlugin plugin : plugins)
            plugin.registerCategories(added -> Arrays.stream(added).forEach(category -> add(categories, category)));
        for (IModPlugin plugin : plugins)
            plugin.registerRecipes(new mezz.jei.api.registration.IRecipeRegistration() {
                @Override
                public <T> void addRecipes(RecipeType<T> recipeType, List<T> recipes) {
                    category(categories, recipeType).recipes().addAll(recipes);
                }
            });
        for (IModPlugin plugin : plugins)
            plugin.registerRecipeCatalysts((ingredient, recipeTypes) -> {
                for (RecipeType<?> type : recipeTypes) category(categories, type).catalysts().add(ingredient);
            });
        List<Category<?>> all = List.copyOf(categories.values());
        IFocusFactory focusFactory = new IFocusFactory() {
            @Override
            public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> ingredientType, V ingredient) {
                return new IFocus<>(role, ingredientType, ingredient);
            }
        };
        // These helpers give only the focus factory, while JEI's also give GUI, stack and other
        // helpers.
        IJeiHelpers helpers = () -> focusFactory;
        IRecipesGui recipesGui = new IRecipesGui() {
            @Override
            public <V> void show(IFocus<V> focus) {
                Minecraft.getInstance().setScreen(new RecipesGui(all, focus));
            }
        };
        runtime = new IJeiRuntime() {
            @Override
            public IJeiHelpers getJeiHelpers() {
                return helpers;
            }

            @Override
            public IRecipesGui getRecipesGui() {
                return recipesGui;
            }
        };
        for (IModPlugin plugin : plugins) plugin.onRuntimeAvailable(runtime);
    }

    /** JEI once it has started; its keys on a hovered item show the item's recipes or uses through it. */
    public static IJeiRuntime getRuntime() {
        return runtime;
    }

    private static <T> void add(Map<RecipeType<?>, Category<?>> categories, IRecipeCategory<T> category) {
        categories.put(category.getRecipeType(), new Category<>(category, new ArrayList<>(), new ArrayList<>()));
    }

    @SuppressWarnings("unchecked")
    private static <T> Category<T> category(Map<RecipeType<?>, Category<?>> categories, RecipeType<T> type) {
        Category<T> category = (Category<T>) categories.get(type);
        if (category == null) throw new IllegalArgumentException("No recipe category registered for " + type.uid());
        return category;
    }

    /** The plugin classes in the code on the class path (the loaded mods'), made as JEI makes them. */
    private static List<IModPlugin> findPlugins() {
        List<IModPlugin> found = new ArrayList<>();
        ClassLoader loader = JeiStarter.class.getClassLoader();
        try {
            // Plugins are found by walking every class path root for annotated classes, where JEI
            // on NeoForge reads the mods' annotation scan data.
            for (URL url : Collections.list(loader.getResources(""))) {
                Path root = Path.of(url.toURI());
                try (Stream<Path> files = Files.walk(root)) {
                    for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                        String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".");
                        Class<?> type;
                        try {
                            type = Class.forName(name.substring(0, name.length() - ".class".length()), false, loader);
                        } catch (ClassNotFoundException | NoClassDefFoundError e) {
                            continue; // a folder above a class path root: not a class by that name
                        }
                        if (type.isAnnotationPresent(JeiPlugin.class))
                            found.add((IModPlugin) type.getConstructor().newInstance());
                    }
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (ReflectiveOperationException | URISyntaxException e) {
            throw new IllegalStateException("cannot load the JEI plugins", e);
        }
        return found;
    }
}
