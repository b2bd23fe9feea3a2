// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.core;

/** Whether a move is done or only tried. */
public enum Action {
    EXECUTE,
    SIMULATE
}
