// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions;

import net.minecraft.core.Direction;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** A contraption entity that keeps the facing it was assembled with. */
public class OrientedContraptionEntity extends AbstractContraptionEntity {
    protected Direction initialOrientation = Direction.NORTH;

    public OrientedContraptionEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public Direction getInitialOrientation() {
        return initialOrientation;
    }
}
