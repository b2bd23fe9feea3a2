// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import com.simibubi.create.content.trains.entity.Train;
import com.simibubi.create.content.trains.signal.SignalEdgeGroup;

/** Every train and signal section of the server. */
public class GlobalRailwayManager {
    public Map<UUID, Train> trains = new HashMap<>();
    public Map<UUID, SignalEdgeGroup> signalEdgeGroups = new HashMap<>();
}
