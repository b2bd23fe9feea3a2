// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.autocrafting;

import java.util.UUID;

/** A crafting task's id. */
public record TaskId(UUID id) {
}
