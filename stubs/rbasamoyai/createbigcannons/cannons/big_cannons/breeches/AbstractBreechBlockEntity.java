// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannons.big_cannons.breeches;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A breech: turned one way it opens, the other way it shuts, a 512th of its travel a tick for each
 * RPM. The stand-in builds no cannon, so nothing is ever loaded in its way.
 */
public abstract class AbstractBreechBlockEntity extends KineticBlockEntity {
    private float openProgress;

    protected AbstractBreechBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** How far open it is, from 0, shut, to 1, open. */
    public float getRenderedBlockOffset(float partialTicks) {
        return openProgress;
    }

    public boolean canClose() {
        return true;
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide || getSpeed() == 0) return;
        float next = Math.max(0, Math.min(1, openProgress + getSpeed() / 512));
        if (next < openProgress && !canClose()) return;
        if (next != openProgress) {
            openProgress = next;
            sendData();
        }
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putFloat("Progress", openProgress);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        openProgress = tag.getFloat("Progress");
        super.read(tag, registries, clientPacket);
    }
}
