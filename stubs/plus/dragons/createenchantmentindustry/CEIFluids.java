// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry;

import com.tterrag.registrate.util.entry.FluidEntry;

import java.util.List;

import net.minecraft.world.item.BucketItem;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidStack;

/** The mod's fluids, each with its bucket. */
public final class CEIFluids {
    public static final FluidEntry<BaseFlowingFluid.Flowing> EXPERIENCE =
            CreateEnchantmentIndustry.REGISTRATE.standardFluid("experience").bucket().build().register();
    public static final FluidEntry<BaseFlowingFluid.Flowing> SUPER_EXPERIENCE =
            CreateEnchantmentIndustry.REGISTRATE.standardFluid("super_experience").bucket().build().register();

    private CEIFluids() {
    }

    /** The bucketful of the mod's fluid a bucket holds, or empty. */
    public static FluidStack ofBucket(BucketItem bucket) {
        for (FluidEntry<BaseFlowingFluid.Flowing> fluid : List.of(EXPERIENCE, SUPER_EXPERIENCE))
            if (bucket.content == fluid.get().getSource()) return new FluidStack(fluid.get().getSource(), 1000);
        return FluidStack.EMPTY;
    }

    /** Loads this class, so its entries are declared before the registry events. */
    public static void register() {
    }
}
