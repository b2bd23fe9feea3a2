// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.common.autocrafting;

import com.refinedmods.refinedstorage.common.autocrafting.patterngrid.PatternType;

import java.util.UUID;

/** A pattern's id and what it encodes, kept on its stack. */
public record PatternState(UUID id, PatternType type) {
}
