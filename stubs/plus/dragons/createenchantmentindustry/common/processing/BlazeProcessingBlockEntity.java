// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.processing;

import com.simibubi.create.content.processing.burner.BlazeBurnerBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.IFluidTank;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import plus.dragons.createenchantmentindustry.CEIFluids;

/** A blaze fed on the experience and super experience poured into its two tanks, as the enchanter and forger are. */
public abstract class BlazeProcessingBlockEntity extends SmartBlockEntity {
    protected int processingTime;
    protected boolean cursed;
    public final SmartFluidTank normalTank = tank(4000, CEIFluids.EXPERIENCE.get().getSource());
    public final SmartFluidTank specialTank = tank(1000, CEIFluids.SUPER_EXPERIENCE.get().getSource());

    protected BlazeProcessingBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    private SmartFluidTank tank(int capacity, Fluid takes) {
        return new SmartFluidTank(capacity, fluid -> notifyUpdate()) {
            @Override
            public int fill(FluidStack resource, FluidAction action) {
                return resource.getFluid() == takes ? super.fill(resource, action) : 0;
            }
        };
    }

    /** The tank a bucket of this fluid goes in, or null. */
    public SmartFluidTank tankFor(Fluid fluid) {
        return fluid == CEIFluids.EXPERIENCE.get().getSource() ? normalTank
                : fluid == CEIFluids.SUPER_EXPERIENCE.get().getSource() ? specialTank : null;
    }

    /** Seething on super experience, kindled on experience, smouldering on none. */
    public BlazeBurnerBlock.HeatLevel getHeatLevel() {
        return getSpecialExperience() > 0 ? BlazeBurnerBlock.HeatLevel.SEETHING
                : getNormalExperience() > 0 ? BlazeBurnerBlock.HeatLevel.KINDLED : BlazeBurnerBlock.HeatLevel.SMOULDERING;
    }

    public boolean isCreative() {
        return false;
    }

    public int getNormalExperience() {
        return normalTank.getFluid().getAmount();
    }

    public int getSpecialExperience() {
        return specialTank.getFluid().getAmount();
    }

    public IFluidTank getNormalTank() {
        return normalTank;
    }

    public boolean isActive() {
        return processingTime > 0;
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        tag.putInt("Experience", getNormalExperience());
        tag.putInt("SuperExperience", getSpecialExperience());
        super.write(tag, registries, clientPacket);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        refill(normalTank, CEIFluids.EXPERIENCE.get().getSource(), tag.getInt("Experience"));
        refill(specialTank, CEIFluids.SUPER_EXPERIENCE.get().getSource(), tag.getInt("SuperExperience"));
        super.read(tag, registries, clientPacket);
    }

    private static void refill(SmartFluidTank tank, Fluid fluid, int amount) {
        tank.drain(Integer.MAX_VALUE, IFluidHandler.FluidAction.EXECUTE);
        tank.fill(new FluidStack(fluid, amount), IFluidHandler.FluidAction.EXECUTE);
    }
}
