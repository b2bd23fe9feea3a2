// Stand-in for Create: Diesel Generators (com.jesz.createdieselgenerators): a plain version of the members this project calls.
package com.jesz.createdieselgenerators.content.diesel_engine;

import com.jesz.createdieselgenerators.CDGFluids;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import java.util.function.Consumer;

import net.neoforged.neoforge.fluids.FluidStack;

/** An engine's tank: it takes diesel alone, and burns it a fraction of a mB at a time. */
public class FuelTank extends SmartFluidTank {
    private float burnt;

    public FuelTank(int capacity, Consumer<FluidStack> updateCallback) {
        super(capacity, updateCallback);
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        return resource.getFluid() == CDGFluids.DIESEL.get().getSource() ? super.fill(resource, action) : 0;
    }

    /** Burns this much diesel, draining whole mB as they add up. */
    public void burn(float amount) {
        burnt += amount;
        if (burnt >= 1) {
            drain((int) burnt, FluidAction.EXECUTE);
            burnt -= (int) burnt;
        }
    }
}
