// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.propeller.small.andesite;

import dev.eriksonn.aeronautics.content.blocks.propeller.small.SmallPropellerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The andesite propeller. */
public class AndesitePropellerBlockEntity extends SmallPropellerBlockEntity {
    public AndesitePropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    protected float thrustPerRpm() {
        return 0.02f;
    }
}
