// Stand-in for Refined Storage 2 (com.refinedmods.refinedstorage): a plain version of the members this project calls.
package com.refinedmods.refinedstorage.api.autocrafting.preview;

import java.util.List;

/** A craft worked out before it starts: how it came out, and each resource it takes. */
public record Preview(PreviewType type, List<PreviewItem> items) {
}
