// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.elevator;

import java.util.ArrayList;
import java.util.List;

import com.simibubi.create.content.contraptions.Contraption;

import net.createmod.catnip.data.Couple;
import net.createmod.catnip.data.IntAttached;
import net.minecraft.world.level.LevelAccessor;

/** An elevator car, with the floors of its column. */
public class ElevatorContraption extends Contraption {
    public List<IntAttached<Couple<String>>> namesList = new ArrayList<>();
    public boolean arrived;
    protected ElevatorColumn.ColumnCoords column;
    protected Integer targetY;

    public ElevatorColumn.ColumnCoords getGlobalColumn() {
        return column;
    }

    public Integer getCurrentTargetY(LevelAccessor level) {
        return targetY;
    }

    public boolean isTargetUnreachable(int contactY) {
        for (IntAttached<Couple<String>> floor : namesList) {
            if (floor.getFirst() == contactY) {
                return false;
            }
        }
        return true;
    }
}
