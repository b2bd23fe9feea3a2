// Stand-in for NeoForge 1.21.1 (net.neoforged.neoforge): a plain version of the members this project calls.
package net.neoforged.neoforge.fluids;

public interface IFluidTank {
    FluidStack getFluid();

    int getCapacity();
}
