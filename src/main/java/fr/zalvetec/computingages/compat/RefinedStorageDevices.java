/*
 * Exposes Refined Storage controllers and interfaces as computer devices, reaching the mod's
 * classes only through ModReflection lookups by class name. all() registers two block devices
 * whose methods StorageNetworkMethods installs from a supplier that builds a Network around the
 * block entity. Network resolves the node's network once at construction, then asks it for the
 * storage, autocrafting, energy or graph component on each call, converting the mod's resources to
 * Kind values in both directions. Crafting takes two steps: craft() asks for a preview and returns
 * a Pending that the caller polls until the preview finishes, and only then is the task started on
 * a freshly resolved network.
 */
package fr.zalvetec.computingages.compat;

import fr.zalvetec.computingages.content.computer.device.Device;
import fr.zalvetec.computingages.content.computer.device.StorageNetwork;
import fr.zalvetec.computingages.content.computer.device.StorageNetworkMethods;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.function.Predicate;

import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.fluids.FluidStack;

/** Device blocks contributed by the Refined Storage mod (id {@code refinedstorage}). */
public final class RefinedStorageDevices {

    /**
     * Mod id checked by installed(); when it is not loaded, all() registers nothing.
     */
    public static final String MOD = "refinedstorage";
    private static final ModReflection R = new ModReflection("Refined Storage");
    private static final String RS = "com.refinedmods.refinedstorage.";
    private static final String ITEM_RESOURCE = RS + "common.support.resource.ItemResource";
    private static final String FLUID_RESOURCE = RS + "common.support.resource.FluidResource";
    private static final String TOKEN = RS + "api.network.impl.autocrafting.TimeoutableCancellationToken";
    /**
     * Classifies resource objects by class name, so the mod's resource types never need importing.
     */
    private static final Predicate<Object> IS_ITEM = ModReflection.instanceOf(ITEM_RESOURCE);
    private static final Predicate<Object> IS_FLUID = ModReflection.instanceOf(FLUID_RESOURCE);
    private static final Predicate<Object> STORAGE_CONTAINER =
            ModReflection.instanceOf(RS + "api.network.impl.node.AbstractStorageContainerNetworkNode");

    private RefinedStorageDevices() {
    }

    /**
     * A null ModList counts as not installed.
     */
    public static boolean installed() {
        ModList mods = ModList.get();
        return mods != null && mods.isLoaded(MOD);
    }

    public static List<Device> all() {
        if (!installed()) {
            return List.of();
        }
        return List.of(
                // The Controller and the Interface both expose the storage network they are part of.
                ModBlock.device("rs_controller", "com.refinedmods.refinedstorage.common.controller.ControllerBlockEntity",
                        "controller", b -> StorageNetworkMethods.install(b.m(), () -> new Network(b.be()))),
                ModBlock.device("rs_interface", "com.refinedmods.refinedstorage.common.iface.InterfaceBlockEntity",
                        "interface", b -> StorageNetworkMethods.install(b.m(), () -> new Network(b.be())))
        );
    }

    /** Refined Storage network reached through a node's block entity — controller or interface,
     *  both hold their node, and both see the same network. */
    private static final class Network implements StorageNetwork {
        /**
         * Resolved once per Network; online(), power() and powerCapacity() report offline or zero
         * when it is null.
         */
        private final BlockEntity be;
        private final Object network;

        Network(BlockEntity be) {
            this.be = be;
            network = R.call(be, "getNetworkForItem");
        }

        /**
         * Needs both a network and an active main node; Boolean.TRUE.equals turns a null reply
         * into false.
         */
        @Override
        public boolean online() {
            return network != null && Boolean.TRUE.equals(
                    R.call(R.get(be, "mainNetworkNode"), "isActive"));
        }

        /**
         * Looks up the component type by its full class name and asks the network for that
         * component; storage, autocrafting, energy and graph access all go through here.
         */
        private Object component(String path) {
            return R.call(network, "getComponent", R.type(be, RS + path));
        }

        private Object storage() {
            return component("api.network.storage.StorageNetworkComponent");
        }

        private Object autocrafting() {
            return component("api.network.autocrafting.AutocraftingNetworkComponent");
        }

        /**
         * Picks the SIMULATE or EXECUTE constant; with SIMULATE the storage only reports what it
         * would move.
         */
        private Object action(boolean simulate) {
            return R.getStatic(be, RS + "api.core.Action", simulate ? "SIMULATE" : "EXECUTE");
        }

        /**
         * The EMPTY actor is used for every insert, extract and crafting start.
         */
        private Object actor() {
            return R.getStatic(be, RS + "api.storage.Actor", "EMPTY");
        }

