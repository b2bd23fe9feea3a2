// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.resource;

/** An amount of a resource. */
public record ResourceAmount(Object resource, long amount) {
}
