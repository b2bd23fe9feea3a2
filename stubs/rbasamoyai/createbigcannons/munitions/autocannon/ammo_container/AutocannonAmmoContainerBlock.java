// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.munitions.autocannon.ammo_container;

import com.simibubi.create.foundation.block.IBE;

import rbasamoyai.createbigcannons.index.CBCBlockEntities;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The autocannon ammo container block. */
public class AutocannonAmmoContainerBlock extends Block implements IBE<AutocannonAmmoContainerBlockEntity> {
    public AutocannonAmmoContainerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<AutocannonAmmoContainerBlockEntity> getBlockEntityClass() {
        return AutocannonAmmoContainerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends AutocannonAmmoContainerBlockEntity> getBlockEntityType() {
        return CBCBlockEntities.AUTOCANNON_AMMO_CONTAINER.get();
    }
}