        /**
         * Pairs a mod resource with a vanilla stack. A fluid gets a FluidStack of amount 1 that
         * carries the resource's components, so the stack names the fluid type, not a quantity.
         * Any other resource type yields null, and callers skip null.
         */
        private static Kind kind(Object resource) {
            if (IS_ITEM.test(resource)) {
                return Kind.of(resource, (ItemStack) R.call(resource, "toItemStack"));
            }
            if (IS_FLUID.test(resource)) {
                Fluid fluid = (Fluid) R.call(resource, "fluid");
                return Kind.of(resource, new FluidStack(BuiltInRegistries.FLUID.wrapAsHolder(fluid), 1,
                        (DataComponentPatch) R.call(resource, "components")));
            }
            // Other resource types are not exposed.
            return null;
        }

        /**
         * amountOf names the accessor to read, "amount" for stored contents and "missing" for a
         * preview's shortfall. Entries of zero or less are dropped before being classified, so 0
         * stone adds nothing to the list.
         */
        private static List<Amount> amounts(Collection<?> resources, String amountOf) {
            List<Amount> list = new ArrayList<>();
            for (Object r : resources) {
                long amount = (long) R.call(r, amountOf);
                Kind kind = amount > 0 ? kind(R.call(r, "resource")) : null;
                if (kind != null) {
                    list.add(new Amount(kind, amount));
                }
            }
            return list;
        }

        @Override
        public List<Amount> stored() {
            return amounts((Collection<?>) R.call(storage(), "getAll"), "amount");
        }

        @Override
        public Kind kind(ItemStack stack) {
            // The key is built by ItemResource.ofItemStack, which keeps it comparable with the
            // keys the network returns.
            return Kind.of(R.callStatic(be, ITEM_RESOURCE, "ofItemStack", stack), stack);
        }

        @Override
        public Kind kind(FluidStack stack) {
            return Kind.of(R.create(be, FLUID_RESOURCE, stack.getFluid(), stack.getComponentsPatch()), stack);
        }

        @Override
        public long insert(Kind kind, long amount, boolean simulate) {
            // Returns the amount the storage component reports as moved.
            return (long) R.call(storage(), "insert", kind.key(), amount, action(simulate), actor());
        }

        @Override
        public long extract(Kind kind, long amount, boolean simulate) {
            return (long) R.call(storage(), "extract", kind.key(), amount, action(simulate), actor());
        }

        @Override
        public List<Kind> craftable() {
            List<Kind> kinds = new ArrayList<>();
            // Only item outputs are listed; fluid outputs are skipped.
            for (Object resource : (Set<?>) R.call(autocrafting(), "getOutputs")) {
                if (IS_ITEM.test(resource)) {
                    kinds.add(kind(resource));
                }
            }
            return kinds;
        }

        @Override
        public Pending craft(Kind kind, long amount) {
            Object auto = autocrafting();
            // Unknown outputs fail at once, through an already finished Pending, without asking
            // for a preview.
            if (!((Set<?>) R.call(auto, "getOutputs")).contains(kind.key())) {
                return done(Crafted.failed("not_craftable"));
            }

            // The preview is computed asynchronously; the task is only started once it succeeds.
            Object token = R.create(be, TOKEN);
            // The token is kept so that cancel() on the returned Pending can stop the preview.
            CompletableFuture<?> preview =
                    (CompletableFuture<?>) R.call(auto, "getPreview", kind.key(), amount, token);
            return new Pending() {
                @Override
                public Crafted poll() {
                    // Null means the preview is still running, and the caller should poll again
                    // later.
                    if (!preview.isDone()) {
                        return null;
                    }
                    Object result;
                    try {
                        // An empty Optional and a thrown exception both end as "failed".
                        result = ((Optional<?>) preview.get()).orElse(null);
                    } catch (ExecutionException | InterruptedException | RuntimeException e) {
                        return Crafted.failed("failed");
                    }
                    if (result == null) {
                        return Crafted.failed("failed");
                    }
                    // The network is resolved again because the block may have been removed, or
                    // the network changed, while the preview ran.
                    Network now = new Network(be);
                    if (be.isRemoved() || !now.online()) {
                        return Crafted.failed("offline");
                    }

                    // The preview type is matched by its string form; each known type maps to a
                    // status code, and any other type gives "failed".
                    return switch (String.valueOf(R.call(result, "type"))) {
                        case "SUCCESS" -> {
                            // The task gets its own new token, so cancel() on this Pending reaches
                            // only the preview's token.
                            Object task = R.call(now.autocrafting(), "startTask", kind.key(), amount, actor(), false,
                                    R.create(be, TOKEN));
                            yield ((Optional<?>) task).isPresent() ? Crafted.STARTED : Crafted.failed("failed");
                        }
                        // Lists what is short, read through the "missing" accessor.
                        case "MISSING_RESOURCES" -> new Crafted("missing_resources",
                                amounts((Collection<?>) R.call(result, "items"), "missing"));
                        case "CYCLE_DETECTED" -> Crafted.failed("cycle");
                        case "OVERFLOW" -> Crafted.failed("too_many");
                        case "CANCELLED" -> Crafted.failed("timed_out");
                        default -> Crafted.failed("failed");
                    };
                }

                @Override
                public void cancel() {
                    R.call(token, "cancel");
                }
            };
        }

