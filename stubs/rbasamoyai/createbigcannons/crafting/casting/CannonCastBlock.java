// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.crafting.casting;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;

/** A cannon cast. */
public class CannonCastBlock extends Block implements IBE<AbstractCannonCastBlockEntity> {
    public CannonCastBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<AbstractCannonCastBlockEntity> getBlockEntityClass() {
        return AbstractCannonCastBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AbstractCannonCastBlockEntity> getBlockEntityType() {
        return CBCBlockEntities.CANNON_CAST.get();
    }
}
