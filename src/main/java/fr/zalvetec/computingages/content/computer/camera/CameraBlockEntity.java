package fr.zalvetec.computingages.content.computer.camera;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Holds the angle a program set, saved with the block. On the client the shown
 * angle eases toward it each tick.
 */
public class CameraBlockEntity extends SmartBlockEntity {

    /** Largest pitch, up or down: {@link #setAngle} clamps to it. */
    public static final float MAX_PITCH = 90;

    private float yaw, pitch;            // the angle set by a program
    private float shownYaw, shownPitch;  // where the client shows the camera
    private float lastShownYaw, lastShownPitch;
    /**
     * Set on the first read so later reads ease toward the new angle instead of jumping.
     */
    private boolean shown;

    public CameraBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {}

    public float yaw() {
        return yaw;
    }

    public float pitch() {
        return pitch;
    }

    /** Points the camera; yaw is wrapped and pitch clamped to +/-{@link #MAX_PITCH}. */
    public void setAngle(double yaw, double pitch) {
        // Yaw is kept in [-180, 180), so 370 is stored as 10.
        this.yaw = (float) Mth.wrapDegrees(yaw);
        this.pitch = (float) Mth.clamp(pitch, -MAX_PITCH, MAX_PITCH);
        notifyUpdate();
    }

    @Override
    public void tick() {
        super.tick();
        // Only the client eases. The server keeps just the target angle.
        if (level == null || !level.isClientSide) return;
        lastShownYaw = shownYaw;
        lastShownPitch = shownPitch;
        // Ease the shown angle toward the target.
        shownYaw += Mth.wrapDegrees(yaw - shownYaw) * 0.4f;
        shownPitch += (pitch - shownPitch) * 0.4f;
    }

    public float shownYaw(float partialTicks) {
        // Wrapping here keeps the blend between ticks from swinging the long way when yaw crosses
        // +/-180.
        return lastShownYaw + Mth.wrapDegrees(shownYaw - lastShownYaw) * partialTicks;
    }

    public float shownPitch(float partialTicks) {
        return Mth.lerp(partialTicks, lastShownPitch, shownPitch);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Written for both saves and client packets, so the client receives the target angle.
        tag.putFloat("Yaw", yaw);
        tag.putFloat("Pitch", pitch);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        yaw = Mth.wrapDegrees(tag.getFloat("Yaw"));
        // Clamped on load as well.
        pitch = Mth.clamp(tag.getFloat("Pitch"), -MAX_PITCH, MAX_PITCH);
        // The first load shows the saved angle at once instead of easing toward it.
        if (!shown) {
            shown = true;
            shownYaw = lastShownYaw = yaw;
            shownPitch = lastShownPitch = pitch;
        }
    }
}
