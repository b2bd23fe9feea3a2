// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.me.service;

import appeng.api.stacks.AEKey;

import java.util.Set;
import java.util.function.Predicate;

/** The grid's autocrafting: the stand-in has no pattern providers or crafting CPUs, so nothing is craftable. */
public final class CraftingService {
    public Set<AEKey> getCraftables(Predicate<AEKey> filter) {
        return Set.of();
    }

    public boolean isCraftable(AEKey what) {
        return false;
    }

    public Set<Object> getCpus() {
        return Set.of();
    }
}
