// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.autocrafting.preview;

/** How a preview of a craft came out. */
public enum PreviewType {
    SUCCESS,
    MISSING_RESOURCES,
    CANCELLED
}
