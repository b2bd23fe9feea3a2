// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.electricity.connector;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * An electrical connector: the connectors its wires reach and the network they make. Wires are not
 * run here, so it has none and is in no network.
 */
public class ElectricalConnectorBlockEntity extends SmartBlockEntity {
    protected final Map<BlockPos, Integer> connectorPositions = new HashMap<>();
    protected Object network;

    public ElectricalConnectorBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public Map<BlockPos, Integer> getConnectorPositions() {
        return connectorPositions;
    }

    public Object getNetwork() {
        return network;
    }
}
