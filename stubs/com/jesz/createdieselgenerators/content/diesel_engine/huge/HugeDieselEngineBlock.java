// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine.huge;

import com.jesz.createdieselgenerators.CDGBlockEntityTypes;
import com.jesz.createdieselgenerators.content.MachineBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A huge diesel engine, whose piston drives the shaft two blocks ahead of the side it faces. */
public class HugeDieselEngineBlock extends MachineBlock<HugeDieselEngineBlockEntity> {
    public HugeDieselEngineBlock(Properties properties) {
        super(properties, HugeDieselEngineBlockEntity.class, CDGBlockEntityTypes.HUGE_DIESEL_ENGINE);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlockStateProperties.HORIZONTAL_FACING);
        super.createBlockStateDefinition(builder);
    }
}
