// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.kinetics;

import java.util.LinkedHashMap;
import java.util.Map;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

/** The kinetic blocks turning together, each with its stress at 1 RPM. */
public class KineticNetwork {
    public final Map<KineticBlockEntity, Float> members = new LinkedHashMap<>();

    public void add(KineticBlockEntity be) {
        members.put(be, be.calculateStressApplied());
    }

    public void remove(KineticBlockEntity be) {
        members.remove(be);
    }

    public float calculateStress() {
        float stress = 0;
        for (Map.Entry<KineticBlockEntity, Float> member : members.entrySet()) {
            stress += member.getValue() * Math.abs(member.getKey().getSpeed());
        }
        return stress;
    }

    public float calculateCapacity() {
        float capacity = 0;
        for (KineticBlockEntity member : members.keySet()) {
            capacity += member.calculateAddedStressCapacity() * Math.abs(member.getSpeed());
        }
        return capacity;
    }
}
