// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.fluids.printer;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.fluids.FluidStack;

/** A printer: its template, the fluid it prints with and the ticks left of its print (-1 when idle). The stand-in prints nothing. */
public class PrinterBlockEntity extends SmartBlockEntity {
    protected PrinterBehaviour printer;
    protected int processingTicks = -1;
    public final SmartFluidTank tank = new SmartFluidTank(1000, fluid -> notifyUpdate());

    public PrinterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        printer = new PrinterBehaviour(this);
        behaviours.add(printer);
    }

    public FluidStack getFluidInTank() {
        return tank.getFluid();
    }
}
