// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.cannon_loading;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.piston.LinearActuatorBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** A cannon loader, whose rod pushes munitions into a cannon; no contraption is moved here, so its rod stays in. */
public class CannonLoaderBlockEntity extends LinearActuatorBlockEntity {
    protected AssemblyException lastException;

    public CannonLoaderBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public AssemblyException getLastAssemblyException() {
        return lastException;
    }
}