        /**
         * A Pending that is already finished: poll returns the same result every time, and cancel
         * does nothing.
         */
        private static Pending done(Crafted crafted) {
            return new Pending() {
                @Override
                public Crafted poll() {
                    return crafted;
                }

                @Override
                public void cancel() {
                }
            };
        }

        @Override
        public List<Job> jobs() {
            List<Job> jobs = new ArrayList<>();
            // Jobs whose resource is neither an item nor a fluid are dropped; the info id becomes
            // the job handle that cancel(Job) passes back.
            for (Object status : (List<?>) R.call(autocrafting(), "getStatuses")) {
                Object info = R.call(status, "info");
                Kind kind = kind(R.call(info, "resource"));
                if (kind != null) {
                    jobs.add(new Job(kind, (long) R.call(info, "amount"),
                            (double) R.call(status, "percentageCompleted"), R.call(info, "id")));
                }
            }
            return jobs;
        }

        @Override
        public boolean cancel(Job job) {
            R.call(autocrafting(), "cancel", job.handle());
            // True is returned whatever the cancel call did.
            return true;
        }

        @Override
        public double power() {
            // Read as Number, so both integral and floating replies convert to double.
            return network == null ? 0
                    : ((Number) R.call(component("api.network.energy.EnergyNetworkComponent"), "getStored")).doubleValue();
        }

        @Override
        public double powerCapacity() {
            return network == null ? 0
                    : ((Number) R.call(component("api.network.energy.EnergyNetworkComponent"), "getCapacity")).doubleValue();
        }

        /**
         * Sums getEnergyUsage over active nodes only. For example, active nodes using 10 and 4 and
         * an inactive one using 8 give 14.
         */
        @Override
        public double powerUsage() {
            if (network == null) {
                return 0;
            }
            long usage = 0;
            for (Object node : nodes()) {
                if (Boolean.TRUE.equals(R.call(node, "isActive"))) {
                    usage += (long) R.call(node, "getEnergyUsage");
                }
            }
            return usage;
        }

        private List<Object> nodes() {
            List<Object> nodes = new ArrayList<>();
            // Each container in the graph component holds one node; the list follows the container
            // set's order.
            for (Object container : (Set<?>) R.call(component("api.network.node.GraphNetworkComponent"), "getContainers")) {
                nodes.add(R.call(container, "getNode"));
            }
            return nodes;
        }

        @Override
        public Capacity capacity() {
            // Layout: [0] item stored, [1] item capacity, [2] fluid stored, [3] fluid capacity, in
            // the order Capacity's constructor takes them.
            long[] sums = new long[4];
            if (network == null) {
                return new Capacity(0, 0, 0, 0);
            }
            // A storage that accepts water but not stone is counted as fluid storage.
            Object fluidKey = kind(new FluidStack(Fluids.WATER, 1)).key();
            // The probe keys are built once per call and reused for every storage.
            Object itemKey = kind(new ItemStack(Items.STONE)).key();
            for (Object node : nodes()) {
                if (!STORAGE_CONTAINER.test(node)) {
                    continue;
                }
                for (Object storage : (Object[]) R.get(node, "storages")) {
                    // Null slots and storages reporting a capacity of zero or less add nothing.
                    long capacity = storage == null ? 0 : (long) R.call(storage, "getCapacity");
                    if (capacity <= 0) {
                        continue;
                    }
                    Object type = R.call(R.call(storage, "getDelegate"), "getType");
                    // A storage allowing only water counts as fluid storage; one allowing both
                    // water and stone counts as item storage.
                    boolean fluid = Boolean.TRUE.equals(R.call(type, "isAllowed", fluidKey))
                            && !Boolean.TRUE.equals(R.call(type, "isAllowed", itemKey));
                    sums[fluid ? 2 : 0] += (long) R.call(storage, "getStored");
                    sums[fluid ? 3 : 1] += capacity;
                }
            }
            return new Capacity(sums[0], sums[1], sums[2], sums[3]);
        }
    }
}
