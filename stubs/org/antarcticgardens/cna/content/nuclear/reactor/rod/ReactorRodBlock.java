// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.nuclear.reactor.rod;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;

import org.antarcticgardens.cna.CNABlockEntityTypes;
import org.antarcticgardens.cna.content.CNABlock;

/** A reactor rod block: whether it burns. */
public class ReactorRodBlock extends CNABlock<ReactorRodBlockEntity> {
    public static final BooleanProperty LIT = BlockStateProperties.LIT;

    public ReactorRodBlock(Properties properties) {
        super(properties, ReactorRodBlockEntity.class, () -> CNABlockEntityTypes.REACTOR_ROD.get());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LIT);
    }
}
