// Stand-in for Create: Enchantment Industry (plus.dragons.createenchantmentindustry): a plain version of the members this project calls.
package plus.dragons.createenchantmentindustry.common.processing.forger;

import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.scrollValue.ScrollValueBehaviour;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

import plus.dragons.createenchantmentindustry.common.processing.BlazeProcessingBlockEntity;

/**
 * A blaze forger: its experience, the mode set in its value box and its two input and two output
 * slots. The stand-in forges nothing.
 */
public class BlazeForgerBlockEntity extends BlazeProcessingBlockEntity {
    public enum Mode { MERGE, APPLY, EXTRACT }

    protected ScrollValueBehaviour modeSelector;
    public final ForgerInventory inventory = new ForgerInventory();

    public BlazeForgerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        modeSelector = new ScrollValueBehaviour(this).between(0, Mode.values().length - 1);
        behaviours.add(modeSelector);
    }

    public Mode getMode() {
        return Mode.values()[modeSelector.getValue()];
    }
}
