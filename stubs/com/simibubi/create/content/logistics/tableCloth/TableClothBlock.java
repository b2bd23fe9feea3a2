// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.tableCloth;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/** A table cloth; with a block entity it can be a shop. */
public class TableClothBlock extends Block {
    public static final BooleanProperty HAS_BE = BooleanProperty.create("entity");

    public TableClothBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(HAS_BE);
        super.createBlockStateDefinition(builder);
    }
}
