// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.basin_lid;

import com.jesz.createdieselgenerators.CDGBlockEntityTypes;
import com.jesz.createdieselgenerators.content.MachineBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A lid on a basin, open or shut. */
public class BasinLidBlock extends MachineBlock<BasinLidBlockEntity> {
    public static final BooleanProperty OPEN = BooleanProperty.create("open");

    public BasinLidBlock(Properties properties) {
        super(properties, BasinLidBlockEntity.class, CDGBlockEntityTypes.BASIN_LID);
        registerDefaultState(defaultBlockState().setValue(OPEN, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(OPEN);
        super.createBlockStateDefinition(builder);
    }
}
