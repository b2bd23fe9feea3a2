// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.content.logistics.packager;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.items.IItemHandler;

/** The inventory a block takes items from or puts them into: the one behind the way it faces. */
public class InvManipulationBehaviour extends BlockEntityBehaviour {
    public static final BehaviourType<InvManipulationBehaviour> TYPE = new BehaviourType<>("inventory_manipulation");

    public InvManipulationBehaviour(SmartBlockEntity be) {
        super(be);
    }

    /** The item handler of the block behind, or null. */
    public IItemHandler getInventory() {
        BlockState state = blockEntity.getBlockState();
        if (getWorld() == null || !state.hasProperty(BlockStateProperties.FACING)) {
            return null;
        }
        Direction facing = state.getValue(BlockStateProperties.FACING);
        return getWorld().getCapability(Capabilities.ItemHandler.BLOCK, getPos().relative(facing.getOpposite()), facing);
    }

    @Override
    public BehaviourType<?> getType() {
        return TYPE;
    }
}
