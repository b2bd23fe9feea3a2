// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannons.big_cannons.breeches.sliding_breech;

import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.AbstractBreechBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A sliding breech: it slides open across the barrel. */
public class SlidingBreechBlockEntity extends AbstractBreechBlockEntity {
    public SlidingBreechBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
