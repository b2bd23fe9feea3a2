// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.signal;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import com.simibubi.create.content.trains.entity.Train;

/** A section of track between signals, and the trains in it. */
public class SignalEdgeGroup {
    public final UUID id;
    public final Set<Train> trains = new HashSet<>();

    public SignalEdgeGroup(UUID id) {
        this.id = id;
    }
}
