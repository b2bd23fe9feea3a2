// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.processing.forger;

import com.simibubi.create.foundation.block.IBE;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;

import plus.dragons.createenchantmentindustry.CEIBlockEntityTypes;

/** The blaze forger block. */
public class BlazeForgerBlock extends Block implements IBE<BlazeForgerBlockEntity> {
    public BlazeForgerBlock(Properties properties) {
        super(properties);
    }

    @Override
    public Class<BlazeForgerBlockEntity> getBlockEntityClass() {
        return BlazeForgerBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends BlazeForgerBlockEntity> getBlockEntityType() {
        return CEIBlockEntityTypes.BLAZE_FORGER.get();
    }
}
