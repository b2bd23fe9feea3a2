// Stand-in for Create Aeronautics (dev.eriksonn.aeronautics): a plain version of the members this project calls.
package dev.eriksonn.aeronautics.content.blocks.mounted_potato_cannon;

import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import dev.simulated_team.simulated.content.blocks.FacingEntityBlock;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** The mounted potato cannon: loaded with ammunition, it charges for a second, unless a block stands in front of it. */
public class MountedPotatoCannonBlockEntity extends SmartBlockEntity {
    private static final int CHARGE_TICKS = 20;
    protected State currentState = State.CHARGING;
    protected int chargeTimer;
    private final CannonInventory inventory = new CannonInventory();

    public MountedPotatoCannonBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
    }

    public CannonInventory getInventory() {
        return inventory;
    }

    public boolean isBlocked() {
        return !level.getBlockState(worldPosition.relative(getBlockState().getValue(FacingEntityBlock.FACING))).isAir();
    }

    @Override
    public void tick() {
        super.tick();
        if (inventory.getAmmo() == null || isBlocked()) return;
        chargeTimer = Math.min(CHARGE_TICKS, chargeTimer + 1);
        currentState = chargeTimer == CHARGE_TICKS ? State.READY : State.CHARGING;
    }

    public enum State {
        CHARGING, READY
    }

    /** What the cannon is loaded with. */
    public static class CannonInventory {
        private ItemStack ammo = ItemStack.EMPTY;

        /** The ammunition, or null while empty. */
        public ItemStack getAmmo() {
            return ammo.isEmpty() ? null : ammo;
        }

        public void setAmmo(ItemStack ammo) {
            this.ammo = ammo;
        }
    }
}
