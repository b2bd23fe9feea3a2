// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.schedule;

import com.simibubi.create.content.trains.entity.Train;

/** Where a train is in its schedule. */
public class ScheduleRuntime {
    public final Train train;
    public boolean isAutoSchedule;
    protected Schedule schedule;
    protected int currentEntry;

    public ScheduleRuntime(Train train) {
        this.train = train;
    }

    public Schedule getSchedule() {
        return schedule;
    }

    public void setSchedule(Schedule schedule, boolean auto) {
        this.schedule = schedule;
        this.isAutoSchedule = auto;
        this.currentEntry = Math.max(0, Math.min(schedule.savedProgress, schedule.entries.size() - 1));
    }
}
