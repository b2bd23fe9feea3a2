package fr.zalvetec.computingages.compat;

import fr.zalvetec.computingages.ComputingAges;

import java.lang.reflect.Method;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.fml.ModList;

import org.jetbrains.annotations.Nullable;

/**
 * Reads the texture of an Applied Energistics facade without importing AE2.
 *
 * The facade API is looked up through reflection, so AE2 stays an optional
 * dependency.
 */
public final class Ae2Facades {

    public static final String MOD = "ae2";

    private static final String FACADE_ITEM = "appeng.api.implementations.items.IFacadeItem";

    /**
     * Resolved once when the class loads; if AE2 is absent or the mod list is unavailable then,
     * facades stay off for the session.
     */
    private static final Method TEXTURE = lookup();
    /**
     * A single failed call disables facades for the rest of the session. The field is volatile so
     * other threads see the change.
     */
    private static volatile boolean failed;

    private Ae2Facades() {
    }

    /** True when AE2's facade API was found. */
    public static boolean installed() {
        return TEXTURE != null;
    }

    private static Method lookup() {
        ModList mods = ModList.get();
        if (mods == null || !mods.isLoaded(MOD)) {
            return null;
        }
        try {
            // Passing false loads the interface without initializing it.
            Class<?> facade = Class.forName(FACADE_ITEM, false, Ae2Facades.class.getClassLoader());
            return facade.getMethod("getTextureBlockState", ItemStack.class);
        } catch (ReflectiveOperationException | LinkageError e) {
            ComputingAges.LOGGER.warn("AE2 facades on data cables are off: {} has changed", FACADE_ITEM, e);
            return null;
        }
    }

    /** The texture of {@code stack} if it is a facade, or null. */
    @Nullable
    public static BlockState texture(ItemStack stack) {
        // The receiver is checked against the interface first, so non-facade items never reach
        // invoke.
        if (TEXTURE == null || failed || !TEXTURE.getDeclaringClass().isInstance(stack.getItem())) {
            return null;
        }
        try {
            // A result that is not a BlockState, or that is air, is treated as no facade.
            return TEXTURE.invoke(stack.getItem(), stack) instanceof BlockState state && !state.isAir() ? state : null;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            failed = true;
            ComputingAges.LOGGER.warn("AE2 facades on data cables are off: reading a facade failed", e);
            return null;
        }
    }
}
