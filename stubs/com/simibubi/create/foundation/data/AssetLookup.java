// Stand-in for Create 6 (com.simibubi.create): a plain version of the members this project calls.
package com.simibubi.create.foundation.data;

import com.tterrag.registrate.providers.DataGenContext;
import com.tterrag.registrate.providers.RegistrateBlockstateProvider;

import net.neoforged.neoforge.client.model.generators.ModelFile;

/** Looks up hand-made models by the entry's name. */
public final class AssetLookup {
    private AssetLookup() {
    }

    /** The block/<name>/block model. */
    public static ModelFile partialBaseModel(DataGenContext<?, ?> ctx, RegistrateBlockstateProvider prov) {
        return prov.models().getExistingFile(prov.modLoc("block/" + ctx.getName() + "/block"));
    }
}
