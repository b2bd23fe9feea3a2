// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.autocrafting.status;

import com.refinedmods.refinedstorage.api.autocrafting.TaskId;

/** A running task and how far it is. */
public record TaskStatus(TaskInfo info, double percentageCompleted) {
    /** What a task crafts, and how much. */
    public record TaskInfo(TaskId id, Object resource, long amount, long startTime) {
    }
}
