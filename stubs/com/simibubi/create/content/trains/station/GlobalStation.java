// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.station;

import com.simibubi.create.content.trains.entity.Train;

/** A station on the track graph, and the trains coming to it. */
public class GlobalStation {
    public String name = "Track Station";
    protected Train nearestTrain;
    protected Train imminentTrain;
    protected Train presentTrain;

    public Train getPresentTrain() {
        return presentTrain;
    }

    public Train getImminentTrain() {
        return imminentTrain;
    }

    public Train getNearestTrain() {
        return nearestTrain;
    }
}
