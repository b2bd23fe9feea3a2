// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.autocrafting.preview;

/** A resource a craft takes: how much of it is stored, and how much is missing. */
public record PreviewItem(Object resource, long available, long missing) {
}
