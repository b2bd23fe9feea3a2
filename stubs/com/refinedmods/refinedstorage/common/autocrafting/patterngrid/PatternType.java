// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.autocrafting.patterngrid;

/** What a pattern encodes. */
public enum PatternType {
    CRAFTING
}
