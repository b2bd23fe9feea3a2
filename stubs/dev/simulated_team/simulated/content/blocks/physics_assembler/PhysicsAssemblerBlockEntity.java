// Stand-in for Create Simulated (dev.simulated_team.simulated): a plain version of the members this project calls.
package dev.simulated_team.simulated.content.blocks.physics_assembler;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.ryanhcode.sable.companion.SableCompanion;
import dev.ryanhcode.sable.sublevel.ServerSubLevel;
import dev.simulated_team.simulated.util.SimAssemblyHelper;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The physics assembler: assembles the blocks glued to it into a sub-level, or puts its sub-level back. */
public class PhysicsAssemblerBlockEntity extends SmartBlockEntity {
    protected boolean disassembling;
    private AssemblyException lastAssemblyException;

    public PhysicsAssemblerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public AssemblyException getLastAssemblyException() {
        return lastAssemblyException;
    }

    public void assembleOrDisassemble() {
        if (SableCompanion.INSTANCE.getContaining(this) instanceof ServerSubLevel subLevel) {
            disassembling = true;
            SimAssemblyHelper.disassemble(subLevel);
            disassembling = false;
            return;
        }
        try {
            SimAssemblyHelper.assembleFromSingleBlock(level, getBlockPos(), getBlockPos(), false, true);
            lastAssemblyException = null;
        } catch (AssemblyException e) {
            lastAssemblyException = e;
        }
    }
}
