// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.nameplate;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A nameplate: the text written on it, which also names the sub-level it is on. */
public class NameplateBlockEntity extends SmartBlockEntity {
    private String name = "";

    public NameplateBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public String getName() {
        return name;
    }

    /** Writes the text, sending it to the clients when asked; the player who wrote it is not needed. */
    public void setName(String name, boolean send, Player player) {
        this.name = name;
        if (level != null && SableCompanion.INSTANCE.getContaining(this) instanceof ServerSubLevel subLevel)
            subLevel.setName(name);
        setChanged();
        if (send) sendData();
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putString("Name", name);
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        name = tag.getString("Name");
        super.read(tag, registries, clientPacket);
    }
}
