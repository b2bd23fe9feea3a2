// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannon_loading;

import com.simibubi.create.foundation.block.IBE;
import com.simibubi.create.content.kinetics.base.DirectionalKineticBlock;

import net.minecraft.world.level.block.entity.BlockEntityType;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;

/** A cannon loader, turned like a piston. */
public class CannonLoaderBlock extends DirectionalKineticBlock implements IBE<CannonLoaderBlockEntity> {
    public CannonLoaderBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<CannonLoaderBlockEntity> getBlockEntityClass() {
        return CannonLoaderBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends CannonLoaderBlockEntity> getBlockEntityType() {
        return CBCBlockEntities.CANNON_LOADER.get();
    }
}
