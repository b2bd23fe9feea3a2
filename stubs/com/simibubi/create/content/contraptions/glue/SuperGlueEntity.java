// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.contraptions.glue;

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
    }
}
