// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.autocrafting;

import com.refinedmods.refinedstorage.api.resource.ResourceAmount;

import java.util.List;

/** What one craft of a pattern takes and gives. */
public record Pattern(List<ResourceAmount> ingredients, ResourceAmount output) {
}
