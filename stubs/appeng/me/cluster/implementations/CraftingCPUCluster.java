// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me.cluster.implementations;

import appeng.api.config.Actionable;
import appeng.api.networking.crafting.CraftingJobStatus;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.KeyCounter;
import appeng.api.storage.MEStorage;
import appeng.crafting.CraftingPlan;

import it.unimi.dsi.fastutil.objects.Object2LongMap;

/**
 * A crafting CPU and its job: once every {@link #TICKS_PER_CRAFT} ticks its grid runs, it crafts its
 * pattern once from the grid's storage into it, until it has made its job's amount.
 */
public class CraftingCPUCluster {
    private static final int TICKS_PER_CRAFT = 10;

    private final long storage;
    private CraftingPlan job;
    private long progress;
    private long started;
    private int ticks;

    public CraftingCPUCluster(long storage) {
        this.storage = storage;
    }

    /** The stand-in's CPUs have no names. */
    public Object getName() {
        return null;
    }

    public boolean isBusy() {
        return job != null;
    }

    public long getAvailableStorage() {
        return storage;
    }

    public int getCoProcessors() {
        return 0;
    }

    public CraftingJobStatus getJobStatus() {
        return job == null ? null : new CraftingJobStatus(job.finalOutput(), job.finalOutput().amount(), progress, System.nanoTime() - started);
    }

    public void submitJob(CraftingPlan plan) {
        job = plan;
        progress = 0;
        ticks = 0;
        started = System.nanoTime();
    }

    public void cancelJob() {
        job = null;
    }

    /** One tick of its running grid. */
    public void tick(MEStorage inventory, IActionSource source) {
        if (job == null || ++ticks % TICKS_PER_CRAFT != 0) return;
        KeyCounter ingredients = job.pattern().ingredients();
        for (Object2LongMap.Entry<AEKey> ingredient : ingredients)
            if (inventory.extract(ingredient.getKey(), ingredient.getLongValue(), Actionable.SIMULATE, source) < ingredient.getLongValue()) return;
        for (Object2LongMap.Entry<AEKey> ingredient : ingredients)
            inventory.extract(ingredient.getKey(), ingredient.getLongValue(), Actionable.MODULATE, source);
        inventory.insert(AEItemKey.of(job.pattern().result()), job.pattern().result().getCount(), Actionable.MODULATE, source);
        progress += job.pattern().result().getCount();
        if (progress >= job.finalOutput().amount()) job = null;
    }
}
