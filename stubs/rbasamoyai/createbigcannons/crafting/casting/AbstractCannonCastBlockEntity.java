// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.crafting.casting;

import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A cannon cast, filled with molten metal from above; a lone cast is its own controller. Nothing
 * is cast here, so its casting stays at its start.
 */
public class AbstractCannonCastBlockEntity extends SmartBlockEntity {
    public final SmartFluidTank fluid = new SmartFluidTank(1000, stack -> notifyUpdate());
    protected AssemblyException invalidCastingError;
    protected float castingTime;

    public AbstractCannonCastBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public AbstractCannonCastBlockEntity getControllerBE() {
        return this;
    }

    /** How far the casting is, from 0 to 1. */
    public float getCastingState() {
        return castingTime;
    }
}
