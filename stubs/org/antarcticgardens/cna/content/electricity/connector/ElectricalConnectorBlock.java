// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.electricity.connector;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

import org.antarcticgardens.cna.CNABlockEntityTypes;
import org.antarcticgardens.cna.content.CNABlock;

/** An electrical connector block: its mode. */
public class ElectricalConnectorBlock extends CNABlock<ElectricalConnectorBlockEntity> {
    public static final EnumProperty<ConnectorMode> MODE = EnumProperty.create("mode", ConnectorMode.class);

    public ElectricalConnectorBlock(Properties properties) {
        super(properties, ElectricalConnectorBlockEntity.class, () -> CNABlockEntityTypes.ELECTRICAL_CONNECTOR.get());
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(MODE);
    }
}
