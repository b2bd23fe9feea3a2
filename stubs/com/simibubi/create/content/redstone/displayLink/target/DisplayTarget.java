// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.redstone.displayLink.target;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

/** What a display link writes onto. */
public abstract class DisplayTarget {
    public abstract DisplayTargetStats provideStats(DisplayLinkContext context);
}
