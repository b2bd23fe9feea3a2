// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me.service;

import appeng.api.config.Actionable;
import appeng.api.networking.crafting.CalculationStrategy;
import appeng.api.networking.crafting.CraftingSubmitErrorCode;
import appeng.api.networking.crafting.CraftingSubmitResult;
import appeng.api.networking.crafting.ICraftingSimulationRequester;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;
import appeng.blockentity.crafting.CraftingBlockEntity;
import appeng.blockentity.crafting.PatternProviderBlockEntity;
import appeng.crafting.CraftingPlan;
import appeng.crafting.EncodedCraftingPattern;
import appeng.me.Grid;
import appeng.me.cluster.implementations.CraftingCPUCluster;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Future;
import java.util.function.Predicate;

import net.minecraft.world.level.Level;

/** The grid's autocrafting: the patterns of its pattern providers, and its crafting CPUs running the jobs made of them. */
public final class CraftingService {
    private final Grid grid;

    public CraftingService(Grid grid) {
        this.grid = grid;
    }

    private List<EncodedCraftingPattern> patterns() {
        List<EncodedCraftingPattern> patterns = new ArrayList<>();
        for (PatternProviderBlockEntity provider : grid.getMachines(PatternProviderBlockEntity.class))
            patterns.addAll(provider.getLogic().getAvailablePatterns());
        return patterns;
    }

    private Optional<EncodedCraftingPattern> pattern(AEKey what) {
        return patterns().stream().filter(pattern -> AEItemKey.of(pattern.result()).equals(what)).findFirst();
    }

    public Set<AEKey> getCraftables(Predicate<AEKey> filter) {
        Set<AEKey> craftables = new LinkedHashSet<>();
        for (EncodedCraftingPattern pattern : patterns())
            if (filter.test(AEItemKey.of(pattern.result()))) craftables.add(AEItemKey.of(pattern.result()));
        return craftables;
    }

    public boolean isCraftable(AEKey what) {
        return pattern(what).isPresent();
    }

    /** Works out the crafts of the amount against what the grid stores now; a plan lacking ingredients is a simulation. */
    public Future<CraftingPlan> beginCraftingCalculation(Level level, ICraftingSimulationRequester requester, AEKey what, long amount,
            CalculationStrategy strategy) {
        // Only one pattern is used, and its ingredients are never crafted in turn, unlike Applied
        // Energistics 2, which plans the crafts of missing ingredients through other patterns.
        EncodedCraftingPattern pattern = pattern(what).orElseThrow();
        long crafts = (amount + pattern.result().getCount() - 1) / pattern.result().getCount();
        KeyCounter missing = new KeyCounter();
        for (Object2LongMap.Entry<AEKey> ingredient : pattern.ingredients()) {
            long needed = ingredient.getLongValue() * crafts;
            missing.add(ingredient.getKey(), needed - grid.getStorageService().getInventory().extract(ingredient.getKey(), needed,
                    Actionable.SIMULATE, requester.getActionSource()));
        }
        // The future is already complete when it is returned, unlike Applied Energistics 2, which
        // works the plan out on a background thread.
        return CompletableFuture.completedFuture(new CraftingPlan(new GenericStack(what, amount), pattern, crafts,
                missing.iterator().hasNext(), missing));
    }

    /** Starts the plan on the first idle CPU. */
    public CraftingSubmitResult submitJob(CraftingPlan plan, Object requester, CraftingCPUCluster target, boolean prioritizePower,
            IActionSource source) {
        if (plan.simulation()) return new CraftingSubmitResult(false, CraftingSubmitErrorCode.INCOMPLETE_PLAN);
        Set<CraftingCPUCluster> cpus = getCpus();
        if (cpus.isEmpty()) return new CraftingSubmitResult(false, CraftingSubmitErrorCode.NO_CPU_FOUND);
        // The target, prioritizePower and each CPU's storage are ignored, and the first idle CPU
        // is taken, unlike Applied Energistics 2, which uses the target CPU when one is given.
        for (CraftingCPUCluster cpu : cpus) {
            if (!cpu.isBusy()) {
                cpu.submitJob(plan);
                return new CraftingSubmitResult(true, null);
            }
        }
        return new CraftingSubmitResult(false, CraftingSubmitErrorCode.CPU_BUSY);
    }

    public Set<CraftingCPUCluster> getCpus() {
        Set<CraftingCPUCluster> cpus = new LinkedHashSet<>();
        for (CraftingBlockEntity block : grid.getMachines(CraftingBlockEntity.class)) cpus.add(block.getCluster());
        return cpus;
    }

    /** One tick of the running grid: each CPU works on its job. */
    public void tick() {
        IActionSource source = IActionSource.ofMachine(grid);
        for (CraftingCPUCluster cpu : getCpus()) cpu.tick(grid.getStorageService().getInventory(), source);
    }
}
