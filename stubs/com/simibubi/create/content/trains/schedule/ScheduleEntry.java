// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.trains.schedule;

import java.util.ArrayList;
import java.util.List;

/** One entry of a schedule: an instruction and the groups of conditions ending it. */
public class ScheduleEntry {
    public ScheduleInstruction instruction;
    public List<List<ScheduleWaitCondition>> conditions = new ArrayList<>();
}
