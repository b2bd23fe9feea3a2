// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannons.big_cannons;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A big cannon block's joins: the sides on which it is one cannon with its neighbour. */
public class BigCannonBlockEntity extends SmartBlockEntity {
    private final Set<Direction> connected = EnumSet.noneOf(Direction.class);

    public BigCannonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public boolean isConnectedTo(Direction side) {
        return connected.contains(side);
    }

    public void connect(Direction side) {
        connected.add(side);
        setChanged();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        int sides = 0;
        for (Direction side : connected) sides |= 1 << side.ordinal();
        tag.putInt("Connected", sides);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        connected.clear();
        for (Direction side : Direction.values()) if ((tag.getInt("Connected") & 1 << side.ordinal()) != 0) connected.add(side);
        super.read(tag, registries, clientPacket);
    }
}
