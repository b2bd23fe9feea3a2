// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.burner;

import com.jesz.createdieselgenerators.CDGBlockEntityTypes;
import com.jesz.createdieselgenerators.content.MachineBlock;
import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;

/** A burner: the heat of its flame and whether it is lit are in its state; the stand-in burns nothing, so it stays out. */
public class BurnerBlock extends MachineBlock<BurnerBlockEntity> {
    public BurnerBlock(Properties properties) {
        super(properties, BurnerBlockEntity.class, CDGBlockEntityTypes.BURNER);
        registerDefaultState(defaultBlockState().setValue(BlazeBurnerBlock.HEAT_LEVEL, BlazeBurnerBlock.HeatLevel.NONE)
                .setValue(BlockStateProperties.LIT, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(BlazeBurnerBlock.HEAT_LEVEL, BlockStateProperties.LIT);
        super.createBlockStateDefinition(builder);
    }
}
