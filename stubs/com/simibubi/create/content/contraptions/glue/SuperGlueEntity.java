// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.glue;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

/** Glue joining the blocks inside its box into one contraption. */
public class SuperGlueEntity extends Entity {
    public static final EntityType<SuperGlueEntity> TYPE = new EntityType<>(SuperGlueEntity::new);

    private AABB box;

    public SuperGlueEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    public SuperGlueEntity(Level level, AABB box) {
        this(TYPE, level);
        this.box = box;
        setPos(box.getCenter());
    }

    public AABB getBoundingBox() {
        return box;
    }

    /** Whether the glue holds the two blocks together: both lie inside its box. */
    public boolean glues(BlockPos a, BlockPos b) {
        return inside(a) && inside(b);
    }

    private boolean inside(BlockPos pos) {
        return pos.getX() >= box.minX && pos.getX() + 1 <= box.maxX && pos.getY() >= box.minY
                && pos.getY() + 1 <= box.maxY && pos.getZ() >= box.minZ && pos.getZ() + 1 <= box.maxZ;
    }
}
