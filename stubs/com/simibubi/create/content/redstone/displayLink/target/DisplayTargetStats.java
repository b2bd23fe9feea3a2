// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.displayLink.target;

/** How much text a display target holds. */
public record DisplayTargetStats(int maxRows, int maxColumns, DisplayTarget type) {
}
