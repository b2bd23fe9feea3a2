// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.analog_transmission;

import com.simibubi.create.content.kinetics.base.KineticBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The analog transmission: its cog turns at its own speed times the redstone signal over 15; too fast past 256 RPM. */
public class AnalogTransmissionBlockEntity extends KineticBlockEntity {
    private static final float MAX_SPEED = 256;
    protected boolean oversaturated;
    private KineticBlockEntity cog;

    public AnalogTransmissionBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public KineticBlockEntity getExtraKinetics() {
        if (cog == null) cog = new KineticBlockEntity(getType(), worldPosition, getBlockState());
        return cog;
    }

    @Override
    public void tick() {
        super.tick();
        getExtraKinetics().setSpeed(getSpeed() * level.getBestNeighborSignal(worldPosition) / 15f);
        oversaturated = Math.abs(getSpeed()) > MAX_SPEED;
    }
}
