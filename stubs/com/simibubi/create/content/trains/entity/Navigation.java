// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.entity;

import java.util.List;

import com.simibubi.create.content.trains.graph.DiscoveredPath;
import com.simibubi.create.content.trains.station.GlobalStation;

/** Finds a train's way along its track graph. */
public class Navigation {
    public final Train train;

    public Navigation(Train train) {
        this.train = train;
    }

    /** The shortest path to any of the stations, or null when none is reachable within the cost. */
    public DiscoveredPath findPathTo(List<GlobalStation> destinations, double maxCost) {
        return null;
    }
}
