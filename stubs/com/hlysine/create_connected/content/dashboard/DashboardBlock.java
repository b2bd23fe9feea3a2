// Stand-in for Create: Connected (com.hlysine.create_connected): a plain version of the members this project calls.
package com.hlysine.create_connected.content.dashboard;

import com.hlysine.create_connected.CCBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

/** The dashboard block. */
public class DashboardBlock extends Block implements IBE<DashboardBlockEntity> {
    public DashboardBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<DashboardBlockEntity> getBlockEntityClass() {
        return DashboardBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends DashboardBlockEntity> getBlockEntityType() {
        return CCBlockEntityTypes.DASHBOARD.get();
    }
}
