// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.crafting;

import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;
import appeng.helpers.patternprovider.PatternProviderLogic;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The pattern provider: its patterns are what its grid can craft. */
public class PatternProviderBlockEntity extends AENetworkedBlockEntity {
    private final PatternProviderLogic logic = new PatternProviderLogic(this);

    public PatternProviderBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.PATTERN_PROVIDER.get(), pos, state);
    }

    public PatternProviderLogic getLogic() {
        return logic;
    }

    @Override
    public double getIdlePowerUsage() {
        return 1;
    }
}
