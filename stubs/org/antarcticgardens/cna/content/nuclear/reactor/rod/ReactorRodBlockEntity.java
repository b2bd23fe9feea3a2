// Stand-in for Create: New Age (org.antarcticgardens.cna): a plain version of the members this project calls.
package org.antarcticgardens.cna.content.nuclear.reactor.rod;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import org.antarcticgardens.cna.content.heat.HeatBlockEntity;

/** A reactor rod: while it has fuel it burns a tick of it each tick, gaining a unit of heat, and its block is lit. */
public class ReactorRodBlockEntity extends HeatBlockEntity {
    /** The ticks of fuel it has left. */
    protected int fuel;

    public ReactorRodBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state, 26000);
    }

    @Override
    public void tick() {
        super.tick();
        if (level.isClientSide) return;
        boolean lit = fuel > 0;
        if (lit) {
            fuel--;
            setHeat(heat + 1);
        }
        if (getBlockState().getValue(ReactorRodBlock.LIT) != lit)
            level.setBlock(worldPosition, getBlockState().setValue(ReactorRodBlock.LIT, lit), Block.UPDATE_ALL);
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Fuel", fuel);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        fuel = tag.getInt("Fuel");
        super.read(tag, registries, clientPacket);
    }
}
