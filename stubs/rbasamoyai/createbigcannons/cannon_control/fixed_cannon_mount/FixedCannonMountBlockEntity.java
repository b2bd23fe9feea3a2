// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannon_control.fixed_cannon_mount;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import rbasamoyai.createbigcannons.cannon_control.contraption.PitchOrientedContraptionEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The fixed cannon mount: it carries the cannon above it at the yaw and pitch offsets set in its two value boxes. */
public class FixedCannonMountBlockEntity extends SmartBlockEntity {
    private static final int RANGE = 45;
    private PitchOrientedContraptionEntity mountedContraption;

    public FixedCannonMountBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        behaviours.add(new FixedCannonMountScrollValueBehaviour(this, FixedCannonMountScrollValueBehaviour.YAW_TYPE, "Yaw"));
        behaviours.add(new FixedCannonMountScrollValueBehaviour(this, FixedCannonMountScrollValueBehaviour.PITCH_TYPE, "Pitch"));
    }

    public PitchOrientedContraptionEntity getContraption() {
        return mountedContraption;
    }

    /** Takes the cannon above it off the level onto itself, if there is one. */
    protected void assemble() {
        if (mountedContraption == null) mountedContraption = PitchOrientedContraptionEntity.assemble(level, worldPosition.above());
        setChanged();
    }

    public void disassemble() {
        if (mountedContraption == null) return;
        mountedContraption.disassemble();
        mountedContraption = null;
        setChanged();
    }

    /** Holds the cannon on it at its value boxes' offsets from the way it was placed. */
    @Override
    public void tick() {
        super.tick();
        if (mountedContraption != null && !mountedContraption.isAlive()) mountedContraption = null;
        if (mountedContraption != null) {
            mountedContraption.setRotation(mountedContraption.getInitialOrientation().toYRot() + offset(FixedCannonMountScrollValueBehaviour.YAW_TYPE),
                    offset(FixedCannonMountScrollValueBehaviour.PITCH_TYPE));
        }
    }

    private int offset(BehaviourType<FixedCannonMountScrollValueBehaviour> type) {
        return BlockEntityBehaviour.get(this, type).getValue();
    }

    /** One of the mount's value boxes, an offset in degrees either way. */
    public static class FixedCannonMountScrollValueBehaviour extends ScrollValueBehaviour {
        public static final BehaviourType<FixedCannonMountScrollValueBehaviour> YAW_TYPE = new BehaviourType<>("fixed_mount_yaw");
        public static final BehaviourType<FixedCannonMountScrollValueBehaviour> PITCH_TYPE = new BehaviourType<>("fixed_mount_pitch");
        private final BehaviourType<?> type;
        private final String key;

        FixedCannonMountScrollValueBehaviour(SmartBlockEntity be, BehaviourType<?> type, String key) {
            super(be);
            this.type = type;
            this.key = key;
            between(-RANGE, RANGE);
        }

        @Override
        public BehaviourType<?> getType() {
            return type;
        }

        @Override
        public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
            nbt.putInt(key, value);
        }

        @Override
        public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
            value = nbt.getInt(key);
        }
    }
}
