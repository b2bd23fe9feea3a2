// Stand-in for Create Big Cannons (rbasamoyai.createbigcannons): a plain version of the members this project calls.
package rbasamoyai.createbigcannons.crafting.boring;

import com.simibubi.create.content.contraptions.piston.LinearActuatorBlockEntity;
import com.simibubi.create.foundation.fluid.SmartFluidTank;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A cannon drill, boring the cast it is pushed into, with the lubricant tank it draws from. No
 * contraption is moved here, so it bores nothing and its bit stays in.
 */
public class AbstractCannonDrillBlockEntity extends LinearActuatorBlockEntity {
    public final SmartFluidTank lubricant = new SmartFluidTank(1000, fluid -> notifyUpdate());
    protected float boreSpeed;
    protected FailureReason failureReason = FailureReason.NONE;

    public AbstractCannonDrillBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** Why the drill stopped boring. */
    public enum FailureReason implements StringRepresentable {
        NONE("none"), DRY_BORE("dryBore"), TOO_WEAK("tooWeak");

        private final String name;

        FailureReason(String name) {
            this.name = name;
        }

        @Override
        public String getSerializedName() {
            return name;
        }
    }
}
