package fr.zalvetec.computingages.content.computer.device;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.fluids.FluidStack;

/**
 * A storage network as a program sees it: stock to read, goods to move,
 * crafting to order and watch, and power and capacity to check.
 *
 * <p>{@code key} is the network's own handle for a kind of goods; programs
 * see {@link Kind#id} and {@link Kind#display} instead.
 */
public interface StorageNetwork {

    /** Whether the network is reachable. */
    boolean online();

    /** What the network holds. */
    List<Amount> stored();

    // ---- goods ----------------------------------------------------------

    /** The kind of goods an item stack is. */
    Kind kind(ItemStack stack);

    /** The kind of goods a fluid stack is. */
    Kind kind(FluidStack fluid);

    /**
     * Inserts up to {@code amount} of a kind, or only simulates it; returns
     * how much was, or would be, taken.
     */
    long insert(Kind kind, long amount, boolean simulate);

    /** Extracts up to {@code amount} of a kind, or only simulates it;
     *  returns how much was, or would be, taken out. */
    long extract(Kind kind, long amount, boolean simulate);

    // ---- work -----------------------------------------------------------

    /** What the network knows the recipe for. */
    List<Kind> craftable();

    /** Requests a craft, to be followed through the returned request. */
    Pending craft(Kind kind, long amount);

    /** Orders the network works on. */
    List<Job> jobs();

    /** Stops a job; whether there was one to stop. */
    boolean cancel(Job job);

    /**
     * A crafting request in flight.
     */
    interface Pending {
        Crafted poll();

        void cancel();
    }

    // ---- power ----------------------------------------------------------

    /** Stored energy. */
    double power();

    double powerCapacity();

    /** Current energy usage. */
    double powerUsage();

    /** Used and total storage for items and fluids. */
    Capacity capacity();

    // ---- what crosses it ------------------------------------------------

    /**
     * One kind of goods: exactly one of {@code item} and {@code fluid} is
     * set, copied with a count of one.
     */
    record Kind(Object key, ItemStack item, FluidStack fluid) {
        /**
         * The copy has a count of one, so the stack size is never part of the kind and the
         * caller's stack stays separate.
         */
        public static Kind of(Object key, ItemStack item) {
            return new Kind(key, item.copyWithCount(1), null);
        }

        /**
         * The fluid amount is set to one here, the same way item counts are.
         */
        public static Kind of(Object key, FluidStack fluid) {
            return new Kind(key, null, fluid.copyWithAmount(1));
        }

        /** The registry name of the goods. */
        public String id() {
            // Uses the item when it is set, otherwise the fluid. With both null this throws, so a
            // Kind should come from the of factories.
            return item != null
                    ? BuiltInRegistries.ITEM.getKey(item.getItem()).toString()
                    : BuiltInRegistries.FLUID.getKey(fluid.getFluid()).toString();
        }

        /** The name players see for the goods. */
        public String display() {
            // Gives the hover name as plain text, following the same item-or-fluid rule as id.
            return (item != null ? item.getHoverName() : fluid.getHoverName()).getString();
        }
    }

    /** What the network holds of one kind. */
    record Amount(Kind kind, long amount) {
    }

    /**
     * A running order.
     *
     * @param handle the network's own handle for the job
     */
    record Job(Kind kind, long amount, double progress, Object handle) {
    }

    /** Used and total storage for items and fluids. */
    record Capacity(long itemsUsed, long itemsTotal, long fluidsUsed, long fluidsTotal) {
    }

    /**
     * The outcome of a crafting request: {@code error} says why it failed,
     * and {@code missing} lists the ingredients it lacked.
     */
    record Crafted(String error, List<Amount> missing) {
        /** Accepted, with no error. */
        public static final Crafted STARTED = new Crafted(null, List.of());

        /**
         * The missing list is always empty here. Only the record constructor can list lacking
         * ingredients.
         */
        public static Crafted failed(String error) {
            return new Crafted(error, List.of());
        }
    }
}
