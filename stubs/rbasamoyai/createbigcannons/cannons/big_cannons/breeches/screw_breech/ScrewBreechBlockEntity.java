// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannons.big_cannons.breeches.screw_breech;

import rbasamoyai.createbigcannons.cannons.big_cannons.breeches.AbstractBreechBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A screw breech: it screws open along the barrel. */
public class ScrewBreechBlockEntity extends AbstractBreechBlockEntity {
    public ScrewBreechBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }
}
