// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.graph;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A connected network of track, with the points on its edges. */
public class TrackGraph {
    private final Map<EdgePointType<?>, List<Object>> points = new HashMap<>();

    public <T> void addPoint(EdgePointType<T> type, T point) {
        points.computeIfAbsent(type, t -> new ArrayList<>()).add(point);
    }

    @SuppressWarnings("unchecked")
    public <T> Collection<T> getPoints(EdgePointType<T> type) {
        return (Collection<T>) (Collection<?>) points.getOrDefault(type, List.of());
    }
}
