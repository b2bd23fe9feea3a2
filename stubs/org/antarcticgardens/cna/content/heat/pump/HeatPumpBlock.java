// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.heat.pump;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;

import org.antarcticgardens.cna.CNABlockEntityTypes;
import org.antarcticgardens.cna.content.CNABlock;

/** A heat pump block: the side it pushes heat to. */
public class HeatPumpBlock extends CNABlock<HeatPumpBlockEntity> {
    public static final DirectionProperty FACING = BlockStateProperties.FACING;

    public HeatPumpBlock(Properties properties) {
        super(properties, HeatPumpBlockEntity.class, () -> CNABlockEntityTypes.HEAT_PUMP.get());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }
}
