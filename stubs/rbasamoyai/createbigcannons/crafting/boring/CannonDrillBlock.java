// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.crafting.boring;

import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import net.minecraft.world.level.block.entity.BlockEntityType;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;

/** A cannon drill, turned like a piston. */
public class CannonDrillBlock extends DirectionalKineticBlock implements IBE<AbstractCannonDrillBlockEntity> {
    public CannonDrillBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<AbstractCannonDrillBlockEntity> getBlockEntityClass() {
        return AbstractCannonDrillBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AbstractCannonDrillBlockEntity> getBlockEntityType() {
        return CBCBlockEntities.CANNON_DRILL.get();
    }
}
