// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannon_control.contraption;

import com.simibubi.create.content.contraptions.OrientedContraptionEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A cannon on a mount: its blocks turned about the centre of the block on the mount, by its yaw
 * from the way it was placed and by its pitch, raised for a positive one.
 */
public class PitchOrientedContraptionEntity extends OrientedContraptionEntity {
    public static final EntityType<PitchOrientedContraptionEntity> TYPE = new EntityType<>(PitchOrientedContraptionEntity::new);
    private static final float MAXIMUM_DEPRESSION = 30;
    private static final float MAXIMUM_ELEVATION = 60;

    private BlockPos anchor;
    private float yaw;
    private float pitch;

    public PitchOrientedContraptionEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    /** The cannon whose block is at anchor, taken off the level into a new entity there; null when there is none. */
    public static PitchOrientedContraptionEntity assemble(Level level, BlockPos anchor) {
        MountedBigCannonContraption cannon = MountedBigCannonContraption.assemble(level, anchor);
        if (cannon == null) return null;
        PitchOrientedContraptionEntity entity = TYPE.create(level);
        entity.contraption = cannon;
        entity.anchor = anchor.immutable();
        entity.initialOrientation = cannon.getFacing();
        entity.yaw = cannon.getFacing().toYRot();
        entity.setPos(Vec3.atCenterOf(anchor));
        level.addFreshEntity(entity);
        return entity;
    }

    /** Puts the cannon's blocks back where they were and removes this entity. */
    public void disassemble() {
        ((MountedBigCannonContraption) contraption).disassemble(level(), anchor);
        discard();
    }

    public float maximumDepression() {
        return MAXIMUM_DEPRESSION;
    }

    public float maximumElevation() {
        return MAXIMUM_ELEVATION;
    }

    public float getYaw() {
        return yaw;
    }

    public float getPitch() {
        return pitch;
    }

    public void setRotation(float yaw, float pitch) {
        this.yaw = yaw;
        this.pitch = pitch;
    }

    /** Fires the shell loaded in its barrel with the charges behind it; the stand-in's cannons are never loaded, so nothing fires. */
    public void tryFiringShot() {
    }

    @Override
    public Vec3 toGlobalVector(Vec3 localVec, float partialTicks) {
        Vec3 local = localVec.subtract(0.5, 0.5, 0.5);
        Vec3 south = turn(local, -initialOrientation.toYRot());
        double pitchRadians = Math.toRadians(pitch);
        Vec3 raised = new Vec3(south.x, south.y * Math.cos(pitchRadians) + south.z * Math.sin(pitchRadians),
                south.z * Math.cos(pitchRadians) - south.y * Math.sin(pitchRadians));
        return turn(raised, yaw).add(getX(), getY(), getZ());
    }

    /** The vector turned by a yaw in degrees, as the game turns south (yaw 0) to a facing. */
    private static Vec3 turn(Vec3 v, double degrees) {
        double radians = Math.toRadians(degrees);
        return new Vec3(v.x * Math.cos(radians) - v.z * Math.sin(radians), v.y, v.z * Math.cos(radians) + v.x * Math.sin(radians));
    }
}
