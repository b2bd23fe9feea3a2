// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.graph;

import com.simibubi.create.content.trains.station.GlobalStation;

/** A path found to a station. */
public class DiscoveredPath {
    public final double distance;
    public final double cost;
    public final GlobalStation destination;

    public DiscoveredPath(double distance, double cost, GlobalStation destination) {
        this.distance = distance;
        this.cost = cost;
        this.destination = destination;
    }
}
