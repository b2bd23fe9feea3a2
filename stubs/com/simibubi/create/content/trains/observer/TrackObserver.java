// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.observer;

import java.util.UUID;

/** A point on the track noticing the trains passing it. */
public class TrackObserver {
    protected UUID currentTrain;
    protected boolean activated;

    public boolean isActivated() {
        return activated;
    }

    public UUID getCurrentTrain() {
        return currentTrain;
    }
}
