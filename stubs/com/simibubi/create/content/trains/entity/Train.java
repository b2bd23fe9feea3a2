// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.entity;

import java.util.UUID;

import com.simibubi.create.content.trains.graph.TrackGraph;
import com.simibubi.create.content.trains.schedule.ScheduleRuntime;

import net.minecraft.network.chat.Component;

/** A train: its name, icon, track graph, navigation and schedule. */
public class Train {
    public UUID id;
    public Component name;
    public TrainIconType icon;
    public int mapColorIndex;
    public TrackGraph graph;
    public Navigation navigation;
    public ScheduleRuntime runtime;

    public Train(UUID id, Component name, TrainIconType icon, TrackGraph graph) {
        this.id = id;
        this.name = name;
        this.icon = icon;
        this.graph = graph;
        this.navigation = new Navigation(this);
        this.runtime = new ScheduleRuntime(this);
    }
}
