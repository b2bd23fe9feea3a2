// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.propeller.small.smart_propeller;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.SmallPropellerBlockEntity;

import net.createmod.catnip.animation.LerpedFloat;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The smart propeller, whose hinge tilts it 6 degrees for each level of the redstone signal it gets. */
public class SmartPropellerBlockEntity extends SmallPropellerBlockEntity {
    private static final float DEGREES_PER_SIGNAL = 6;
    protected final LerpedFloat hingeAngle = new LerpedFloat();

    public SmartPropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected float thrustPerRpm() {
        return 0.03f;
    }

    @Override
    public void tick() {
        super.tick();
        hingeAngle.setValue(level.getBestNeighborSignal(worldPosition) * DEGREES_PER_SIGNAL);
    }
}
