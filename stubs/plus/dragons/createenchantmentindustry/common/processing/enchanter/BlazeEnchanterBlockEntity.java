// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.processing.enchanter;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import plus.dragons.createenchantmentindustry.common.processing.BlazeProcessingBlockEntity;

/**
 * A blaze enchanter: the experience and super experience poured in, which feed its blaze, and the
 * enchanting level set in its value box. The stand-in holds no item and enchants nothing.
 */
public class BlazeEnchanterBlockEntity extends BlazeProcessingBlockEntity {
    private static final int MAX_LEVEL = 30;

    protected EnchanterBehaviour enchanter;
    protected ItemStack heldItem = ItemStack.EMPTY;

    public BlazeEnchanterBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        enchanter = new EnchanterBehaviour(this);
        enchanter.between(0, MAX_LEVEL);
        behaviours.add(enchanter);
    }

    public int getMaxEnchantLevel() {
        return MAX_LEVEL;
    }
}
