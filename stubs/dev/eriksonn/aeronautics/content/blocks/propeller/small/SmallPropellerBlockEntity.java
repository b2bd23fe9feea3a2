// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.propeller.small;

import dev.eriksonn.aeronautics.content.blocks.propeller.PropellerBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A small propeller, which blows the other way when reversed. */
public abstract class SmallPropellerBlockEntity extends PropellerBlockEntity {
    protected SmallPropellerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public float getThrust() {
        return getBlockState().getValue(PropellerBlock.REVERSED) ? -super.getThrust() : super.getThrust();
    }
}
