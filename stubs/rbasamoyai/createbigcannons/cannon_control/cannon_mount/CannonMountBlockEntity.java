// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannon_control.cannon_mount;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The cannon mount: it carries the cannon two blocks above it, turned by its yaw and pitch, and its
 * yaw shaft below and pitch shaft on its east or west side turn at the speed of the kinetic block
 * there. The stand-in turns the cannon only to the angles it is set to, not by its shafts.
 */
public class CannonMountBlockEntity extends SmartBlockEntity {
    private final ShaftInterface yawInterface;
    private final ShaftInterface pitchInterface;
    private PitchOrientedContraptionEntity mountedContraption;

    public CannonMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        yawInterface = new ShaftInterface(type, pos, state);
        pitchInterface = new ShaftInterface(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public PitchOrientedContraptionEntity getContraption() {
        return mountedContraption;
    }

    /** Takes the cannon above it off the level onto itself, if there is one. */
    protected void assemble() {
        if (mountedContraption == null) mountedContraption = PitchOrientedContraptionEntity.assemble(level, worldPosition.above(2));
        setChanged();
    }

    public void disassemble() {
        if (mountedContraption == null) return;
        mountedContraption.disassemble();
        mountedContraption = null;
        setChanged();
    }

    public float getYawOffset(float partialTicks) {
        return mountedContraption == null ? 0 : mountedContraption.getYaw();
    }

    public float getPitchOffset(float partialTicks) {
        return mountedContraption == null ? 0 : mountedContraption.getPitch();
    }

    public void setYaw(float yaw) {
        if (mountedContraption != null) mountedContraption.setRotation(yaw, mountedContraption.getPitch());
    }

    public void setPitch(float pitch) {
        if (mountedContraption != null) mountedContraption.setRotation(mountedContraption.getYaw(), pitch);
    }

    public ShaftInterface getYawInterface() {
        return yawInterface;
    }

    public ShaftInterface getPitchInterface() {
        return pitchInterface;
    }

    @Override
    public void tick() {
        super.tick();
        if (mountedContraption != null && !mountedContraption.isAlive()) mountedContraption = null;
        yawInterface.setSpeed(speedAt(Direction.DOWN));
        float east = speedAt(Direction.EAST);
        pitchInterface.setSpeed(east != 0 ? east : speedAt(Direction.WEST));
    }

    private float speedAt(Direction side) {
        return level.getBlockEntity(worldPosition.relative(side)) instanceof KineticBlockEntity kinetic ? kinetic.getSpeed() : 0;
    }

    /** One of the mount's shafts: its speed, and the angle a sequence holds it to, 0 holding it still and -1 for none. */
    public static class ShaftInterface extends KineticBlockEntity {
        private double sequencedAngleLimit = -1;

        ShaftInterface(BlockEntityType<?> type, BlockPos pos, BlockState state) {
            super(type, pos, state);
        }

        public double getSequencedAngleLimit() {
            return sequencedAngleLimit;
        }

        public void setSequencedAngleLimit(double limit) {
            sequencedAngleLimit = limit;
        }
    }
}
