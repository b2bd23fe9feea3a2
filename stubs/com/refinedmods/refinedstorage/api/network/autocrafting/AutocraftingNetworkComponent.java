// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.network.autocrafting;

import com.refinedmods.refinedstorage.api.autocrafting.Pattern;
import com.refinedmods.refinedstorage.api.autocrafting.TaskId;
import com.refinedmods.refinedstorage.api.autocrafting.preview.Preview;
import com.refinedmods.refinedstorage.api.autocrafting.preview.PreviewItem;
import com.refinedmods.refinedstorage.api.autocrafting.preview.PreviewType;
import com.refinedmods.refinedstorage.api.autocrafting.status.TaskStatus;
import com.refinedmods.refinedstorage.api.core.Action;
import com.refinedmods.refinedstorage.api.network.impl.autocrafting.TimeoutableCancellationToken;
import com.refinedmods.refinedstorage.api.network.storage.StorageNetworkComponent;
import com.refinedmods.refinedstorage.api.resource.ResourceAmount;
import com.refinedmods.refinedstorage.api.storage.Actor;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.function.Supplier;

/**
 * The network's autocrafting: the outputs of its autocrafters' patterns, and its tasks, each
 * crafting once every {@link #TICKS_PER_CRAFT} ticks from the network's storage into it until it
 * has made its amount.
 */
public final class AutocraftingNetworkComponent {
    private static final int TICKS_PER_CRAFT = 10;

    private final Supplier<? extends List<Pattern>> patterns;
    private final StorageNetworkComponent storage;
    private final List<Task> tasks = new ArrayList<>();

    public AutocraftingNetworkComponent(Supplier<? extends List<Pattern>> patterns, StorageNetworkComponent storage) {
        this.patterns = patterns;
        this.storage = storage;
    }

    public Set<Object> getOutputs() {
        Set<Object> outputs = new LinkedHashSet<>();
        for (Pattern pattern : patterns.get()) outputs.add(pattern.output().resource());
        return outputs;
    }

    private Optional<Pattern> pattern(Object resource) {
        return patterns.get().stream().filter(pattern -> pattern.output().resource().equals(resource)).findFirst();
    }

    private static long crafts(Pattern pattern, long amount) {
        return (amount + pattern.output().amount() - 1) / pattern.output().amount();
    }

    /** Works out what crafting the amount takes against what the storage holds now. */
    public CompletableFuture<Optional<Preview>> getPreview(Object resource, long amount, TimeoutableCancellationToken token) {
        Optional<Pattern> pattern = pattern(resource);
        if (pattern.isEmpty()) return CompletableFuture.completedFuture(Optional.empty());
        if (token.isCancelled()) return CompletableFuture.completedFuture(Optional.of(new Preview(PreviewType.CANCELLED, List.of())));
        // This stub counts only the pattern's direct ingredients and works the preview out at
        // once, returning a completed future; Refined Storage also plans sub-crafts for
        // ingredients that have patterns of their own, and computes the preview asynchronously.
        long crafts = crafts(pattern.get(), amount);
        List<PreviewItem> items = new ArrayList<>();
        boolean missing = false;
        for (ResourceAmount ingredient : pattern.get().ingredients()) {
            long needed = ingredient.amount() * crafts;
            long available = storage.extract(ingredient.resource(), needed, Action.SIMULATE, Actor.EMPTY);
            items.add(new PreviewItem(ingredient.resource(), available, needed - available));
            missing |= available < needed;
        }
        return CompletableFuture.completedFuture(Optional.of(new Preview(missing ? PreviewType.MISSING_RESOURCES : PreviewType.SUCCESS, items)));
    }

    public synchronized Optional<TaskId> startTask(Object resource, long amount, Actor actor, boolean notify,
            TimeoutableCancellationToken token) {
        Optional<Pattern> pattern = pattern(resource);
        if (pattern.isEmpty()) return Optional.empty();
        Task task = new Task(new TaskId(UUID.randomUUID()), pattern.get(), amount, token);
        tasks.add(task);
        return Optional.of(task.id);
    }

    public synchronized List<TaskStatus> getStatuses() {
        List<TaskStatus> statuses = new ArrayList<>();
        // This stub gives every task a start time of 0; in Refined Storage the task info carries
        // when the task started.
        for (Task task : tasks)
            statuses.add(new TaskStatus(new TaskStatus.TaskInfo(task.id, task.pattern.output().resource(), task.amount, 0),
                    task.made / (double) task.amount));
        return statuses;
    }

    public synchronized void cancel(TaskId id) {
        tasks.removeIf(task -> task.id.equals(id));
    }

    /** Called each tick the network runs: each task crafts once every few ticks, while the storage holds its ingredients. */
    public synchronized void tick() {
        tasks.removeIf(task -> task.token.isCancelled());
        for (Task task : tasks) {
            if (++task.ticks % TICKS_PER_CRAFT != 0) continue;
            boolean stocked = true;
            for (ResourceAmount ingredient : task.pattern.ingredients())
                stocked &= storage.extract(ingredient.resource(), ingredient.amount(), Action.SIMULATE, Actor.EMPTY) == ingredient.amount();
            if (!stocked) continue;
            for (ResourceAmount ingredient : task.pattern.ingredients())
                storage.extract(ingredient.resource(), ingredient.amount(), Action.EXECUTE, Actor.EMPTY);
            storage.insert(task.pattern.output().resource(), task.pattern.output().amount(), Action.EXECUTE, Actor.EMPTY);
            task.made += task.pattern.output().amount();
        }
        tasks.removeIf(task -> task.made >= task.amount);
    }

    private static final class Task {
        private final TaskId id;
        private final Pattern pattern;
        private final long amount;
        private final TimeoutableCancellationToken token;
        private long made;
        private int ticks;

        private Task(TaskId id, Pattern pattern, long amount, TimeoutableCancellationToken token) {
            this.id = id;
            this.pattern = pattern;
            this.amount = amount;
            this.token = token;
        }
    }
}
