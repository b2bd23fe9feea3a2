// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.propeller.bearing.propeller_bearing;

import dev.eriksonn.aeronautics.content.blocks.propeller.PropellerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The propeller bearing, with the sails it turns. */
public class PropellerBearingBlockEntity extends PropellerBlockEntity {
    public PropellerBearingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected float thrustPerRpm() {
        return 0.05f;
    }
}
