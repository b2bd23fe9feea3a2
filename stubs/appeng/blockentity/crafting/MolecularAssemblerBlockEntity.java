// Stand-in for Applied Energistics 2 (appeng): a plain version of the members this project calls.
package appeng.blockentity.crafting;

import appeng.blockentity.grid.AENetworkedBlockEntity;
import appeng.core.definitions.AEBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

/** The molecular assembler: it crafts the crafting patterns of the pattern providers it touches. */
public class MolecularAssemblerBlockEntity extends AENetworkedBlockEntity {
    public MolecularAssemblerBlockEntity(BlockPos pos, BlockState state) {
        super(AEBlockEntities.MOLECULAR_ASSEMBLER.get(), pos, state);
    }

    @Override
    public double getIdlePowerUsage() {
        return 0;
    }
}
